/*
 * Checks that every item of home's options menu puts its own fragment class into the container. It
 * clicks the items in order and waits after each for the matching screen. For the four package
 * lists it also waits for tvTotal to show the expected count, and for the notifications screen it
 * waits for two rows.
 */
package com.prinetec.clientapp;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinetec.clientapp.ui.fragments.frmCancelledPackages;
import com.prinetec.clientapp.ui.fragments.frmDeliveredPackages;
import com.prinetec.clientapp.ui.fragments.frmEditPackagesList;
import com.prinetec.clientapp.ui.fragments.frmNotifications;
import com.prinetec.clientapp.ui.fragments.frmPostpondedPackages;
import com.prinetec.clientapp.ui.fragments.frmRTOPackages;
import com.prinetec.clientapp.ui.fragments.frmTracking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void eachMenuItemOpensItsScreen() throws Exception {
        AppCompatActivity home = AppRun.openHome("shop1", "pass1");
        int[] items = {R.id.menuDelivered, R.id.menuRTO, R.id.menuPostponded, R.id.menuCancelled, R.id.menuNotifications, R.id.menuTracking, R.id.menuEdit};
        Class<?>[] screens = {frmDeliveredPackages.class, frmRTOPackages.class, frmPostpondedPackages.class, frmCancelledPackages.class, frmNotifications.class, frmTracking.class, frmEditPackagesList.class};
        // The totals pair with the first four items by index: 2 delivered, 1 RTO, 1 postponed and
        // 1 cancelled. Tracking and edit have no count checked.
        String[] totals = {"2", "1", "1", "1"};
        // Waiting for the screen that onCreate shows means every click replaces a fragment that is
        // already in place.
        AppRun.waitFor(() -> AppRun.screen(home) instanceof frmDeliveredPackages);
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            Class<?> screen = screens[i];
            AppRun.waitFor(() -> screen.isInstance(AppRun.screen(home)));
            if (i < totals.length) {
                String total = totals[i];
                AppRun.waitFor(() -> ((TextView) home.findViewById(R.id.tvTotal)).getText().toString().equals(total));
            } else if (screen == frmNotifications.class) {
                AppRun.waitFor(() -> ((ListView) home.findViewById(R.id.lv)).getAdapter() != null
                        && ((ListView) home.findViewById(R.id.lv)).getAdapter().getCount() == 2);
            }
        }
    }
}
