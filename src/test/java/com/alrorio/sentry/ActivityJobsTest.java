/*
 * Robolectric tests that drive the real app through login and the notification tab against a local
 * test server, which the Backend rule starts fresh for each test. Each test logs in as the central
 * user, opens the tab, then idles the main looper through Backend.waitFor until a list reaches the
 * count the server's seed data gives: five alerts, three log entries. zonalActs changes the
 * server's state between fetches by posting over HTTP as another user, so a refresh or reload
 * shows up as one more log row. Toast, dialog and log checks read Robolectric's static shadow
 * state.
 */
package com.alrorio.sentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrorio.sentry.Fragments.activity.ActivityFragment;
import com.github.chrisbanes.photoview.PhotoView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Activities tab: the "Sentry" alerts and the "Log" override log with
 * search, refresh and the "reload" broadcast, offline retry, the alert media and the log row's dialer.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {
    /**
     * The rule starts the server before each test and stops it after, so every test begins from
     * the same seed data.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * The tab's views appear only once the navigation change runs on the main looper, which
     * waitFor idles; waiting for the spinner shows the fragment's view is in place.
     */
    private Activity openTab() {
        Activity main = Backend.logIn("central@sentry.test", "Central@123");
        main.findViewById(R.id.navigation_notification).performClick();
        Backend.waitFor(() -> main.findViewById(R.id.action_bar_spinner_notification) != null);
        return main;
    }

    /**
     * Gives -1 when no adapter was ever set, which tells a list that never loaded apart from a
     * loaded empty one (0).
     */
    private static int count(Activity main, int recycler) {
        RecyclerView r = main.findViewById(recycler);
        return r.getAdapter() == null ? -1 : r.getAdapter().getItemCount();
    }

    /**
     * getChildAt counts laid-out row views, not adapter positions, so row holds only while the
     * wanted row is on screen and the list is not scrolled.
     */
    private static String text(RecyclerView r, int row, int id) {
        return ((TextView) r.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Another user acts on a store through the stand-in, which adds an override-log entry. */
    private void zonalActs(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        // The token names a different user from the one logged in, so the new entry comes from
        // someone else.
        c.setRequestProperty("Authorization", "Bearer " + backend.server.issueToken("zonal@sentry.test"));
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request and waits for the reply; asserting 200 stops the test
        // here if the server refused, rather than at a later count.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void sentryListsRecentAlertsAndSearchFiltersThem() {
        Activity main = openTab();
        assertTrue(Backend.waitFor(() -> count(main, R.id.recyclerSecurityNotification) == 5));
        RecyclerView list = main.findViewById(R.id.recyclerSecurityNotification);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(text(list, 0, R.id.txtName).contains("Motion detected at Cash Counter"));
        // The loading dialog must be gone once the five alerts have arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog

        ((TextView) main.findViewById(R.id.edtS)).setText("dhanmondi");
        // The filter text is set but the main looper is not run, so the list must still hold all
        // five rows until the looper delivers the adapter's notice.
        Backend.holdMainLooper();
        assertEquals(5, count(main, R.id.recyclerSecurityNotification));
        // Idling now lets the filtered result through: "dhanmondi" leaves one alert.
        assertTrue(Backend.waitFor(() -> count(main, R.id.recyclerSecurityNotification) == 1));
        ((TextView) main.findViewById(R.id.edtS)).setText("");
        // Clearing the text brings back the full list of five.
        assertTrue(Backend.waitFor(() -> count(main, R.id.recyclerSecurityNotification) == 5));
    }

    @Test
    public void alertMediaOpensPlayerImageOrUnsupportedToast() throws Exception {
        // What a device does at start for the manifest's providers: Picasso.get() takes its context from it.
        Context app = RuntimeEnvironment.getApplication();
        // The provider is looked up by the authority the manifest gives it, the package name plus
        // the Picasso suffix, and create runs its onCreate.
        ProviderInfo picasso = app.getPackageManager().resolveContentProvider(app.getPackageName() + ".com.squareup.picasso", 0);
        Robolectric.buildContentProvider(Class.forName(picasso.name).asSubclass(ContentProvider.class)).create(picasso);
        Activity main = openTab();
        assertTrue(Backend.waitFor(() -> count(main, R.id.recyclerSecurityNotification) == 5));
        RecyclerView list = main.findViewById(R.id.recyclerSecurityNotification);

        list.getChildAt(1).performClick(); // alert 2, a video
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The extra carries the absolute URL, the server base plus the media path of alert 2.
        assertEquals(backend.server.baseUrl() + "/media/alert-2.mp4", player.getStringExtra("video_url"));

        list.getChildAt(0).performClick(); // alert 1, an image
        Dialog image = ShadowDialog.getLatestDialog();
        assertTrue(image.isShowing());
        assertTrue(image.findViewById(R.id.photo_view) instanceof PhotoView);
        String loaded = "Image loaded successfully: " + backend.server.baseUrl() + "/media/alert-1.jpg";
        assertTrue(Backend.waitFor(() -> {
            // idleFor moves the looper clock forward so Picasso's delayed, batched delivery runs;
            // a plain idle would not run messages posted for later.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // Picasso batches its replies
            // The image load is seen only through Picasso's log line, matched exactly on the
            // message with the image URL.
            return ShadowLog.getLogsForTag("Picasso").stream().anyMatch(l -> l.msg.equals(loaded));
        }));
        image.findViewById(R.id.close_button).performClick();
        assertFalse(image.isShowing());

        ((TextView) main.findViewById(R.id.edtS)).setText("agrabad");
        assertTrue(Backend.waitFor(() -> count(main, R.id.recyclerSecurityNotification) == 1));
        // Lets the filtered row be bound before the tap, so child 0 is alert 4 and not an old row.
        Backend.settle();
        list.getChildAt(0).performClick(); // alert 4, a PDF report
        assertEquals("Unsupported file format", ShadowToast.getTextOfLatestToast());
        // A PDF starts no activity; only the toast is shown.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void logListsOverridesDialsThePersonAndSentryHidesItAgain() {
        Activity main = openTab();
        assertTrue(Backend.waitFor(() -> count(main, R.id.recyclerSecurityNotification) == 5));
        ((Spinner) main.findViewById(R.id.action_bar_spinner_notification)).setSelection(1);
        assertTrue(Backend.waitFor(() -> count(main, R.id.recyclerSecurityLog) == 3));
        RecyclerView log = main.findViewById(R.id.recyclerSecurityLog);
        assertEquals(View.VISIBLE, log.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recyclerSecurityNotification).getVisibility());
        assertTrue(text(log, 0, R.id.txtNotification).contains("Armed"));

        log.getChildAt(0).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the phone number of the person on the first log row; ACTION_DIAL
        // opens the dialer without placing the call.
        assertEquals("tel:01711000002", dial.getDataString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Calling to "));

        ((TextView) main.findViewById(R.id.edtS)).setText("karim"); // first names and stores are searched
        // Same check as for the alerts: the log keeps its three rows until the main looper runs.
        Backend.holdMainLooper();
        assertEquals(3, count(main, R.id.recyclerSecurityLog));
        assertTrue(Backend.waitFor(() -> count(main, R.id.recyclerSecurityLog) == 1));

        ((Spinner) main.findViewById(R.id.action_bar_spinner_notification)).setSelection(0);
        // Back at position 0 the alerts list is shown again and the log is hidden.
        assertTrue(Backend.waitFor(() -> main.findViewById(R.id.recyclerSecurityNotification).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, log.getVisibility());
    }

    @Test
    public void pullToRefreshAndReloadBroadcastFetchTheLogAgain() throws Exception {
        Activity main = openTab();
        ((Spinner) main.findViewById(R.id.action_bar_spinner_notification)).setSelection(1);
        assertTrue(Backend.waitFor(() -> count(main, R.id.recyclerSecurityLog) == 3));

        // Stopping the alarm on store 1 adds a fourth log entry on the server, which the app sees
        // only after a fetch.
        zonalActs("/sentry/stop-alarm/?store_id=1", "{}");
        SwipeRefreshLayout swipe = main.findViewById(R.id.notification_swipe);
        // Calls the refresh listener directly, as a pull gesture would.
        Backend.pull(swipe);
        // Moves the looper clock two seconds so delayed work queued by the refresh runs before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Backend.waitFor(() -> count(main, R.id.recyclerSecurityLog) == 4));
        assertFalse(swipe.isRefreshing());

        zonalActs("/sentry/arm-disarm/?store_id=2", "{\"securityStatus\":true}");
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(main);
        // A broadcast on this action without API=reload must not refetch: after settle the count
        // is still four although the server holds five.
        lbm.sendBroadcast(new Intent(ActivityFragment.ACTION_LOCATION_BROADCAST).putExtra("STATUS", "clicked"));
        Backend.settle();
        assertEquals(4, count(main, R.id.recyclerSecurityLog));
        // API=reload triggers a refetch, which brings the fifth entry from the arm on store 2.
        lbm.sendBroadcast(new Intent(ActivityFragment.ACTION_LOCATION_BROADCAST).putExtra("API", "reload"));
        assertTrue(Backend.waitFor(() -> count(main, R.id.recyclerSecurityLog) == 5));
    }

    @Test
    public void offlineShowsTheRetryDialogAloneAndRetryRecreates() throws Exception {
        Activity main = Backend.logIn("central@sentry.test", "Central@123");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is what the app reads as offline before the tab is opened.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.navigation_notification).performClick();
        assertTrue(Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(retry.isShowing());
        assertNotNull(retry.findViewById(R.id.btnRetry));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue("a dialog left up under the retry dialog", d == retry || !d.isShowing());
        }
        // No adapter was ever set, so the list was never filled while offline.
        assertEquals(-1, count(main, R.id.recyclerSecurityNotification));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Taken before the retry tap so the listeners of the old screen can be compared with those
        // registered afterwards.
        Set<BroadcastReceiver> listeners = Backend.connectivityListeners();
        retry.findViewById(R.id.btnRetry).performClick();
        // Retry recreates the activity, so the old instance ends destroyed.
        assertTrue(Backend.waitFor(main::isDestroyed));
        // The screen's connectivity listeners, the offline one included, went with it.
        assertFalse(listeners.isEmpty());
        assertTrue(Collections.disjoint(listeners, Backend.connectivityListeners()));
        Field f = ShadowActivity.class.getDeclaredField("controller");
        f.setAccessible(true);
        // The test holds only the old instance; the controller, read by reflection from the
        // shadow's private field, returns the new activity after the recreate.
        Activity again = ((ActivityController<?>) f.get(shadowOf(main))).get();
        assertTrue(Backend.waitFor(() -> count(again, R.id.recyclerSecurityNotification) == 5));
    }
}
