/*
 * Exercises MyFirebaseInstanceService as pushes would reach it: a token stored at process start
 * and sent at login, a data message that posts a notification, plays the siren according to the
 * stored boolean flag and reloads an open Log list, and the screens the message and its
 * notification open. setUp installs a WorkManager whose executors run work inline, so work queued
 * by a message runs within startCommand. It also registers the siren's media info so Robolectric's
 * MediaPlayer can play it. One service instance is created per test, and push feeds it
 * ACTION_RECEIVE intents carrying title and message extras, so successive pushes reach the same
 * object and its mp field.
 */
package com.alrorio.sentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.Spinner;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.alrorio.sentry.Common.PreferenceHelper;
import com.alrorio.sentry.Fragments.activity.ActivityFragment;
import com.alrorio.sentry.Network.RetrofitClient;
import com.alrorio.sentry.Service.MyFirebaseInstanceService;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Push messages: the token, a data message, and what the message and its notification open. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * Gives the tests the server they log in to; fcmToken on it shows what token an account sent.
     */
    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created once for each test; every push in a test reaches this one service object, whose mp
     * field the siren checks read.
     */
    private final ServiceController<MyFirebaseInstanceService> service =
            Robolectric.buildService(MyFirebaseInstanceService.class).create();

    @Before
    public void setUp() {
        // WorkManager for this test's application, as the manifest's startup provider makes it (the
        // last test's instance, kept in a static, holds another application); work runs at once.
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        // Robolectric's MediaPlayer plays only what it is told about: the siren, 1 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.fire_truck_siren_full), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        // Closes this test's WorkManager database, since the next test's setUp installs a new
        // WorkManagerImpl.
        WorkManagerImpl.getInstance(app).getWorkDatabase().close();
    }

    @Test
    public void tokenFromProcessStartIsStoredAndSentAtLogin() throws Exception {
        // A fresh process: the stand-in keeps its token in a static, which Robolectric keeps across tests.
        ReflectionHelpers.setStaticField(FirebaseMessaging.class, "token", null);
        // Process start creates the providers the manifest declares, Firebase's among them.
        Robolectric.buildContentProvider(FirebaseInitProvider.class)
                .create(app.getPackageManager().getProviderInfo(new ComponentName(app, FirebaseInitProvider.class), 0));
        // Provider start asked for the service; the test builds it from that started intent and
        // runs one command, after which the token is stored under "fcm".
        Robolectric.buildService(MyFirebaseInstanceService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(token, PreferenceHelper.retriveData(app, "fcm"));

        Backend.logIn("manager@sentry.test", "Manager@123");
        // Login sends the stored token; the wait lasts until the server records it for that
        // account.
        assertTrue(Backend.waitFor(() -> token.equals(backend.server.fcmToken("manager@sentry.test"))));
    }

    @Test
    public void dataMessageNotifiesRingsAndReloadsOpenActivitiesTab() throws Exception {
        Activity main = Backend.logIn("manager@sentry.test", "Manager@123");
        main.findViewById(R.id.navigation_notification).performClick();
        assertTrue(Backend.waitFor(() -> main.findViewById(R.id.action_bar_spinner_notification) != null));
        ((Spinner) main.findViewById(R.id.action_bar_spinner_notification)).setSelection(1); // "Log"
        RecyclerView log = main.findViewById(R.id.recyclerSecurityLog);
        assertTrue(Backend.waitFor(() -> log.getAdapter() != null));
        int before = log.getAdapter().getItemCount();
        // Meanwhile the alarm at store 1 is stopped (a new log entry), and a push tells of it.
        RetrofitClient.getApiService().alarmStop("Bearer " + PreferenceHelper.retriveData(app, "userToken"), 1).execute();

        push("Gulshan 1", "Alarm stopped");

        // The open list grows by exactly one, which shows the push made the tab reload.
        assertTrue(Backend.waitFor(() -> log.getAdapter().getItemCount() == before + 1));
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Gulshan 1", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Alarm stopped", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens the splash screen with an extra naming the Activities
        // tab.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("ActivityFragment", tap.getStringExtra("notificationFragment"));
        // The manager may overwrite security, so the login stored the siren flag as true.
        MediaPlayer siren = ReflectionHelpers.getField(service.get(), "mp");
        assertEquals(State.STARTED, shadowOf(siren).getState());
        assertTrue(siren.isLooping());
    }

    @Test
    public void messageOpensMainAndTappedNotificationOpensActivitiesTab() {
        Backend.logIn("manager@sentry.test", "Manager@123");
        push("Gulshan 1", "Door sensor triggered");

        Intent opened = shadowOf(app).getNextStartedActivity(); // by PushNotificationWorker
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Gulshan 1", opened.getStringExtra("TITLE"));
        assertEquals("Door sensor triggered", opened.getStringExtra("MESSAGE"));

        // Follows the tap through: the notification's intent builds the splash, and the splash's
        // next started activity builds the main screen, which must land on the notification tab.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, shadowOf(posted.contentIntent).getSavedIntent()).setup().get();
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertEquals(R.id.navigation_notification, ((BottomNavigationView) main.findViewById(R.id.bottomNavView)).getSelectedItemId());
        assertNotNull(main.findViewById(R.id.recyclerSecurityNotification));
    }

    @Test
    public void sirenFollowsStoredFlagAndStopsOnClicked() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A message without data does nothing.
        service.withIntent(new Intent(FirebaseMessagingService.ACTION_RECEIVE)).startCommand(0, 1);
        assertEquals(0, shadowOf(notifications).size());
        assertNull(ReflectionHelpers.getField(service.get(), "mp"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the flag false the player is prepared but never started.
        PreferenceHelper.insertBooleanValue(app, false);
        push("Gulshan 1", "1");
        MediaPlayer quiet = ReflectionHelpers.getField(service.get(), "mp");
        assertEquals(State.PREPARED, shadowOf(quiet).getState());

        PreferenceHelper.insertBooleanValue(app, true);
        push("Gulshan 1", "2");
        MediaPlayer siren = ReflectionHelpers.getField(service.get(), "mp");
        assertEquals(State.STARTED, shadowOf(siren).getState());
        assertTrue(siren.isLooping());
        push("Gulshan 1", "3"); // a playing siren goes on
        assertEquals(State.STARTED, shadowOf(siren).getState());

        PreferenceHelper.insertBooleanValue(app, false);
        // Turning the flag off while the siren plays ends that player.
        push("Gulshan 1", "4");
        assertEquals(State.END, shadowOf(siren).getState());

        PreferenceHelper.insertBooleanValue(app, true);
        push("Gulshan 1", "5");
        MediaPlayer again = ReflectionHelpers.getField(service.get(), "mp");
        assertEquals(State.STARTED, shadowOf(again).getState());
        // A local broadcast with STATUS "clicked" stops the siren; the wait covers delivery on the
        // main looper.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(ActivityFragment.ACTION_LOCATION_BROADCAST).putExtra("STATUS", "clicked"));
        assertTrue(Backend.waitFor(() -> shadowOf(again).getState() == State.END));
        // Five notifications, one for each message with data; the empty message at the start
        // posted none.
        assertEquals(5, shadowOf(notifications).size());
        // One siren receiver, however many messages came.
        assertEquals(1, Backend.localReceivers(app));
    }

    /**
     * Sends one data message through the shared service.
     */
    private void push(String title, String message) {
        service.withIntent(new Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra("title", title)
                .putExtra("message", message)).startCommand(0, 1);
    }
}
