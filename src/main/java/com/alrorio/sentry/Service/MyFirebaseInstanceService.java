/*
 * Receives Firebase Cloud Messaging events. A new token is saved to preferences. Each data message
 * posts a notification, starts or stops a looping siren according to a stored flag, and queues a
 * worker with the same title and message. The player and the broadcast receiver live in fields, so
 * they are shared by every message this service instance handles. After notifying, the service
 * sends a local reload broadcast on the same action the siren receiver listens to.
 */
package com.alrorio.sentry.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.alrorio.sentry.Common.PreferenceHelper;
import com.alrorio.sentry.Fragments.activity.ActivityFragment;
import com.alrorio.sentry.R;
import com.alrorio.sentry.SplashScreenActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

/**
 * Handles FCM token refreshes and data messages. Each data message raises a notification, may
 * start or stop a looping siren and hands title and message to PushNotificationWorker.
 */
public class MyFirebaseInstanceService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseInstanceService";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e(TAG, "FCMToken: " + token);
        // The token is only stored locally under the "fcm" key; nothing here sends it to a server.
        PreferenceHelper.insertData(this, "fcm", token);
    }

    /**
     * Holds the siren player between messages; it is null until the first message and again after
     * the player is stopped and released.
     */
    private MediaPlayer mp;
    private BroadcastReceiver sirenReceiver;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Only messages with a data payload are handled. If the "title" or "message" key is
        // absent, null is passed on for it.
        if (!remoteMessage.getData().isEmpty()) {
            final Map<String, String> params = remoteMessage.getData();
            String title = params.get("title");
            String message = params.get("message");
            triggerNotification(title, message);
            // The worker is queued after the notification is posted and gets the same two strings
            // as its input data.
            WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(PushNotificationWorker.class)
                    .setInputData(new Data.Builder().putString("title", title).putString("message", message).build())
                    .build());

            Log.e(TAG, "onMessageReceivedData: " + remoteMessage.getData());
        }
    }

    private void triggerNotification(String title, String message) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "com.alrorio.bletemp.fcm";

        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("notificationFragment", "ActivityFragment");
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are replaced by the latest ones. FLAG_IMMUTABLE is required
        // when targeting Android 12 and up.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Channels exist only from API 26. Creating the channel again with the same ID on later
        // messages is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Notification", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Notification Channel");
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableLights(true);
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The builder's sound and vibration take effect only below API 26; on newer versions the
        // channel's settings apply.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.dma_logo)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setSound(alarmSound)
                .setVibrate(new long[]{0, 1000, 500, 1000})
                .setContentInfo("Info");

        // The stored flag chooses the siren action: true starts the player looping if it is not
        // already playing, false stops and frees it if it is playing. For example, with two
        // messages and the flag true, the first creates and starts the player and the second finds
        // it playing and leaves it.
        boolean status = PreferenceHelper.getBooleanValue(getApplicationContext());

        Log.e("CHECKBOOLEAN", "onMessageReceived: " + status);
        if (mp == null) {
            mp = MediaPlayer.create(getApplicationContext(), R.raw.fire_truck_siren_full);
        }
        if (status) {
            if (!mp.isPlaying()) {
                mp.start();
                mp.setLooping(true);
            }
        } else {
            // If the flag is false and the player is not playing, the player is kept for the next
            // message.
            if (mp.isPlaying()) {
                mp.stop();
                mp.release();
                mp = null;
            }
        }
        // A "clicked" STATUS on this action stops and frees the siren. mp is set to null so the
        // next message creates a new player. The receiver is registered once, by the first message.
        if (sirenReceiver == null) LocalBroadcastManager.getInstance(this).registerReceiver(sirenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String status = intent.getStringExtra("STATUS");
                if (status != null && status.equals("clicked")) {
                    if (mp != null && mp.isPlaying()) {
                        mp.stop();
                        mp.release();
                        mp = null;
                    }
                }
            }
        }, new IntentFilter(ActivityFragment.ACTION_LOCATION_BROADCAST));


        // A random ID keeps each notification from replacing the previous one.
        notificationManager.notify(new Random().nextInt(), notificationBuilder.build());

        Intent reloadIntent = new Intent(ActivityFragment.ACTION_LOCATION_BROADCAST);
        reloadIntent.putExtra("API", "reload");
        // This broadcast carries "API" and no "STATUS" extra, so the siren receiver above gets it
        // but leaves the player alone.
        LocalBroadcastManager.getInstance(this).sendBroadcast(reloadIntent);


    }
}
