/*
 * Exercises the home screen's package lists under Robolectric. openList opens home with the shop1
 * credentials and passes it to showList, which selects a menu item and waits for a new list screen
 * with the expected total. row then rebuilds each adapter row to find one by barcode. The tests
 * read text and visibility from those rows to check filtering, the notes each list shows, and a
 * closed image that arrives after its row is built.
 */
package com.prinetec.clientapp;

import static org.junit.Assert.assertEquals;
import static com.prinetec.clientapp.AppRun.text;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PackagesTest {

    /** Opens a list from home's menu and waits for its count. */
    static AppCompatActivity openList(int menuItem, String total) throws Exception {
        return showList(AppRun.openHome("shop1", "pass1"), menuItem, total);
    }

    static AppCompatActivity showList(AppCompatActivity home, int menuItem, String total) throws Exception {
        // The fragment shown before the click is kept so that the wait needs a new screen as well
        // as the count. The RTO and postponed lists both total "1", so without this check the wait
        // in otherListsShowTheirNotes would end at once on the old RTO list, and row would not
        // find PK1005.
        Fragment before = AppRun.screen(home);
        shadowOf(home).clickMenuItem(menuItem);
        AppRun.waitFor(() -> AppRun.screen(home) != before && text(home, R.id.tvTotal).equals(total));
        return home;
    }

    /** The row that PackagesAdapter makes for the package with this barcode. */
    static View row(AppCompatActivity home, String barcode) {
        ListView lv = home.findViewById(R.id.lv);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // A null convert view makes the adapter inflate a fresh row for each index instead of
            // reusing one of the list's own views.
            View row = lv.getAdapter().getView(i, null, lv);
            if (text(row, R.id.tvBarCode).trim().equals(barcode)) return row;
        }
        // The failure names the barcode the list lacked, instead of a null row failing later.
        throw new AssertionError(barcode + " not listed");
    }

    @Test
    public void listsDeliveredPackagesAndFilters() throws Exception {
        AppCompatActivity home = openList(R.id.menuDelivered, "2");
        // The name is matched with its two spaces of padding on each side, so a change to how rows
        // pad names breaks this check.
        assertEquals("  سامي يوسف  ", text(row(home, "PK1003"), R.id.tvCustomer));
        home.findViewById(R.id.ivFilter).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.filterLayout).getVisibility());
        ((TextView) home.findViewById(R.id.etInvoiceNo)).setText("5003");
        // The invoice filter cuts the delivered list from 2 to 1, and the row it keeps shows 5003
        // in its second invoice field, tvInvoice2.
        home.findViewById(R.id.btnShow).performClick();
        AppRun.waitFor(() -> text(home, R.id.tvTotal).equals("1"));
        assertEquals("5003", text(row(home, "PK1002"), R.id.tvInvoice2));
        // The invoice number is cleared first, so the next search filters by mobile alone.
        home.findViewById(R.id.ivClearInvoiceNo).performClick();
        assertEquals("", text(home, R.id.etInvoiceNo));
        ((TextView) home.findViewById(R.id.etMobile)).setText("0799");
        home.findViewById(R.id.btnShow).performClick();
        AppRun.waitFor(() -> text(home, R.id.tvTotal).equals("0"));
        assertEquals("لا يوجد طرود", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsShowNotesChequeDateAndClosedImage() throws Exception {
        AppCompatActivity home = openList(R.id.menuDelivered, "2");
        View row = row(home, "PK1002");
        assertEquals(" 250.5 د.أ", text(row, R.id.tvCheque));
        assertEquals("15/01/2027  ", text(row, R.id.tvChequeDate));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvFregerated).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvStamp).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tvNoNotes).getVisibility());
        ImageView image = row.findViewById(R.id.ivCloseImg);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The image reaches the view only after the row is built, so the test waits for a bitmap.
        // The width of 40 checks the decoded image, not just that some drawable was set.
        AppRun.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        row = row(home, "PK1003");
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvNoNotes).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ivCloseImg).getVisibility());
    }

    @Test
    public void otherListsShowTheirNotes() throws Exception {
        AppCompatActivity home = openList(R.id.menuRTO, "1");
        View row = row(home, "PK1004");
        assertEquals("2.5 ", text(row, R.id.tvExtraWeight));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvExpress).getVisibility());
        showList(home, R.id.menuPostponded, "1");
        row = row(home, "PK1005");
        assertEquals("وقت التسليم : 12/12/2026 03:30 مساءً", text(row, R.id.tvPostpondDate));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvCollecting).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvOnline).getVisibility());
        showList(home, R.id.menuCancelled, "1");
        assertEquals(" 30.0 د.أ", text(row(home, "PK1006"), R.id.tvCash));
    }
}
