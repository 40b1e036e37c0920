/*
 * Follows a push message through to its details screen under Robolectric. receive starts the app
 * and builds a RemoteMessage from the package's data fields. It hands that message straight to a
 * MyFCMService that Robolectric creates, checks the single notification posted, and starts the
 * activity held in that notification's content intent. The tests then read the details screen with
 * and without a closed image, and check that leaving it starts MainActivity.
 */
package com.prinetec.clientapp;

import static com.prinetec.clientapp.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.messaging.RemoteMessage;
import com.prinetec.clientapp.services.MyFCMService;
import com.prinetec.clientapp.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {

    /** Hands a message to the FCM service, as the host does, and opens the notification that it posts. */
    static Activity receive(String closeImage) throws Exception {
        AppRun.startApp();
        RemoteMessage.Builder message = new RemoteMessage.Builder("123456789012@gcm.googleapis.com")
                .addData("title", "طرد مرتجع").addData("message", "الطرد PK1004 مرتجع")
                .addData("Barcode", "PK1004").addData("Invoiceno", "5005").addData("Customername", "رامي خليل")
                .addData("Rejectreason", "العميل لم يرد");
        // Closeimg is added only when given, so a null argument sends a message with no image
        // field at all.
        if (closeImage != null) message.addData("Closeimg", closeImage);
        Robolectric.setupService(MyFCMService.class).onMessageReceived(message.build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be posted; none or a duplicate fails here, before any
        // intent is read.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("com.prinetec.clientapp", notification.getChannelId());
        assertEquals("الطرد PK1004 مرتجع", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent returns the intent wrapped in the notification's PendingIntent, so the
        // activity opens as a tap on the notice would open it.
        return AppRun.start(shadowOf(notification.contentIntent).getSavedIntent());
    }

    @Test
    public void noticeOpensItsDetails() throws Exception {
        Activity details = receive("close102.png");
        assertEquals("طرد مرتجع", text(details, R.id.tvTitle));
        assertEquals("PK1004", text(details, R.id.tvBarcode));
        assertEquals("5005", text(details, R.id.tvInvoiceNo));
        assertEquals("رامي خليل", text(details, R.id.tvCustomerName));
        assertEquals("العميل لم يرد", text(details, R.id.tvRejectReason));
        ImageView image = details.findViewById(R.id.ivCloseImg);
        assertEquals(View.VISIBLE, image.getVisibility());
        AppRun.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        ArrayList<View> close = new ArrayList<>();
        // findViewsWithText collects the views whose text contains the close label. get(0) takes
        // the first of them and throws if there is none.
        details.getWindow().getDecorView().findViewsWithText(close, "اغلاق", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        // getNextStartedActivity returns the next recorded start intent. Closing must both open
        // MainActivity and finish the details screen.
        assertEquals(MainActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertTrue(details.isFinishing());
    }

    @Test
    public void noticeWithoutImage() throws Exception {
        Activity details = receive(null);
        assertEquals(View.GONE, details.findViewById(R.id.ivCloseImg).getVisibility());
        details.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }
}
