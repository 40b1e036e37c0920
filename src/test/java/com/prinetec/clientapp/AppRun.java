package com.prinetec.clientapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import wsclient.WsClient;

/** The host's part of each test: the stub, Firebase's provider, the app started from its manifest. */
public abstract class AppRun {

    /** Starts the web service's stand-in with its data file, then the launcher activity that the manifest names. */
    public static Activity startApp() throws Exception {
        WsClient.start();
        // FirebaseApp instances are static and outlive a test. Initializing the default app again
        // in the same JVM would throw.
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        // Runs the provider's onCreate, which initializes Firebase, as the system does before any
        // activity.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.prinetec.clientapp.firebaseinitprovider");
        // Null if the manifest names no launcher activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.prinetec.clientapp");
        return start(launch);
    }

    /** Starts the activity that an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // Needs an explicit intent, because getComponent is null for implicit ones.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume until it is visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Runs the main looper until the condition holds, for the web service's callbacks. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 s rather than hanging the test.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            // Runs the tasks posted to the main looper, such as the web service's callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives background threads time to post their results.
            Thread.sleep(10);
        }
    }

    /** Logs in from MainActivity with this user and password and returns the activity that opens. */
    public static Intent login(Activity main, String user, String password) throws Exception {
        // Clears the old messages first, so one left from an earlier login can't end the wait
        // below.
        clearMessages();
        ((TextView) main.findViewById(R.id.etUserName)).setText(user);
        ((TextView) main.findViewById(R.id.etPassword)).setText(password);
        main.findViewById(R.id.btnLogin).performClick();
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the started intent. The wait ends on a started activity
        // or on a message, and a refused login returns null.
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null || message() != null);
        return next[0];
    }

    /** Starts the app, logs in and opens the main menu that the login opens. */
    public static AppCompatActivity openHome(String user, String password) throws Exception {
        // A refused login gives null here, and start then fails.
        return (AppCompatActivity) start(login(startApp(), user, password));
    }

    /** The screen that home shows in its container. */
    public static Fragment screen(AppCompatActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The text of a view of this screen. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Presses the positive button of the dialog or picker shown last and returns its message. */
    public static String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Read before clicking, because the click dismisses the dialog and message ignores dialogs
        // not showing.
        String text = message();
        // Date and time pickers are framework AlertDialogs, not AppCompat ones, so each kind needs
        // its own cast.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Lets the button's listener and anything it posts run before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    /** Closes the messages shown so far. */
    public static void clearMessages() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog is no longer showing, so message skips it.
        if (dialog != null) dialog.dismiss();
        // With the list empty, the latest toast text is null.
        shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().clear();
    }

    /** The message that ShareClass.message or a toast shows last, or null. */
    public static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView text = dialog.findViewById(android.R.id.message);
            // Dialogs without a message view, such as pickers, fall back to the toast.
            if (text != null) return text.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
