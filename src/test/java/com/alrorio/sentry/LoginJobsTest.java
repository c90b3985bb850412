/*
 * Drives the login screens under Robolectric against the server held by the Backend rule. It
 * covers the splash screen's routing on a stored token, logging in by email or phone, input
 * errors, the offline dialog, the forgotten-password and code dialogs with their countdown, and
 * the double back press. Most tests build a LoginActivity, type into its fields and click. They
 * then read the outcome from the next started intent, a toast, a field error, the stored
 * preferences or the shown dialogs. The helpers startedBy and toastOf wait through Backend, since
 * the screens act only after the server replies.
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
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alrorio.sentry.Common.PreferenceHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Start, log in, forgotten password (LoginActivity) and back twice, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own Backend; its server
     * issues tokens, records codes and passwords, and is asked directly in assertions.
     */
    @Rule
    public final Backend backend = new Backend();
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startOpensLoginWithoutTokenAndMainWithOne() {
        // With no stored token, setup() runs the splash through its start and it both starts
        // LoginActivity and finishes itself.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A token issued by the server for the manager account, stored under "userToken", switches
        // the next launch to MainActivity.
        PreferenceHelper.insertData(app, "userToken", backend.server.issueToken("manager@sentry.test"));
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInStoresTheSessionAndOpensMain() {
        Intent main = startedBy(typeAndLogIn("manager@sentry.test", "Manager@123"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Only the length is checked, because the token's value comes from the server.
        assertEquals(40, pref("userToken").length());
        assertEquals("1", pref("userID"));
        assertEquals("Rahim", pref("userName"));
        assertEquals("Uddin", pref("useLastName"));
        assertEquals("01711000001", pref("userPhoneNumber"));
        assertEquals("manager@sentry.test", pref("userEmail"));
        assertEquals("STORE_MANAGER", pref("userType"));
        assertEquals("Store Manager", pref("userRoles"));
        // The stored boolean flag is true for the store manager and false for the regional manager
        // in the next test.
        assertTrue(PreferenceHelper.getBooleanValue(app));
        assertFalse(anyDialogUp());
    }

    @Test
    public void logInByPhoneStoresTheRoleLabelAndPermissionOfItsUserType() {
        // A phone number works as the login id. The second login in this test overwrites the
        // session keys written by the first.
        assertNotNull(startedBy(typeAndLogIn("01711000003", "Regional@123")));
        assertEquals("3", pref("userID"));
        assertEquals("A Regional Manager", pref("userRoles"));
        assertFalse(PreferenceHelper.getBooleanValue(app));

        assertNotNull(startedBy(typeAndLogIn("corporate@sentry.test", "Corporate@123")));
        assertEquals("A Corporate User", pref("userRoles"));
    }

    @Test
    public void logInMistakes() {
        // An id of only spaces counts as empty and gets the field error, not a server reply.
        LoginActivity a = typeAndLogIn("  ", "Manager@123");
        assertEquals("Required!!", ((TextView) a.findViewById(R.id.edtUserEmail)).getError().toString());
        // "Manager" is 7 characters, one short of the 8-character minimum.
        a = typeAndLogIn("manager@sentry.test", "Manager");
        assertEquals("Password must be at least 8 characters long", ((TextView) a.findViewById(R.id.edtPassword)).getError().toString());

        // Server refusals arrive as toasts carrying the server's message, and leave no dialog up.
        assertEquals("Incorrect password", toastOf(() -> typeAndLogIn("manager@sentry.test", "Wrong@1234")));
        assertEquals("No account found for nobody@sentry.test", toastOf(() -> typeAndLogIn("nobody@sentry.test", "Manager@123")));
        assertFalse(anyDialogUp());

        // Clearing the active network makes the device look offline. Backend.settle lets pending
        // work finish before the check that no activity was started.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a = typeAndLogIn("manager@sentry.test", "Manager@123");
        assertTrue(offlineDialogShows(a));
        Backend.settle();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordResetsItAndTheNewOneLogsIn() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.txtForgetPassword).performClick();
        AlertDialog forget = ShadowAlertDialog.getLatestAlertDialog();
        // Continuing with the email toasts the account's phone number and replaces the forget
        // dialog with the code dialog.
        assertEquals("OTP sent to 01711000001", toastOf(() -> continueWith(forget, "manager@sentry.test")));
        assertFalse(forget.isShowing());
        AlertDialog otp = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(otp.isShowing());
        // After 1 s of the countdown the timer reads 59 s left, for example "00 : 59"; the regex
        // accepts 50 to 59 to allow for tick timing. The resend link stays hidden until the
        // countdown has run out, which 61 more seconds ensures.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView timer = otp.findViewById(R.id.txtTimer), resend = otp.findViewById(R.id.txtResendOTP);
        assertTrue(timer.getText().toString().matches("00 : 5\\d"));
        assertEquals(View.INVISIBLE, resend.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, resend.getVisibility());

        // Resending issues a new code; after one more second the link is hidden again because the
        // countdown restarted.
        String first = backend.server.lastCode("manager@sentry.test");
        assertEquals("OTP sent to 01711000001", toastOf(resend::performClick));
        String code = backend.server.lastCode("manager@sentry.test");
        assertFalse(code.equals(first));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, resend.getVisibility());

        int[] boxes = {R.id.edtNumberOne, R.id.edtNumberTwo, R.id.edtNumberThree, R.id.edtNumberFour, R.id.edtNumberFive, R.id.edtNumberSix};
        // One digit per box; the server's code is expected to be six characters.
        for (int i = 0; i < 6; i++) ((TextView) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        ((TextView) otp.findViewById(R.id.edtNewPassword)).setText("Fresh@2024");
        ((TextView) otp.findViewById(R.id.edtConfirmNewPassword)).setText("Fresh@2024");
        assertEquals("Password reset successfully. Please log in.", toastOf(() -> otp.findViewById(R.id.btnContinue).performClick()));
        assertFalse(otp.isShowing());
        // The server holds the new password. The LoginActivity built at the start is still open
        // and now logs in by phone number with it.
        assertTrue(backend.server.passwordMatches("manager@sentry.test", "Fresh@2024"));
        assertFalse(anyDialogUp());

        ((TextView) a.findViewById(R.id.edtUserEmail)).setText("01711000001");
        ((TextView) a.findViewById(R.id.edtPassword)).setText("Fresh@2024");
        a.findViewById(R.id.btnLoginIn).performClick();
        assertEquals(MainActivity.class.getName(), startedBy(a).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordRules() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.txtForgetPassword).performClick();
        AlertDialog forget = ShadowAlertDialog.getLatestAlertDialog();
        TextView field = forget.findViewById(R.id.edtUserPhone);
        // "0171100000" has 10 digits. "11711000001" has 11 but starts with 1. Each case sets an
        // error on the field and opens no other dialog.
        String[][] cases = {{"", "Required valid phone number or email!!"}, {"0171100000", "If phone number, must be 11 digits!!"},
                {"11711000001", "Phone number must start with 0!!"}};
        for (String[] c : cases) {
            continueWith(forget, c[0]);
            assertEquals(c[1], field.getError().toString());
        }
        assertFalse(anyDialogUp(forget));
        // An unknown phone number gets a toast, and the forget dialog stays open for another try.
        assertEquals("No account found with this email or phone", toastOf(() -> continueWith(forget, "01799999999")));
        assertTrue(forget.isShowing());
        assertFalse(anyDialogUp(forget));

        // A known phone number moves on to the code dialog; its toast is not checked.
        toastOf(() -> continueWith(forget, "01711000002"));
        AlertDialog otp = ShadowAlertDialog.getLatestAlertDialog();
        // No code is typed, yet each password message appears, in order: empty, "short" at 5 of
        // the 8 required characters, then a mismatch. The dialog stays open, and the zonal
        // account's password is unchanged.
        String[][] passwords = {{"", "", "Please enter your password"}, {"short", "short", "Password length minimum 8 digit!"},
                {"Fresh@2024", "Fresh@2025", "Password didn't match!"}};
        for (String[] p : passwords) {
            ((TextView) otp.findViewById(R.id.edtNewPassword)).setText(p[0]);
            ((TextView) otp.findViewById(R.id.edtConfirmNewPassword)).setText(p[1]);
            assertEquals(p[2], toastOf(() -> otp.findViewById(R.id.btnContinue).performClick()));
        }
        assertTrue(otp.isShowing());
        assertFalse(anyDialogUp(otp));
        assertTrue(backend.server.passwordMatches("01711000002", "Zonal@1234"));
    }

    @Test
    public void backTwiceLeavesLogin() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // First back only toasts. After 2.1 s the window has lapsed, so the next back toasts
        // again. A press 1.5 s after that falls inside the window and finishes the activity, so
        // the window lies between 1.5 and 2.1 s.
        assertEquals("Press again to exit!!!", toastOf(a::onBackPressed));
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("Press again to exit!!!", toastOf(a::onBackPressed));
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    // ---- helpers ----

    static LoginActivity typeAndLogIn(String id, String password) {
        // Builds a new LoginActivity on each call. Two logins in one test use two activities that
        // share the same preferences.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.edtUserEmail)).setText(id);
        ((TextView) a.findViewById(R.id.edtPassword)).setText(password);
        a.findViewById(R.id.btnLoginIn).performClick();
        return a;
    }

    private static void continueWith(AlertDialog forget, String text) {
        ((TextView) forget.findViewById(R.id.edtUserPhone)).setText(text);
        forget.findViewById(R.id.btnContinue).performClick();
    }

    /** The activity the screen started, after waiting for the reply. */
    static Intent startedBy(Activity a) {
        // peek waits without consuming the intent; getNextStartedActivity then takes it, so a
        // later call sees only newer starts.
        Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Runs the action and returns the toast it leads to. */
    static String toastOf(Runnable action) {
        // Clearing the toast record first makes the returned toast come from this action, not an
        // earlier one.
        ShadowToast.reset();
        action.run();
        return Backend.waitForToast();
    }

    static boolean anyDialogUp(Dialog... except) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dialogs passed as except are ignored, so a test can check that nothing else popped up
        // over a dialog it expects.
        return shown.stream().anyMatch(d -> d.isShowing() && !List.of(except).contains(d));
    }

    /** The receiver the screen registered for connectivity shows the no-internet dialog (see NOTES "helpers"). */
    static boolean offlineDialogShows(Activity a) {
        // Looks up the receivers registered for connectivity changes. It delivers the broadcast to
        // the last one directly, with the activity as context. The no-internet dialog is
        // recognised by its retry button.
        List<BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        if (receivers.isEmpty()) return false;
        receivers.get(receivers.size() - 1).onReceive(a, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.btnRetry) != null;
    }

    private String pref(String key) {
        return PreferenceHelper.retriveData(app, key);
    }
}
