/*
 * Robolectric tests for the notification history screen and the video list, run against the local
 * test server that the Backend rule starts fresh for each test. openHistory logs in, taps the
 * history card and builds the started activity from the captured intent, since Robolectric does
 * not start it on its own. The Timer threads are listed before and after each screen is built, and
 * the difference is the screen's clock; the tests then close the screen and check that those
 * threads end. Dates are picked as days back from now so the checks follow the server's recent
 * data.
 */
package com.alrorio.sentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * NotificationHistoryActivity (started by its intent) with its Temp/Security
 * spinner and date range, and PlayerListFragment hosted the way UtilitiesFragment hosts its cards.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {
    /**
     * Starts the server before each test and stops it after, so each test sees the same seed data.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Kept so a test can drive the screen through pause, stop and destroy.
     */
    private ActivityController<NotificationHistoryActivity> history;
    /** The clock the history screen started. */
    private Set<Thread> historyClock;

    private NotificationHistoryActivity openHistory() {
        Activity main = Backend.logIn("central@sentry.test", "Central@123");
        main.findViewById(R.id.navigation_more).performClick();
        assertTrue(Backend.waitFor(() -> main.findViewById(R.id.cardViewNotificationHistory) != null));
        main.findViewById(R.id.cardViewNotificationHistory).performClick();
        // Robolectric only records the started intent; the activity is built from it below.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationHistoryActivity.class.getName(), started.getComponent().getClassName());
        // Snapshot of the Timer threads before setup; any thread started during setup is then
        // taken as the screen's clock.
        Set<Thread> earlier = Backend.clocks();
        history = Robolectric.buildActivity(NotificationHistoryActivity.class, started).setup();
        historyClock = Backend.clocksSince(earlier);
        NotificationHistoryActivity h = history.get();
        // today's Temp history arrives: a list or the no-data text
        assertTrue(Backend.waitFor(() -> shown(h, R.id.recycleTempNotificationHistory) || shown(h, R.id.txtNoDataFound)));
        return h;
    }

    /**
     * Checks the view's own visibility only, not its parents'.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Looks through the window's decor view, so activities and fragment views share the count
     * lookup below.
     */
    private static int count(Activity a, int id) {
        return count(a.getWindow().getDecorView(), id);
    }

    private static int count(View v, int id) {
        RecyclerView r = v.findViewById(id);
        // Gives -1 when no adapter was set, which tells a list that never loaded apart from an
        // empty one.
        return r.getAdapter() == null ? -1 : r.getAdapter().getItemCount();
    }

    /** Taps a date field and sets the picker daysAgo days back. */
    private static void pick(Activity h, int field, int daysAgo) {
        h.findViewById(field).performClick();
        // The tap must open a date picker; any other latest dialog makes this cast fail.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year: two days back from March 1 lands on a day in
        // February.
        c.add(Calendar.DATE, -daysAgo);
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        // The positive button hands the date to the screen's listener, as a user's OK tap does.
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void historyShowsTodayThenAPickedRangeForTempAndSecurity() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Read before the screen opens so the check below accepts either date if midnight passes
        // in between.
        String before = day.format(new Date());
        NotificationHistoryActivity h = openHistory();
        Spinner type = h.findViewById(R.id.action_bar_spinner);
        assertEquals("Temp", type.getItemAtPosition(0).toString());
        assertEquals("Security", type.getItemAtPosition(1).toString());
        // today as the screen opened (midnight may have passed since the test began)
        String start = ((TextView) h.findViewById(R.id.txtDateStart)).getText().toString();
        assertTrue(start, start.equals(before) || start.equals(day.format(new Date())));

        // from two days back: the stand-in's three temperature notices of the last 27 hours
        pick(h, R.id.dateLayoutStart, 2);
        assertTrue(Backend.waitFor(() -> count(h, R.id.recycleTempNotificationHistory) == 3));
        RecyclerView temp = h.findViewById(R.id.recycleTempNotificationHistory);
        assertTrue(((TextView) temp.getChildAt(0).findViewById(R.id.txtNotification)).getText().toString()
                .contains("Cold Room - Chiller 1"));

        // Position 1 is Security; the Temp list is hidden and the security history is fetched.
        type.setSelection(1);
        assertTrue(Backend.waitFor(() -> shown(h, R.id.recyclerSecurityNotificationHistory)));
        assertEquals(View.GONE, temp.getVisibility());
        RecyclerView security = h.findViewById(R.id.recyclerSecurityNotificationHistory);
        // At least three, not exactly, since the server's security history may hold more in the
        // range.
        assertTrue(count(h, R.id.recyclerSecurityNotificationHistory) >= 3);
        assertTrue(((TextView) security.getChildAt(0).findViewById(R.id.txtNotification)).getText().toString()
                .contains("Motion detected at Cash Counter"));
    }

    @Test
    public void endBeforeStartIsRefusedAndNotSentLater() {
        NotificationHistoryActivity h = openHistory();
        String today = ((TextView) h.findViewById(R.id.txtDateEnd)).getText().toString();
        pick(h, R.id.dateLayoutStart, 2);
        assertTrue(Backend.waitFor(() -> count(h, R.id.recycleTempNotificationHistory) == 3));
        // An end three days back falls before the start two days back, so the screen refuses it.
        pick(h, R.id.dateLayoutEnd, 3);
        assertEquals("Please select valid date range...", Backend.waitForToast());
        // The refused date is not shown; the end field keeps today.
        assertEquals(today, ((TextView) h.findViewById(R.id.txtDateEnd)).getText().toString());

        // a type change afterwards sends the last valid range, not the refused one
        ((Spinner) h.findViewById(R.id.action_bar_spinner)).setSelection(1);
        assertTrue(Backend.waitFor(() -> shown(h, R.id.recyclerSecurityNotificationHistory)
                && count(h, R.id.recyclerSecurityNotificationHistory) >= 3));

        // A pull to refresh shows today as the range, and the next pick starts from it: an end
        // of yesterday is now before the start.
        SwipeRefreshLayout swipe = h.findViewById(R.id.notification_swipe);
        // Calls the refresh listener directly, as a pull would, then moves the looper clock two
        // seconds so delayed work runs.
        Backend.pull(swipe);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(today, ((TextView) h.findViewById(R.id.txtDateStart)).getText().toString());
        // Clears the earlier toast; waitForToast returns the latest toast at once, so without this
        // it would read the old message.
        ShadowToast.reset();
        // Yesterday as the end falls before today's start, so it is refused.
        pick(h, R.id.dateLayoutEnd, 1);
        assertEquals("Please select valid date range...", Backend.waitForToast());

        // Closing the screen stops its clock.
        assertFalse(historyClock.isEmpty());
        // Runs the lifecycle down to destroy, as closing the screen does.
        history.pause().stop().destroy();
        // Waits up to ten seconds for every thread of the screen's clock to end.
        assertTrue(Backend.stopped(historyClock));
    }

    @Test
    public void videoListHostedLikeAUtilitiesCardSearchesAndOpensMedia() {
        // Cast so the support fragment manager of the nav host can be reached.
        FragmentActivity main = (FragmentActivity) Backend.logIn("central@sentry.test", "Central@123");
        main.findViewById(R.id.navigation_more).performClick();
        assertTrue(Backend.waitFor(() -> main.findViewById(R.id.cardViewCamera) != null));
        PlayerListFragment videos = new PlayerListFragment();
        Set<Thread> earlier = Backend.clocks();
        // Replaced inside the nav host's child manager and added to the back stack, so the back
        // arrow pops it and the cards come back.
        main.getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager()
                .beginTransaction().replace(R.id.navHostFragment, videos).addToBackStack(null).commit();
        // Waits for both the view and the five rows, since the fragment's view exists only after
        // the transaction runs.
        assertTrue(Backend.waitFor(() -> videos.getView() != null && count(videos.getView(), R.id.recycler) == 5));
        // Threads started since the snapshot, taken as the fragment's clock.
        Set<Thread> clock = Backend.clocksSince(earlier);
        View root = videos.requireView();
        RecyclerView list = root.findViewById(R.id.recycler);

        ((TextView) root.findViewById(R.id.edtS)).setText("gulshan");
        // "gulshan" leaves three of the five rows.
        assertTrue(Backend.waitFor(() -> count(root, R.id.recycler) == 3));
        list.getChildAt(1).performClick(); // alert 2, a video
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(backend.server.baseUrl() + "/media/alert-2.mp4", player.getStringExtra("video_url"));

        root.findViewById(R.id.profileImage).performClick(); // the back arrow
        // The back arrow pops the fragment off the back stack.
        assertTrue(Backend.waitFor(() -> !videos.isAdded()));
        assertTrue(shown(main, R.id.cardViewCamera));
        assertFalse(clock.isEmpty());
        // Removing the fragment must stop its clock.
        assertTrue(Backend.stopped(clock));
    }
}
