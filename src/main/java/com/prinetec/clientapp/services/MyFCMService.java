/*
 * Turns incoming Firebase data messages into notifications the user can tap. onMessageReceived
 * pulls seven string fields from the message's data map and hands them to sendNotification.
 * sendNotification packs them as extras into an intent for NotificationDetails, wraps that intent
 * in a one-shot PendingIntent and posts the notification. The lowercase extra keys written here
 * must match the keys NotificationDetails reads back.
 */
package com.prinetec.clientapp.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.prinetec.clientapp.R;
import com.prinetec.clientapp.ui.activities.NotificationDetails;

public class MyFCMService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Any exception while reading the payload or posting is logged and swallowed, so a bad
        // message drops its notification without crashing the service.
        try {
            super.onMessageReceived(remoteMessage);
            // Map.get returns null for a key absent from the payload, and those nulls are passed
            // on as null extras.
            String title = remoteMessage.getData().get("title");
            String msg = remoteMessage.getData().get("message");
            String Barcode = remoteMessage.getData().get("Barcode");
            String Invoiceno = remoteMessage.getData().get("Invoiceno");
            String Customername = remoteMessage.getData().get("Customername");
            String Rejectreason = remoteMessage.getData().get("Rejectreason");
            String Closeimg = remoteMessage.getData().get("Closeimg");

            sendNotification(title, msg, Barcode, Invoiceno, Customername, Rejectreason, Closeimg);
        }catch (Exception e){
            Log.e("MyFCMService", "onMessageReceived", e);
        }
    }

    private void sendNotification(String title, String messageBody, String Barcode, String Invoiceno, String Customername, String Rejectreason, String Closeimg) {
        Intent intent = new Intent(this, NotificationDetails.class);

        intent.putExtra("barcode", Barcode);
        intent.putExtra("title", title);
        intent.putExtra("invoiceno", Invoiceno);
        intent.putExtra("customername", Customername);
        intent.putExtra("rejectreason", Rejectreason);
        intent.putExtra("closeimg", Closeimg);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The millisecond clock, truncated to int, serves as both the PendingIntent request code
        // and the notification id. Notifications posted at different milliseconds therefore get
        // separate entries with their own extras instead of replacing one another.
        final int requestID = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "default")
                .setAutoCancel(true)
                .setContentTitle("شركة المثال للشحن")
                .setSmallIcon(R.drawable.logo)
                .setContentText(messageBody)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // On Android O and later, the builder's "default" channel id is replaced with the id of
        // the channel registered just below. Registering a channel whose id already exists does
        // not create a duplicate.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId("com.prinetec.clientapp");
        }

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("com.prinetec.clientapp", "prinetec.clientapp", NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        notificationManager.notify(requestID, notificationBuilder.build());
    }
}
