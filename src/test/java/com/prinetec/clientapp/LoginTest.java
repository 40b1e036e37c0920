package com.prinetec.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.prinetec.clientapp.ui.activities.home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wsclient.WsClient;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void goodUserIsSavedAndHomeOpens() throws Exception {
        Activity main = AppRun.startApp();
        Intent next = AppRun.login(main, "shop1", "pass1");
        assertEquals(home.class.getName(), next.getComponent().getClassName());
        // MainActivity finishes on login, so Back doesn't return to it.
        assertTrue(main.isFinishing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertEquals("shop1", prefs.getString("txtusername", ""));
        assertEquals("pass1", prefs.getString("txtpassword", ""));
        assertEquals("1", prefs.getString("ID", ""));
        assertEquals("10", prefs.getString("ClientID", ""));
        assertEquals("متجر المثال", prefs.getString("ClientName", ""));
        assertEquals("سعيد", prefs.getString("Name", ""));
        assertEquals("مدير", prefs.getString("Position", ""));
        // Permission codes are stored comma-joined, with a comma at each end.
        assertEquals(",19,20,21,22,24,25,", prefs.getString("Permissions", ""));
        // over HTTPS, the user and password in a POST's body: the request's address, which logs keep, holds neither
        assertEquals("[POST /wsClient.asmx/Check_Login]", WsClient.log.toString());
    }

    @Test
    public void refusedLogins() throws Exception {
        Activity main = AppRun.startApp();
        // null means no activity was started.
        assertNull(AppRun.login(main, "", "pass1"));
        assertEquals("يرجى ادخال اسم المستخدم", AppRun.message());
        assertNull(AppRun.login(main, "shop1", ""));
        assertEquals("يرجى ادخال كلمة السر", AppRun.message());
        assertNull(AppRun.login(main, "shop1", "wrong"));
        assertEquals("اسم المستخدم او كلمة السر غير صحيحة", AppRun.message());
        assertNull(AppRun.login(main, "driver1", "pass2"));
        assertEquals("ليس لديك الصلاحية الكافية للدخول", AppRun.message());
        // Refused logins save no user.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(main).getString("ID", ""));
        WsClient.failing = "Check_Login";
        assertNull(AppRun.login(main, "shop1", "pass1"));
        assertEquals("تأكد من الاتصال بخادم المعلومات ", AppRun.message());
        // The progress bar is hidden again after a failed call.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.progressBar1).getVisibility());
    }
}
