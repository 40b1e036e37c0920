/*
 * Tests the tracking search under Robolectric. openTracking opens home for a user, picks the
 * tracking menu item and waits until frmTracking is shown. search types a value, taps search and
 * waits for either the result card or a message. The tests check a found package with its
 * transaction rows, then the empty, unknown and not-permitted searches.
 */
package com.prinetec.clientapp;

import static com.prinetec.clientapp.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinetec.clientapp.ui.fragments.frmTracking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    static AppCompatActivity openTracking(String user, String password) throws Exception {
        AppCompatActivity home = AppRun.openHome(user, password);
        shadowOf(home).clickMenuItem(R.id.menuTracking);
        AppRun.waitFor(() -> AppRun.screen(home) instanceof frmTracking);
        return home;
    }

    /** Searches and waits for the answer: the result shown or a message. */
    static void search(AppCompatActivity home, String value) throws Exception {
        // Earlier messages are cleared so that one left by a previous search cannot end this wait.
        AppRun.clearMessages();
        ((TextView) home.findViewById(R.id.etBarcode)).setText(value);
        home.findViewById(R.id.ivSearch).performClick();
        // A result card still visible from an earlier success would also end the wait. For this
        // reason, the successful search in wrongEmptyAndWarmSearches comes only after a failed
        // search has hidden the card.
        AppRun.waitFor(() -> home.findViewById(R.id.cvResult).getVisibility() == View.VISIBLE || AppRun.message() != null);
    }

    @Test
    public void tracksAPackage() throws Exception {
        AppCompatActivity home = openTracking("shop1", "pass1");
        // Searching by invoice number 5005 finds barcode PK1004, so an invoice number works as a
        // search value as well as a barcode.
        search(home, "5005");
        assertEquals("PK1004", text(home, R.id.tvBarCode));
        assertEquals("رامي خليل", text(home, R.id.tvCustomer));
        assertEquals("  1", text(home, R.id.tvPieces));
        assertEquals("20.0  °C", text(home, R.id.tvTemp));
        assertEquals(View.VISIBLE, home.findViewById(R.id.mapView).getVisibility());
        ListView lv = home.findViewById(R.id.lv);
        // The package has three transactions. Only row 1, which has a reason, shows the
        // not-delivered layout; row 0 keeps it gone.
        assertEquals(3, lv.getAdapter().getCount());
        assertTrue(lv.getLayoutParams().height > 0);
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("لم يتم التسليم", text(row, R.id.tvStatus));
        assertEquals("04/12/2026 02:00 PM", text(row, R.id.tvtDate));
        assertEquals("العميل لم يرد", text(row, R.id.tvNotDelivedReason));
        assertEquals(View.VISIBLE, row.findViewById(R.id.lyNotDelivered).getVisibility());
        assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.lyNotDelivered).getVisibility());
    }

    @Test
    public void wrongEmptyAndWarmSearches() throws Exception {
        AppCompatActivity home = openTracking("shop1", "pass1");
        search(home, "");
        assertEquals("ادخل رقم الفاتورة / الباركود", AppRun.message());
        search(home, "PK2001");
        assertEquals("رقم الفاتورة / الباركود غير صحيح", AppRun.message());
        assertEquals(View.GONE, home.findViewById(R.id.cvResult).getVisibility());
        search(home, "PK1001");
        assertEquals("PK1001", text(home, R.id.tvBarCode));
        assertEquals("", text(home, R.id.tvTemp));
        // The viewer user searches the same barcode that shop1 found above, and gets the
        // permission message instead of a result.
        AppCompatActivity viewerHome = openTracking("viewer", "pass3");
        search(viewerHome, "PK1001");
        assertEquals("ليس لديك الصلاحية الكافية للبحث", AppRun.message());
    }
}
