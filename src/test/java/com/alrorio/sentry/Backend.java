package com.alrorio.sentry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrorio.sentry.Common.NetworkChangeListener;
import com.alrorio.sentry.backend.BackendServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * A test rule: a fresh backend stand-in (stubs/backend) for each test, at the address the app's
 * BuildConfig.BASE_URL names, plus the waiting and logging in that the job tests share.
 */
public class Backend extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() {
        // LocalBroadcastManager keeps its receivers in a static, which outlives a test (Robolectric
        // keeps the class loader): the screens of earlier tests would hear this test's "reload".
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        server = BackendServer.start(URI.create(BuildConfig.BASE_URL).getPort());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Idles the main looper, where the app's replies arrive, until cond holds (10 s at most). */
    public static boolean waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /** Waits for the next toast and returns its text (null when none came). */
    public static String waitForToast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through LoginActivity as a user does; returns the activity it started (MainActivity). */
    public static Activity logIn(String emailOrPhone, String password) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = login.get();
        ((TextView) activity.findViewById(R.id.edtUserEmail)).setText(emailOrPhone);
        ((TextView) activity.findViewById(R.id.edtPassword)).setText(password);
        activity.findViewById(R.id.btnLoginIn).performClick();
        if (!waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null)) {
            throw new AssertionError("login did not open the next screen: " + ShadowToast.getTextOfLatestToast());
        }
        return Robolectric.buildActivity(MainActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** Every text a person sees under the view, one per line. */
    public static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The connectivity listeners (NetworkChangeListener) now registered. */
    public static Set<BroadcastReceiver> connectivityListeners() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .map(w -> w.broadcastReceiver).filter(r -> r instanceof NetworkChangeListener)
                .collect(Collectors.toSet());
    }

    /** How many receivers the app's LocalBroadcastManager holds. */
    public static int localReceivers(Context context) {
        return ((Map<?, ?>) ReflectionHelpers.getField(LocalBroadcastManager.getInstance(context), "mReceivers")).size();
    }

    /** What a pull on the refresh layout calls. */
    public static void pull(SwipeRefreshLayout swipe) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    /** The live threads of java.util.Timer: the screens' header clocks. */
    public static Set<Thread> clocks() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    /** The clocks started since the earlier ones were taken. */
    public static Set<Thread> clocksSince(Set<Thread> earlier) {
        Set<Thread> clocks = clocks();
        clocks.removeAll(earlier);
        return clocks;
    }

    /** Waits until every one of the clocks has stopped. */
    public static boolean stopped(Set<Thread> clocks) {
        return waitFor(() -> clocks.stream().noneMatch(Thread::isAlive));
    }

    /**
     * Lets a search's 500 ms pass without running the main looper: a list must not change before
     * its adapter's notice, which waits there, as its rows are bound there.
     */
    public static void holdMainLooper() {
        try {
            Thread.sleep(800);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Idles the main looper for a while, so replies already on their way arrive. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
