/*
 * Drives the package editor end to end. Each test logs in, opens the edit list from home's menu,
 * searches by invoice or barcode, chooses a row and checks the loaded fields, then exercises
 * update, cancel, postponement, validation and permission refusals. Every action finishes
 * asynchronously, so the helpers run the main looper until a new list adapter appears or the
 * editor's progress bar hides. Naming an operation in WsClient.failing makes the app show its
 * connection error for that call. Tests that set it clear it to "" before a call that must
 * succeed.
 */
package com.prinetec.clientapp;

import static com.prinetec.clientapp.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinetec.clientapp.adapter.PackagesEditorAdapter;
import com.prinetec.clientapp.model.ManifestDetail;
import com.prinetec.clientapp.ui.activities.PostPonementPopup;
import com.prinetec.clientapp.ui.fragments.frmEditPackage;
import com.prinetec.clientapp.ui.fragments.frmEditPackagesList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import wsclient.WsClient;

@RunWith(RobolectricTestRunner.class)
public class EditPackageTest {

    /** From home's "edit" item: searches, then chooses the row with this barcode and waits for the editor to load it. */
    static void choose(AppCompatActivity home, String search, String barcode) throws Exception {
        // Clicking through the activity shadow calls home's onOptionsItemSelected, so the
        // container is swapped as a user tap would swap it.
        shadowOf(home).clickMenuItem(R.id.menuEdit);
        AppRun.waitFor(() -> AppRun.screen(home) instanceof frmEditPackagesList);
        ListView lv = search(home, search);
        // Rows are built straight from the adapter, not taken from laid-out children, so the match
        // works before the list is ever laid out. The barcode text is trimmed before it is
        // compared.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (text(row, R.id.tvBarCode).trim().equals(barcode)) {
                // Messages are cleared first so that a warning the editor shows on load can be
                // read afterwards without an older message in the way.
                AppRun.clearMessages();
                row.findViewById(R.id.btnChoose).performClick();
                // Returning before the load finishes would let callers read fields that are still
                // empty.
                waitForLoad(home);
                return;
            }
        }
        throw new AssertionError(barcode + " not listed");
    }

    /** Searches the list screen for this value and waits for the new list. */
    static ListView search(AppCompatActivity home, String value) throws Exception {
        ((TextView) home.findViewById(R.id.etBarcode)).setText(value);
        ListView lv = home.findViewById(R.id.lv);
        // A finished search installs a new adapter, so a change in the adapter reference is the
        // signal that results arrived.
        Object before = lv.getAdapter();
        home.findViewById(R.id.ivSearch).performClick();
        AppRun.waitFor(() -> lv.getAdapter() != before);
        return lv;
    }

    static void waitForLoad(AppCompatActivity home) throws Exception {
        // Both conditions are needed. The fragment is in place before its data, and Progress stays
        // visible until the server answers.
        AppRun.waitFor(() -> AppRun.screen(home) instanceof frmEditPackage
                && ((frmEditPackage) AppRun.screen(home)).Progress.getVisibility() != View.VISIBLE);
    }

    static void set(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    static boolean checked(Activity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    /**
     * Invoice 5009 lists PK1007, which already has a cheque of 300 and collecting. Adding cash of
     * 120 must leave the cheque as it was.
     */
    @Test
    public void searchChooseAndUpdateThePayment() throws Exception {
        AppCompatActivity home = AppRun.openHome("shop1", "pass1");
        choose(home, "5009", "PK1007");
        assertEquals("ريم فؤاد", text(home, R.id.tvCustomer));
        assertEquals("5009", text(home, R.id.tvInvoice2));
        assertTrue(checked(home, R.id.cbCheque));
        assertEquals("300.0", text(home, R.id.etChequeValue));
        assertEquals("20/01/2027", text(home, R.id.etChequeDate).trim());
        assertTrue(checked(home, R.id.cbCollecting));
        assertFalse(checked(home, R.id.cbCash));
        ((CheckBox) home.findViewById(R.id.cbCash)).setChecked(true);
        set(home, R.id.etCashValue, "120");
        home.findViewById(R.id.btnUpdate).performClick();
        // confirm reads the dialog text before pressing the positive button, so the asserted text
        // is the confirmation listing only the cash addition.
        assertEquals("هل انت متأكد من اجراء التعديلات التالية:\nاضافة كاش\n", AppRun.confirm());
        AppRun.waitFor(() -> "تم تعديل الطلب بنجاح".equals(AppRun.message()));
        // Reopening by barcode loads the package from the server again, which shows the update was
        // stored and not only displayed.
        choose(home, "PK1007", "PK1007");
        assertTrue(checked(home, R.id.cbCash));
        // Amounts come back in double form, so the typed "120" reads "120.0".
        assertEquals("120.0", text(home, R.id.etCashValue));
        assertEquals("300.0", text(home, R.id.etChequeValue));
    }

    @Test
    public void cancelThenNotEditable() throws Exception {
        AppCompatActivity home = AppRun.openHome("shop1", "pass1");
        choose(home, "PK1001", "PK1001");
        home.findViewById(R.id.btnCancel).performClick();
        assertEquals("هل انت متأكد من الغاء الطلب ؟", AppRun.confirm());
        AppRun.waitFor(() -> "الطرد ملغي .. لا يمكنك التعديل".equals(AppRun.message()));
        // Once the package is cancelled, cvResult is hidden and no edit buttons remain reachable.
        assertEquals(View.GONE, home.findViewById(R.id.cvResult).getVisibility());
    }

    @Test
    public void postponeThroughThePopup() throws Exception {
        AppCompatActivity home = AppRun.openHome("shop1", "pass1");
        // Searching by invoice 5001 lists PK1001. Its id 101 is what the popup receives in the MID
        // extra below.
        choose(home, "5001", "PK1001");
        home.findViewById(R.id.btnPostponement).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(101, intent.getIntExtra("MID", 0));
        Activity popup = AppRun.start(intent);
        popup.findViewById(R.id.btnPostPondDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 11 is December. The button text below shows it as
        // 12.
        date.updateDate(2026, 11, 24);
        AppRun.confirm();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(15, 5);
        AppRun.confirm();
        // The time picker opens only after the date is confirmed. The minute is not zero-padded,
        // so 15:05 shows as "15:5".
        assertEquals("2026/12/24 15:5", text(popup, R.id.btnPostPondDate));
        popup.findViewById(R.id.btnSave).performClick();
        assertEquals("هل انت متأكد من تأجيل الطلب ؟", AppRun.confirm());
        // The popup finishes with RESULT_OK only after the server answers, hence the wait before
        // reading the result.
        AppRun.waitFor(popup::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        assertEquals("تم تأجيل الطلب بنجاح", AppRun.message());
        // The postponed list now totals 2, and the row shows the new time as day/month/year in
        // 12-hour form, with 15:05 as 03:05.
        PackagesTest.showList(home, R.id.menuPostponded, "2");
        assertEquals("وقت التسليم : 24/12/2026 03:05 مساءً", text(PackagesTest.row(home, "PK1001"), R.id.tvPostpondDate));
    }

    @Test
    public void deliveredAndCancelledAreNotEditable() throws Exception {
        AppCompatActivity home = AppRun.openHome("shop1", "pass1");
        choose(home, "PK1002", "PK1002");
        // Choosing a delivered package shows a warning on load in place of the form, which stays
        // hidden.
        assertEquals("تم تسليم الطرد مسبقأً .. لا يمكنك التعديل", AppRun.message());
        assertEquals(View.GONE, home.findViewById(R.id.cvResult).getVisibility());
        // ivback returns to the list screen, so the next choose starts from the list again.
        home.findViewById(R.id.ivback).performClick();
        AppRun.waitFor(() -> AppRun.screen(home) instanceof frmEditPackagesList);
        // Invoice 5007 lists PK1006, a cancelled package, which gets the same not-editable warning
        // as a cancel does.
        choose(home, "5007", "PK1006");
        assertEquals("الطرد ملغي .. لا يمكنك التعديل", AppRun.message());
    }

    @Test
    public void emptyValuesAreRefused() throws Exception {
        AppCompatActivity home = AppRun.openHome("shop1", "pass1");
        shadowOf(home).clickMenuItem(R.id.menuEdit);
        AppRun.waitFor(() -> AppRun.screen(home) instanceof frmEditPackagesList);
        // An empty search field is refused at once with a prompt, so the message can be read with
        // no wait.
        home.findViewById(R.id.ivSearch).performClick();
        assertEquals("ادخل رقم الفاتورة / الباركود", AppRun.message());
        choose(home, "PK1001", "PK1001");
        set(home, R.id.etCashValue, "");
        // Each refusal names one rule, in the order cash value, cheque value, cheque date,
        // collecting value. Each step fills the field just refused so that the next click reaches
        // the next rule.
        assertEquals("ادخل قيمة الكاش", updateMessage(home));
        set(home, R.id.etCashValue, "100");
        ((CheckBox) home.findViewById(R.id.cbCheque)).setChecked(true);
        assertEquals("ادخل قيمة الشيك", updateMessage(home));
        set(home, R.id.etChequeValue, "10");
        // The expected texts keep their trailing and doubled spaces, and assertEquals compares
        // them exactly.
        assertEquals("ادخل تاريخ الشيك ", updateMessage(home));
        set(home, R.id.etChequeDate, "01/02/2027");
        ((CheckBox) home.findViewById(R.id.cbCollecting)).setChecked(true);
        assertEquals("ادخل  قيمة التحصيل ", updateMessage(home));
    }

    @Test
    public void rowsShowTheirOwnPackageAfterTheListChanges() throws Exception {
        AppCompatActivity home = AppRun.openHome("shop1", "pass1");
        shadowOf(home).clickMenuItem(R.id.menuEdit);
        AppRun.waitFor(() -> AppRun.screen(home) instanceof frmEditPackagesList);
        // The PK1001 item is kept from the first search's adapter. The second search then installs
        // a new adapter holding only PK1007.
        ManifestDetail first = ((PackagesEditorAdapter) search(home, "PK1001").getAdapter()).getItem(0);
        ListView lv = search(home, "PK1007");
        // Laying out first gives the list child views bound to PK1007. The insert then makes the
        // list reuse those views at shifted positions.
        layout(lv);
        ((PackagesEditorAdapter) lv.getAdapter()).insert(first, 0);
        // After PK1001 is inserted at position 0, child 0 must show PK1001 and child 1 PK1007. A
        // row that kept the data it was first bound to would show PK1007 at position 0.
        layout(lv);
        assertEquals("PK1001", text(lv.getChildAt(0), R.id.tvBarCode).trim());
        assertEquals("PK1007", text(lv.getChildAt(1), R.id.tvBarCode).trim());
    }

    static void layout(View view) {
        // An exact size of 1000 by 2000 pixels gives the list room to create its children without
        // a window.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }

    @Test
    public void serverErrorsAreShown() throws Exception {
        // This is the app's connection error text, trailing space included, as the assertions
        // compare it exactly.
        String error = "تأكد من الاتصال بخادم المعلومات ";
        AppCompatActivity home = AppRun.openHome("shop1", "pass1");
        shadowOf(home).clickMenuItem(R.id.menuEdit);
        AppRun.waitFor(() -> AppRun.screen(home) instanceof frmEditPackagesList);
        // Here the search call itself fails, and the app shows the error in place of a list.
        WsClient.failing = "GetPackageForEditingBy_InvoiceNo_BarCode";
        set(home, R.id.etBarcode, "PK1001");
        home.findViewById(R.id.ivSearch).performClick();
        AppRun.waitFor(() -> error.equals(AppRun.message()));
        WsClient.failing = "";
        ListView lv = search(home, "PK1001");
        // The row is built while the search still succeeds. The editor load that its button starts
        // is then made to fail.
        View row = lv.getAdapter().getView(0, null, lv);
        WsClient.failing = "GetPackageForEditingBy_InvoiceNo_BarCode";
        AppRun.clearMessages();
        row.findViewById(R.id.btnChoose).performClick();
        // waitForLoad still returns, because the progress bar hides on a failed load as well.
        waitForLoad(home);
        assertEquals(error, AppRun.message());
        // When the postponement save fails, the popup still finishes and the error is shown.
        WsClient.failing = "PackagePostPonement";
        home.findViewById(R.id.btnPostponement).performClick();
        Activity popup = AppRun.start(shadowOf(home).getNextStartedActivity());
        popup.findViewById(R.id.btnSave).performClick();
        AppRun.confirm();
        AppRun.waitFor(popup::isFinishing);
        assertEquals(error, AppRun.message());
    }

    static String updateMessage(Activity activity) {
        // Clearing first makes a click that shows nothing return null rather than an earlier
        // message.
        AppRun.clearMessages();
        activity.findViewById(R.id.btnUpdate).performClick();
        return AppRun.message();
    }

    @Test
    public void permissionsAreNeeded() throws Exception {
        // The viewer login may not search at all. The clerk login may search and choose, but each
        // editing button is refused.
        AppCompatActivity home = AppRun.openHome("viewer", "pass3");
        shadowOf(home).clickMenuItem(R.id.menuEdit);
        AppRun.waitFor(() -> AppRun.screen(home) instanceof frmEditPackagesList);
        set(home, R.id.etBarcode, "PK1001");
        home.findViewById(R.id.ivSearch).performClick();
        assertEquals("ليس لديك الصلاحية الكافية للبحث", AppRun.message());
        AppCompatActivity clerkHome = AppRun.openHome("clerk", "pass4");
        choose(clerkHome, "PK1001", "PK1001");
        int[] buttons = {R.id.btnUpdate, R.id.btnCancel, R.id.btnPostponement};
        // The messages pair with the buttons by index. Update has its own text, while cancel and
        // postponement share one.
        String[] messages = {"ليس لديك الصلاحية الكافية للتعديل ", "ليس لديك الصلاحية الكافية  ", "ليس لديك الصلاحية الكافية  "};
        for (int i = 0; i < buttons.length; i++) {
            AppRun.clearMessages();
            clerkHome.findViewById(buttons[i]).performClick();
            assertEquals(messages[i], AppRun.message());
        }
        // A refused postponement must not start the popup activity.
        assertEquals(null, shadowOf(clerkHome).getNextStartedActivity());
    }
}
