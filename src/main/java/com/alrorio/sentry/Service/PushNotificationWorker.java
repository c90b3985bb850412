package com.alrorio.sentry.Service;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alrorio.sentry.MainActivity;
import com.alrorio.sentry.R;

/**
 * Opens MainActivity, passing on the title and message from its input Data.
 */
public class PushNotificationWorker extends Worker {

    private Uri notification;
    private MediaPlayer player;

    public PushNotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Retrieve the input data (push notification message) from the input data
        Data inputData = getInputData();
        // Either value is null when its key was not put into the input Data.
        String title = inputData.getString("title");
        String message = inputData.getString("message");

        Log.e("PushNotificationWorker", "Received push notification: Title - " + title + ", Message - " + message);

        // Bring the app to the foreground
        Intent intent = new Intent();
        intent.setClassName(getApplicationContext(), MainActivity.class.getName());
        intent.putExtra("TITLE", title);
        intent.putExtra("MESSAGE", message);
        // Clear the back stack
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Start the activity
        getApplicationContext().startActivity(intent);

        // Success is reported once startActivity returns. Whether the activity actually appears is
        // not checked.
        return Result.success();
    }

    /**
     * Each call creates a new player. A player fresh from create() is not playing, so every call
     * starts a new looping siren.
     */
    public void playRingtone() {
        notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        player = MediaPlayer.create(getApplicationContext(), R.raw.fire_truck_siren_full);

        if (player.isPlaying()) {
            // Stop the ringtone if it is already playing
            player.stop();
        } else {
            // Start the ringtone if not already playing
            player.setLooping(true);
            player.start();
        }
    }
}
