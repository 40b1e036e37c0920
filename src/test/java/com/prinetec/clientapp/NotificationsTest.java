/*
 * Tests the notifications screen. It covers the list loaded on opening, opening one notification
 * in NotificationPopup, filtering by status, category and date range, and the errors shown when a
 * server call fails. openNotifications logs in and waits for the two rows listed by default.
 * search presses the search button, waits for a new adapter and returns its row count. icon reads
 * the drawable a row's date label starts with, which tells seen rows from unseen ones.
 */
package com.prinetec.clientapp;

import static com.prinetec.clientapp.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinetec.clientapp.ui.activities.NotificationPopup;
import com.prinetec.clientapp.ui.fragments.frmNotifications;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import wsclient.WsClient;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    static AppCompatActivity openNotifications() throws Exception {
        AppCompatActivity home = AppRun.openHome("shop1", "pass1");
        shadowOf(home).clickMenuItem(R.id.menuNotifications);
        AppRun.waitFor(() -> AppRun.screen(home) instanceof frmNotifications && listed(home) == 2);
        return home;
    }

    static int listed(AppCompatActivity home) {
        ListView lv = home.findViewById(R.id.lv);
        // -1 while the list view or its adapter is missing keeps a wait for 2 from passing before
        // the list loads.
        return lv == null || lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    /** Presses btnSearch and waits for the new list. */
    static int search(AppCompatActivity home) throws Exception {
        ListView lv = home.findViewById(R.id.lv);
        Object before = lv.getAdapter();
        home.findViewById(R.id.btnSearch).performClick();
        // Every search installs a new adapter, so a changed reference means the results arrived
        // even when the count stays the same.
        AppRun.waitFor(() -> lv.getAdapter() != before);
        return lv.getAdapter().getCount();
    }

    static int icon(View row) {
        // Index 0 of getCompoundDrawables is the left drawable. The shadow reports the resource id
        // it was created from.
        return shadowOf(((TextView) row.findViewById(R.id.tvNotificationDate)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void serverErrorsAreShown() throws Exception {
        String error = "تأكد من الاتصال بخادم المعلومات ";
        AppCompatActivity home = AppRun.openHome("shop1", "pass1");
        // Opening the screen with the category call failing shows the connection error.
        WsClient.failing = "Get_NotificationCategories";
        shadowOf(home).clickMenuItem(R.id.menuNotifications);
        AppRun.waitFor(() -> error.equals(AppRun.message()));
        WsClient.failing = "";
        // no categories: the search is for all of them
        assertEquals(2, search(home));
        // When the list call then fails, the progress bar must end INVISIBLE rather than being
        // left on screen.
        WsClient.failing = "Get_Notifications";
        AppRun.clearMessages();
        home.findViewById(R.id.btnSearch).performClick();
        AppRun.waitFor(() -> error.equals(AppRun.message()));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void listsAndOpensANotification() throws Exception {
        AppCompatActivity home = openNotifications();
        // The first category entry is the "all" option that the spinner always starts with.
        assertEquals("الجميع", ((Spinner) home.findViewById(R.id.spCategories)).getItemAtPosition(0));
        ListView lv = home.findViewById(R.id.lv);
        View row = lv.getAdapter().getView(0, null, lv);
        // The first row is dated today at 09:15. Formatting today's date the same way keeps this
        // check valid on any day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 09:15", text(row, R.id.tvNotificationDate));
        assertEquals("تم تسليم الطرد", text(row, R.id.tvTitle));
        // Row 0 starts unseen and row 1 seen. Tapping row 0 turns its icon to seen and starts
        // NotificationPopup with its title and details.
        assertEquals(R.drawable.unseen, icon(row));
        assertEquals(R.drawable.seen, icon(lv.getAdapter().getView(1, null, lv)));
        row.findViewById(R.id.lyitem).performClick();
        assertEquals(R.drawable.seen, icon(row));
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity popup = AppRun.start(intent);
        assertTrue(popup instanceof NotificationPopup);
        assertEquals("تم تسليم الطرد", text(popup, R.id.tvTitle));
        assertEquals("تم تسليم الطرد PK1002 الى منى حسن", text(popup, R.id.tvDetails));
        popup.findViewById(R.id.ivclose).performClick();
        // The close image calls finish, so the popup is finishing right after the click.
        assertTrue(popup.isFinishing());
        ((Spinner) home.findViewById(R.id.spStatus)).setSelection(2);
        // Before, the status at index 2 matched one of the two rows. Now it matches both, so
        // opening row 0 was stored and not only drawn.
        assertEquals(2, search(home));
    }

    @Test
    public void filtersByStatusCategoryAndDate() throws Exception {
        AppCompatActivity home = openNotifications();
        Spinner status = home.findViewById(R.id.spStatus);
        // Status indexes 1 and 2 each match one of the two default rows.
        status.setSelection(1);
        assertEquals(1, search(home));
        status.setSelection(2);
        assertEquals(1, search(home));
        status.setSelection(0);
        ((Spinner) home.findViewById(R.id.spCategories)).setSelection(2);
        // The category at index 2 matches one of the default rows.
        assertEquals(1, search(home));
        ((Spinner) home.findViewById(R.id.spCategories)).setSelection(0);
        home.findViewById(R.id.etStartDate).performClick();
        Calendar c = Calendar.getInstance();
        // With the start date ten days back, the search finds 3, one more than the default list.
        c.add(Calendar.DATE, -10);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        AppRun.confirm();
        // The field shows day-month-year unpadded, with the month plus one because Calendar months
        // are zero-based.
        assertEquals(c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR), text(home, R.id.etStartDate));
        assertEquals(3, search(home));
        home.findViewById(R.id.etEndDate).performClick();
        // Moving the end date to nine days back narrows the range, so only 1 notification remains.
        c.add(Calendar.DATE, 1);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        AppRun.confirm();
        assertEquals(1, search(home));
        status.setSelection(2);
        // That range combined with status index 2 matches nothing. An empty result also shows a
        // toast saying there are no notifications.
        assertEquals(0, search(home));
        assertEquals("لا يوجد تنبيهات", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.ivClearStartDate).performClick();
        home.findViewById(R.id.btnSearch).performClick();
        // Once the start date is cleared, the search is refused with a prompt before any server
        // call, so no wait is needed.
        assertEquals("ادخل تاريخ البداية", AppRun.message());
    }
}
