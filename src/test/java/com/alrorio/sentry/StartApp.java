package com.alrorio.sentry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: opens the app the way its host (Robolectric here) does, from the launcher
 * (SplashScreenActivity) with the backend stand-in running, follows each screen it routes to and
 * prints the texts that screen shows. Not a test: run it by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void start() {
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        while (true) {
            Backend.settle();
            System.out.println("== " + activity.getClass().getSimpleName());
            System.out.print(Backend.visibleTexts(activity.getWindow().getDecorView()));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) break;
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
