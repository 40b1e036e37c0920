/*
 * Hosts the package screens in one container and switches between them from the options menu. A
 * fresh start shows the delivered-packages screen. Each menu item builds a new fragment through
 * newInstance with two empty arguments, and ShowFragment swaps it in place of whatever the
 * container holds. Ids it does not know go to the superclass.
 */
package com.prinetec.clientapp.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.prinetec.clientapp.R;
import com.prinetec.clientapp.ui.fragments.frmCancelledPackages;
import com.prinetec.clientapp.ui.fragments.frmDeliveredPackages;
import com.prinetec.clientapp.ui.fragments.frmEditPackagesList;
import com.prinetec.clientapp.ui.fragments.frmNotifications;
import com.prinetec.clientapp.ui.fragments.frmPostpondedPackages;
import com.prinetec.clientapp.ui.fragments.frmRTOPackages;
import com.prinetec.clientapp.ui.fragments.frmTracking;

public class home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // screen that was showing, and adding one here would replace it with the delivered list.
        if (savedInstanceState == null) {
            ShowFragment(frmDeliveredPackages.newInstance("", ""));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuDelivered) {
            ShowFragment(frmDeliveredPackages.newInstance("", ""));
        } else if (id == R.id.menuRTO) {
            ShowFragment(frmRTOPackages.newInstance("", ""));
        } else if (id == R.id.menuPostponded) {
            ShowFragment(frmPostpondedPackages.newInstance("", ""));
        } else if (id == R.id.menuCancelled) {
            ShowFragment(frmCancelledPackages.newInstance("", ""));
        } else if (id == R.id.menuNotifications) {
            ShowFragment(frmNotifications.newInstance("", ""));
        } else if (id == R.id.menuTracking) {
            ShowFragment(frmTracking.newInstance("", ""));
        } else if (id == R.id.menuEdit) {
            ShowFragment(frmEditPackagesList.newInstance("", ""));
        } else {
            // Ids not matched above are left to the superclass. The true returned below marks each
            // known item as consumed.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    //Replace the screen in the container
    private void ShowFragment(Fragment fragment) {
        // replace removes the fragment already in the container. The transaction is not added to
        // the back stack, so Back leaves the activity rather than stepping back through earlier
        // screens.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
