/*
 * Turns incoming Firebase Cloud Messaging messages into local notifications and saves each new
 * device token in the default shared preferences. onNewToken writes the token through
 * AppSharedPreference. onMessageReceived passes the title and body of a notification payload to
 * sendNotification. sendNotification builds a notification that opens HomeActivity; on Android 8
 * and later it first creates channel "1" through createNotificationChannel. All posts use
 * notification id 0, so each new message replaces the one shown before.
 */
package com.ixmerix.autoglow.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.activity.HomeActivity;
import com.ixmerix.autoglow.utility.AppSharedPreference;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Replaced on every sendNotification call; nothing else in the class reads it.
     */
    private Intent intent;

    /**
     * Called when a new FCM token is issued; stores it in the shared preferences.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // The token is stored under PREF_KEY.DEVICE_TOKEN, whose key is the string "device_token",
        // replacing any earlier token.
        AppSharedPreference.putString(this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN, token);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // The returned data map is discarded, so data-only messages produce no notification.
        remoteMessage.getData();

        // Only messages with a notification payload reach sendNotification. Firebase passes such
        // messages to this method only while the app is in the foreground.
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());
        }
    }

    private void sendNotification(String messageBody, String title) {
        intent = new Intent(this, HomeActivity.class);
        // With request code 0 and FLAG_ONE_SHOT, this pending intent can be sent once. Every
        // notification uses the same request code. It is immutable where the flag exists (Android
        // 6 and later), as Android 12 requires of apps that target it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        // From Android 8 (API 26) a notification must name a channel, so the channel is created
        // before the builder uses id "1". That id must match the one in createNotificationChannel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "1")
                    .setSmallIcon(R.drawable.ic_logo_red)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 0 is used for every post, so a newer message replaces the notification already
            // shown instead of adding another.
            notificationManager.notify(0, notificationBuilder.build());

        } else {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Below Android 8 there are no channels, so this builder is created without a channel
            // id.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_logo_red)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    /**
     * Registers channel "1" at default importance. Creating a channel whose id already exists does
     * not change its importance, so calling this on every message is harmless.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "1";
            CharSequence name = "Foreground Service Channel";
            // On Android 8 and later the channel's importance governs how the notification is
            // shown, and the builder's PRIORITY_HIGH applies only on older versions.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }
    }
}
