// Stands in for the company's web service wsClient.asmx, which can't be had: a small working
// replacement that answers the app's calls (a GET's query, a POST's form) in JSON over HTTPS on
// 127.0.0.1:443 from the data in stubs/wsclient-data.json, and serves the closed images of
// stubs/Files/ over HTTP on 127.0.0.1:80. Its certificate is target/wsclient.p12, made by the build.
package wsclient;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WsClient {

    static class User {
        String Username, Password, Name, ClientName, Position, Permissions, Token = "";
        int ID, ClientID;
    }

    static class Note {
        int ManifestDetailsNotesID;
        double nValue;
    }

    static class Step {
        String Status, tDate, NotDeliveredReason = "";
    }

    static class Package {
        int ID, ClientID, PackageStatusID, Pieces, SheetNo, InvoiceNo, InvoiceNo2, InvoiceNo3, InvoiceNo4;
        double InvoiceAmount, InvoiceAmount2, InvoiceAmount3, InvoiceAmount4, Lat, Lon, Speed, Temp;
        String Barcode, CustomerName, Mobile, Address = "", ChequeDate = "", PostpondDate = "", ClosedImage = "", Note = "";
        List<Note> ManifestNotes = new ArrayList<>();
        List<Step> Transactions = new ArrayList<>();
    }

    static class Category {
        int ID, NotificationTypeID;
        String Details;
    }

    static class Notification {
        int ID, UserID, CategoryID, NotificationTypeID, ManifestDetailsID, DaysAgo;
        String Title, Details, Time;
        boolean Seen;
    }

    static class Data {
        List<User> Users;
        List<Package> Packages;
        List<Category> Categories;
        List<Notification> Notifications;
    }

    static final File DIR = new File("stubs");
    static final Gson gson = new Gson();
    static HttpServer server;
    static Data data;
    /** The request lines that the server has seen, as a web server's access log keeps them. */
    public static final List<String> log = new ArrayList<>();
    /** The method that a test names here fails on the server: it answers 500 with no body. */
    public static String failing = "";

    /** Loads the data file afresh and, the first time, starts answering on 127.0.0.1:443 and :80. */
    public static synchronized void start() throws IOException, GeneralSecurityException {
        try (Reader reader = Files.newBufferedReader(new File(DIR, "wsclient-data.json").toPath(), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        log.clear();
        failing = "";
        if (server == null) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream("target/wsclient.p12")) {
                keys.load(in, "wsclient".toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "wsclient".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keyManagers.getKeyManagers(), null, null);
            HttpsServer service = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            service.setHttpsConfigurator(new HttpsConfigurator(ssl));
            service.createContext("/", WsClient::handle);
            service.start();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/Files/", WsClient::handle);
            server.start();
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (WsClient.class) {
            log.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("/Files/")) {
            File file = new File(new File(DIR, "Files"), new File(path.substring(7)).getName());
            body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            status = file.isFile() ? 200 : 404;
            type = "image/png";
        } else {
            String method = path.substring(path.lastIndexOf('/') + 1);
            Object answer = null;
            synchronized (WsClient.class) {
                if (!method.equals(failing)) answer = answer(method, query(exchange.getRequestMethod().equals("POST")
                        ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : exchange.getRequestURI().getRawQuery()));
            }
            if (answer == null) status = method.equals(failing) ? 500 : 404;
            body = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static JsonObject msg(int id, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", id);
        o.addProperty("Msg", text);
        return o;
    }

    /** Adds these fields of the record to the answer. */
    static JsonObject copy(JsonObject into, Object from, String... fields) {
        JsonObject tree = gson.toJsonTree(from).getAsJsonObject();
        for (String field : fields) into.add(field, tree.get(field));
        return into;
    }

    static Object answer(String method, Map<String, String> q) {
        if (method.equals("Get_NotificationCategories")) {
            JsonArray list = new JsonArray();
            for (Category c : data.Categories) {
                if (String.valueOf(c.NotificationTypeID).equals(q.get("NotificationTypeID"))) list.add(gson.toJsonTree(c));
            }
            JsonObject o = new JsonObject();
            o.add("Categories", list);
            return o;
        }
        User user = null;
        for (User u : data.Users) {
            if (u.Username.equals(q.get("Username")) && u.Password.equals(q.get("Password"))) user = u;
        }
        JsonObject refused = msg(-1, "اسم المستخدم او كلمة السر غير صحيحة");
        switch (method) {
            case "Check_Login":
                if (user == null) return refused;
                user.Token = q.getOrDefault("Token", "");
                return copy(msg(user.ID, ""), user, "ClientID", "Name", "ClientName", "Position", "Permissions");
            case "GetManifestDetails_By_PackageStatusID": {
                if (user == null) return refused;
                JsonArray items = new JsonArray();
                for (Package p : packagesOf(user)) {
                    if (String.valueOf(p.PackageStatusID).equals(q.get("PackageStatusID"))
                            && matches(p.Barcode, q.get("BarCode")) && matchesInvoice(p, q.get("InvoiceNo"))
                            && matches(p.CustomerName, q.get("CustomerName")) && matches(p.Mobile, q.get("Mobile"))) {
                        items.add(sheetItem(p, user));
                    }
                }
                JsonObject o = msg(1, "");
                o.add("SheetItems", items);
                return o;
            }
            case "GetPackageForEditingBy_InvoiceNo_BarCode": {
                if (user == null) return refused;
                JsonArray list = new JsonArray();
                String id = q.getOrDefault("ManifestDetailsID", "-1");
                for (Package p : packagesOf(user)) {
                    if (id.equals("-1") ? isSearched(p, q.get("SearchVal")) : id.equals(String.valueOf(p.ID))) {
                        list.add(manifestDetail(p));
                    }
                }
                JsonObject o = msg(1, "");
                o.add("ManifestDetailsList", list);
                return o;
            }
            case "GetPackageForTrackingBy_InvoiceNo_BarCode":
                if (user == null) return refused;
                for (Package p : packagesOf(user)) {
                    if (isSearched(p, q.get("SearchVal"))) {
                        return copy(msg(p.ID, ""), p, "Lat", "Lon", "Speed", "Temp", "Barcode", "CustomerName", "Pieces", "Transactions");
                    }
                }
                return msg(-1, "رقم الفاتورة / الباركود غير صحيح");
            case "UpdateRequest": {
                Package p = packageOf(user, q);
                if (p == null) return refused;
                setNote(p, 5, q.get("IsCash"), q.get("CashVal"));
                setNote(p, 2, q.get("IsCheque"), q.get("ChequeVal"));
                p.ChequeDate = "true".equals(q.get("IsCheque")) ? q.getOrDefault("ChequeDate", "") : "";
                setNote(p, 8, q.get("IsCollecting"), q.get("CollectingVal"));
                p.Note = q.getOrDefault("Note", "");
                return msg(1, "تم تعديل الطلب بنجاح");
            }
            case "CancelManifestDetails": {
                Package p = packageOf(user, q);
                if (p == null) return refused;
                p.PackageStatusID = 7;
                return msg(1, "تم الغاء الطلب بنجاح");
            }
            case "PackagePostPonement": {
                Package p = packageOf(user, q);
                if (p == null) return refused;
                try {
                    Date date = new SimpleDateFormat("yyyy/M/d H:m").parse(q.getOrDefault("PostpondDateVal", ""));
                    p.PostpondDate = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US).format(date);
                } catch (ParseException e) {
                    return msg(-1, "تأكد من ادخال وقت التسليم");
                }
                p.PackageStatusID = 6;
                return msg(1, "تم تأجيل الطلب بنجاح");
            }
            case "Get_Notifications": {
                JsonArray list = new JsonArray();
                JsonObject o = new JsonObject();
                o.add("Notifications", list);
                if (user == null) return o;
                try {
                    SimpleDateFormat day = new SimpleDateFormat("d-M-yyyy");
                    Date start = day.parse(q.get("StartDate"));
                    Date end = new Date(day.parse(q.get("EndDate")).getTime() + 24L * 3600 * 1000);
                    for (Notification n : data.Notifications) {
                        Date time = timeOf(n);
                        String status = q.getOrDefault("Status", "-1");
                        String category = q.getOrDefault("CategoryID", "-1");
                        if (n.UserID == user.ID && String.valueOf(n.NotificationTypeID).equals(q.get("NotificationTypeID"))
                                && (category.equals("-1") || category.equals(String.valueOf(n.CategoryID)))
                                && (status.equals("-1") || status.equals(n.Seen ? "1" : "0"))
                                && !time.before(start) && time.before(end)) {
                            JsonObject item = gson.toJsonTree(n).getAsJsonObject();
                            item.addProperty("NotificationTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time));
                            list.add(item);
                        }
                    }
                } catch (ParseException | NullPointerException e) {
                    // no dates: no notifications
                }
                return o;
            }
            case "Update_Notification_Seen":
                if (user == null) return refused;
                for (Notification n : data.Notifications) {
                    if (n.UserID == user.ID && String.valueOf(n.ID).equals(q.get("NotificationID"))) {
                        n.Seen = true;
                        return msg(1, "");
                    }
                }
                return msg(-1, "التنبيه غير موجود");
            default:
                return null;
        }
    }

    static List<Package> packagesOf(User user) {
        List<Package> list = new ArrayList<>();
        for (Package p : data.Packages) {
            if (p.ClientID == user.ClientID) list.add(p);
        }
        return list;
    }

    static Package packageOf(User user, Map<String, String> q) {
        if (user == null) return null;
        for (Package p : packagesOf(user)) {
            if (String.valueOf(p.ID).equals(q.get("ManifestDetailID"))) return p;
        }
        return null;
    }

    static boolean matches(String value, String filter) {
        return filter == null || filter.isEmpty() || value.contains(filter);
    }

    static boolean matchesInvoice(Package p, String filter) {
        return filter == null || filter.isEmpty() || isSearched(p, filter);
    }

    static boolean isSearched(Package p, String value) {
        for (int no : new int[]{p.InvoiceNo, p.InvoiceNo2, p.InvoiceNo3, p.InvoiceNo4}) {
            if (no != 0 && String.valueOf(no).equals(value)) return true;
        }
        return p.Barcode.equals(value);
    }

    static void setNote(Package p, int id, String isSet, String value) {
        p.ManifestNotes.removeIf(n -> n.ManifestDetailsNotesID == id);
        if ("true".equals(isSet)) {
            Note note = new Note();
            note.ManifestDetailsNotesID = id;
            note.nValue = Double.parseDouble(value);
            p.ManifestNotes.add(note);
        }
    }

    static Date timeOf(Notification n) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -n.DaysAgo);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " " + n.Time);
    }

    static JsonObject common(Package p) {
        JsonObject o = gson.toJsonTree(p).getAsJsonObject();
        o.remove("Transactions");
        return o;
    }

    /** A package as the lists read it (SheetItem), its cheque date as /Date(ms)/. */
    static JsonObject sheetItem(Package p, User user) {
        JsonObject o = common(p);
        o.addProperty("LastPackageStatusID", p.PackageStatusID);
        o.addProperty("ClientName", user.ClientName);
        o.addProperty("CustomerID", "");
        o.addProperty("Latitude", String.valueOf(p.Lat));
        o.addProperty("Longitude", String.valueOf(p.Lon));
        try {
            o.addProperty("ChequeDate", p.ChequeDate.isEmpty() ? "" : "/Date(" + new SimpleDateFormat("dd/MM/yyyy").parse(p.ChequeDate).getTime() + ")/");
        } catch (ParseException e) {
            o.addProperty("ChequeDate", "");
        }
        return o;
    }

    /** A package as the editor reads it (ManifestDetail), its cheque date as dd/MM/yyyy. */
    static JsonObject manifestDetail(Package p) {
        JsonObject o = common(p);
        o.addProperty("PackageStausID", p.PackageStatusID);
        o.addProperty("IsReceived", p.PackageStatusID != 1);
        return o;
    }
}
