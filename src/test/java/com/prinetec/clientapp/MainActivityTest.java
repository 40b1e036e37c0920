/*
 * Checks that the login screen starts filled with the user name and password saved in default
 * shared preferences under "txtusername" and "txtpassword".
 */
package com.prinetec.clientapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTheSavedUser() throws Exception {
        // The values are written before startApp, since the activity must find them when it is
        // created for the fields to be filled.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("txtusername", "shop1").putString("txtpassword", "pass1").commit();
        Activity main = AppRun.startApp();
        assertEquals("shop1", ((TextView) main.findViewById(R.id.etUserName)).getText().toString());
        assertEquals("pass1", ((TextView) main.findViewById(R.id.etPassword)).getText().toString());
    }
}
