/*
 * Checks the Utilities tab's four cards and the camera view screen, logged in as the manager
 * through Backend with clicks on the main activity. Cards that leave the app are checked through
 * the intents Robolectric records as started. Cards that need another app run first without it,
 * then again after install() registers a package with a launcher activity. shownAlone() settles
 * the looper and names the screen by matching the NavHost container's only child view against the
 * fragments and their child fragments. The camera view test builds CameraViewActivity alone and
 * drives its rotation through the ActivityController.
 */
package com.alrorio.sentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alrorio.sentry.Fragments.energy.EnergyFragment;
import com.alrorio.sentry.Fragments.profile.ProfileFragment;
import com.alrorio.sentry.Fragments.security.SecurityFragment;
import com.alrorio.sentry.Fragments.videos.CameraFragment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Utilities tab jobs (the four cards) and the camera view. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesJobsTest {
    /**
     * Package names the video card and the asset tracking card look for on the device.
     */
    private static final String VIDEO_APP = "com.tiandy.easyliveplus", TRACKING_APP = "com.alrorio.sentryfieldtracking";

    @Rule
    public final Backend backend = new Backend();

    /**
     * The main activity after logging in; set only by openUtilities.
     */
    private Activity main;

    /** Opens the tab and stays on it past the header clock's next tick, which must not crash its thread. */
    private void openUtilities() {
        main = Backend.logIn("manager@sentry.test", "Manager@123");
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on any thread now land in crashes instead of failing elsewhere; the previous
        // handler is put back before asserting.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        main.findViewById(R.id.navigation_more).performClick();
        // Waits 1.5 s of wall time while Backend.waitFor keeps the looper running, so the header
        // clock ticks at least once.
        long end = System.currentTimeMillis() + 1500;
        Backend.waitFor(() -> System.currentTimeMillis() > end);
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertEquals(Collections.emptyList(), crashes);
    }

    /** Installs a package with a launcher activity, as the device's app store would. */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registers the package and a launcher activity named pkg + ".MainActivity" with the
        // MAIN/LAUNCHER filter, so a launch-intent lookup for pkg finds it.
        shadowOf(main.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** The one fragment whose view fills the NavHost's container (null if the container holds more). */
    private Fragment shownAlone() {
        Backend.settle();
        ViewGroup host = main.findViewById(R.id.navHostFragment);
        // Two children mean one screen is laid over another, so no single fragment is reported.
        if (host.getChildCount() != 1) return null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.getView() == host.getChildAt(0)) return f;
            // Destinations live in the NavHostFragment's child manager, so child fragments are
            // searched too.
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (c.getView() == host.getChildAt(0)) return c;
        }
        return null;
    }

    @Test
    public void cameraAndFootCountCardsReplaceTheScreenAndCameraOpensTheView() {
        openUtilities();
        // The tab title is expected with a trailing space.
        assertEquals("Utilities ", ((TextView) main.findViewById(R.id.txtFragmentName)).getText().toString());
        main.findViewById(R.id.cardViewCamera).performClick();
        // The camera card replaces the whole container rather than adding over the tab.
        assertTrue(shownAlone() instanceof CameraFragment);
        main.findViewById(R.id.btnShowCamera).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraViewActivity.class.getName(), view.getComponent().getClassName());
        // The camera view receives the build's camera URL as the CAMERA_URL extra.
        assertEquals(BuildConfig.CAMERA_URL, view.getStringExtra("CAMERA_URL"));
        // Back (the NavController's) leaves the tab and takes the camera screen with it.
        main.onBackPressed();
        assertTrue(shownAlone() instanceof SecurityFragment);

        main.findViewById(R.id.navigation_more).performClick();
        Backend.settle();
        main.findViewById(R.id.cardViewFootCount).performClick();
        // The foot count card leads to the Temp tab's screen.
        assertTrue(shownAlone() instanceof EnergyFragment);
        main.findViewById(R.id.navigation_profile).performClick();
        assertTrue(shownAlone() instanceof ProfileFragment);
    }

    @Test
    public void videoCardOpensTheAppOrItsStoreListing() {
        openUtilities();
        main.findViewById(R.id.cardViewVideo).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Without the app installed, the video card opens its store listing.
        assertEquals("https://play.google.com/store/apps/details?id=" + VIDEO_APP, store.getDataString());

        install(VIDEO_APP);
        main.findViewById(R.id.cardViewVideo).performClick();
        Intent app = shadowOf(main).getNextStartedActivity();
        assertEquals(VIDEO_APP, app.getComponent().getPackageName());
        // With the app installed, it launches the app in a new task.
        assertTrue((app.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void assetTrackingOpensTheAppOrOffersTheApkDownload() {
        openUtilities();
        main.findViewById(R.id.assetTracking).performClick();
        // Without the tracking app, a toast and a download offer dialog both appear.
        assertEquals("Please install Sentry Asset Tracking App OR Talk with authority", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Backend.settle();
        assertFalse(dialog.isShowing());
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Declining starts no download.
        assertEquals(0, shadowOf(dm).getRequestCount());

        main.findViewById(R.id.assetTracking).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.settle();
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("https://files.example/downloads/sentry_asset_tracking.apk",
                shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        // Accepting queues one request for the APK and announces it by file name.
        assertEquals("Downloading sentry_asset_tracking.apk", ShadowToast.getTextOfLatestToast());
        // No activity is started while the APK downloads.
        assertNull(shadowOf(main).getNextStartedActivity());

        install(TRACKING_APP);
        main.findViewById(R.id.assetTracking).performClick();
        // Once installed, the card launches the tracking app directly.
        assertEquals(TRACKING_APP, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void cameraViewShowsItsToolbarAndSwitchesFullScreenBothWays() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CameraViewActivity.class)
                .putExtra("CAMERA_URL", "rtsp://127.0.0.1:8554/cam1");
        ActivityController<CameraViewActivity> c = Robolectric.buildActivity(CameraViewActivity.class, start).setup();
        CameraViewActivity a = c.get();
        assertEquals("Camera View", ((TextView) a.findViewById(R.id.txtTitle)).getText().toString());

        // Landscape rotates the screen; the same tap then brings it back.
        a.findViewById(R.id.imgFullScreen).performClick();
        // Requesting landscape does not change the configuration under Robolectric, so the test
        // applies the landscape change itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        Configuration land = new Configuration(a.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange may recreate the activity, so a is read again from the controller.
        a = c.configurationChange(land).get();
        assertEquals(R.drawable.ic_fullscreen_exit, icon(a));
        a.findViewById(R.id.imgFullScreen).performClick();
        // The same tap releases the orientation lock and restores the fullscreen icon.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, a.getRequestedOrientation());
        assertEquals(R.drawable.ic_fullscreen, icon(a));

        a.findViewById(R.id.imgBack).performClick();
        // The back icon finishes the activity.
        assertTrue(a.isFinishing());
    }

    private static int icon(Activity a) {
        // The id of the drawable resource the icon was created from, compared with R.drawable
        // values.
        return shadowOf(((ImageView) a.findViewById(R.id.imgFullScreen)).getDrawable()).getCreatedFromResId();
    }
}
