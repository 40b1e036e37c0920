/*
 * Starts the app through AppRun and prints every visible text view on the launcher screen, with
 * its hint in brackets. It walks the view tree depth first from the window's decor view.
 */
package com.prinetec.clientapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: the web service's stand-in, then MainActivity in Robolectric; prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity main = AppRun.startApp();
        System.out.println("Started " + main.getClass().getName() + ":");
        print(main.getWindow().getDecorView());
    }

    static void print(View view) {
        // Visibility is checked only on text views, so the text inside a hidden group is still
        // printed.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            System.out.println("  " + name(view) + ": " + text.getText() + (text.getHint() != null ? " [" + text.getHint() + "]" : ""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    static String name(View view) {
        // Views without an id print their class name, such as "EditText". Others print their
        // resource entry name, such as "etUserName".
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
    }
}
