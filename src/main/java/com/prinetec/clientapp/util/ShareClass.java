/*
 * Shows a text message to the user in an alert dialog laid out right to left, and falls back to a
 * short toast centered on screen if building or showing the dialog throws.
 */
package com.prinetec.clientapp.util;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class ShareClass extends AppCompatActivity {

    public  static void message(Context context, String TextMessage) {
        AlertDialog alertDialog =null;
        try{
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setIcon(android.R.drawable.ic_dialog_alert);
            alert.setTitle("تنبيه");
            alert.setMessage(TextMessage);

            // The dialog can be dismissed with the back button, so it does not block the user.
            alert.setCancelable(true );
            alertDialog = alert.create();
            // View.setLayoutDirection needs API 17 (JELLY_BEAN_MR1), so older devices keep the
            // default direction.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            alertDialog.show();
        }catch (Exception ex){
            // Fall back to a centered toast when the dialog cannot be shown
            Toast toast = Toast.makeText(context, TextMessage, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
