// Stand-in for Firebase Cloud Messaging, which needs Google's servers; covers only what the app calls.
package com.google.firebase.messaging;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;
import java.util.UUID;

/**
 * Hands out this device's push token. The token is made locally, once per process, and stays the
 * same while the process lives. When it is made, it is sent to the app's push service (the service
 * the manifest declares for {@link FirebaseMessagingService#ACTION_MESSAGING_EVENT}) as an intent
 * with action {@link FirebaseMessagingService#ACTION_NEW_TOKEN}, which calls its onNewToken.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;
    private static String token;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        boolean made = false;
        synchronized (FirebaseMessaging.class) {
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID().toString().replace("-", "");
                made = true;
            }
        }
        if (made) {
            deliverNewToken(token);
        }
        source.setResult(token);
        return source.getTask();
    }

    /** Starts the app's push service with the new token, as the real service does. */
    private static void deliverNewToken(String newToken) {
        Application app = currentApplication();
        if (app == null) {
            return;
        }
        Intent query = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(query, 0);
        if (services.isEmpty()) {
            return;
        }
        Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .setClassName(app.getPackageName(), services.get(0).serviceInfo.name)
                .putExtra(FirebaseMessagingService.EXTRA_TOKEN, newToken);
        app.startService(intent);
    }

    /** getInstance() takes no Context, so the process's Application is looked up from the framework. */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
