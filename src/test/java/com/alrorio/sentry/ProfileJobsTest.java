/*
 * Drives the Profile tab of the logged-in main screen under Robolectric against the Backend rule's
 * server: the profile card, the update-profile and change-password dialogs, logout, a rejected
 * token, and leaving the tab before its replies arrive. Each test logs in through Backend.logIn,
 * and most then call openProfile, which waits until the profile name, the weather location and the
 * loading dialog have all settled, so that no late reply lands during the step under test. Dialogs
 * are reached through ShadowDialog. loadingUp treats any showing dialog that holds a spin_kit view
 * as the loading dialog. Stored values are read back through PreferenceHelper to check what the
 * app kept or cleared.
 */
package com.alrorio.sentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleRegistry;

import com.alrorio.sentry.Common.PreferenceHelper;

import java.util.Collections;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile tab jobs: profile, update profile, change password, log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Credentials of the seeded account every test logs in with; the change-password tests rely on
     * PASSWORD being its current password on the server.
     */
    private static final String EMAIL = "manager@sentry.test", PASSWORD = "Manager@123";

    /**
     * Its server field is queried directly, as with passwordMatches, to check what the app
     * actually sent.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Set by openProfile, or directly by the tests that need the tab opened in another order.
     */
    private Activity main;

    /**
     * Logs in, opens the Profile tab and waits until the profile and the weather have loaded (the
     * weather's reply also takes the loading dialog down, so it must not come during a later step).
     */
    private void openProfile() {
        main = Backend.logIn(EMAIL, PASSWORD);
        main.findViewById(R.id.navigation_profile).performClick();
        // All three conditions are needed: a name means the profile reply arrived, the location
        // means the weather reply arrived, and the last check waits for the loading dialog that
        // reply dismisses.
        assertTrue(Backend.waitFor(() -> text(main, R.id.txtProfileUserName).length() > 0
                && text(main, R.id.txtLocation).equals("Dhaka") && !loadingUp()));
        // Clears earlier toasts so waitForToast and getTextOfLatestToast later see only toasts
        // raised by the step under test.
        ShadowToast.reset();
    }

    /**
     * Any parent that is not an Activity is cast to Dialog, so another type throws
     * ClassCastException.
     */
    private static String text(Object parent, int id) {
        TextView v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((Dialog) parent).findViewById(id);
        return v.getText().toString();
    }

    private static void type(Dialog d, int id, String s) {
        ((TextView) d.findViewById(id)).setText(s);
    }

    /**
     * getShownDialogs keeps dismissed dialogs too, hence the isShowing check; form dialogs without
     * a spin_kit view never count.
     */
    private static boolean loadingUp() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.spin_kit) != null) return true;
        }
        return false;
    }

    /**
     * The latest dialog is taken straight after the click, before the wait gives any later dialog
     * the chance to become the latest; waitFor's result is ignored here.
     */
    private Dialog tapCard(int id) {
        main.findViewById(id).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        Backend.waitFor(() -> !loadingUp());
        return d;
    }

    private static String pref(String key) {
        return PreferenceHelper.retriveData(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void profileShowsNameAndPhoneFromTheServer() {
        openProfile();
        assertEquals("Rahim", text(main, R.id.txtProfileUserName));
        assertEquals("01711000001", text(main, R.id.txtUsePhone));
        assertEquals("Profile", text(main, R.id.txtFragmentName));
        // The header greeting joins first and last name, while the profile card shows the first
        // name only.
        assertEquals("Welcome Rahim Uddin", text(main, R.id.txtUserName));
    }

    @Test
    public void updateProfilePrefillsAndSavedNamesRefresh() {
        openProfile();
        Dialog d = tapCard(R.id.cardViewUpdateProfile);
        assertEquals("Rahim", text(d, R.id.edtUserFirstName));
        assertEquals("Uddin", text(d, R.id.edtUserLastName));
        assertEquals("01711000001", text(d, R.id.edtUserPhone));
        assertEquals(EMAIL, text(d, R.id.edtUserEmail));

        // The surrounding spaces check that the name is trimmed: the card and the stored userName
        // are both expected without them.
        type(d, R.id.edtUserFirstName, " Karim ");
        type(d, R.id.edtUserLastName, "Hasan");
        d.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Profile updated successfully", Backend.waitForToast());
        assertTrue(Backend.waitFor(() -> text(main, R.id.txtProfileUserName).equals("Karim") && !loadingUp()));
        // A successful update also closes the form.
        assertFalse(d.isShowing());
        assertEquals("Karim", pref("userName"));
        assertEquals("Hasan", pref("useLastName"));
    }

    @Test
    public void updateProfileChecksNamesAndEmail() {
        openProfile();
        Dialog d = tapCard(R.id.cardViewUpdateProfile);
        int[] fields = {R.id.edtUserFirstName, R.id.edtUserLastName, R.id.edtUserEmail};
        // Each row breaks exactly one field: row c breaks fields[c] and expects errors[c], e.g.
        // row 0 puts a digit in the first name and keeps the other two valid.
        String[][] cases = {{"J0hn", "Uddin", EMAIL}, {"Rahim", "", EMAIL}, {"Rahim", "Uddin", " "}};
        String[] errors = {"Input valid first name!", "Input valid last name!", "Input valid email!"};
        for (int c = 0; c < 3; c++) {
            for (int i = 0; i < 3; i++) {
                // Errors are cleared before each click, so an error left by the previous row
                // cannot satisfy the next assertion.
                type(d, fields[i], cases[c][i]);
                ((TextView) d.findViewById(fields[i])).setError(null);
            }
            d.findViewById(R.id.btnUpdate).performClick();
            Backend.settle();
            assertEquals(errors[c], String.valueOf(((TextView) d.findViewById(fields[c])).getError()));
            assertTrue(d.isShowing());
            assertFalse("loading left up after " + errors[c], loadingUp());
        }
        // No toast at all shows that none of the three invalid forms got as far as a server reply.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordWrongCurrentThenSuccessLogsOutAndNewPasswordLogsIn() {
        openProfile();
        Dialog d = tapCard(R.id.cardViewChangePassword);
        type(d, R.id.edtCurrentPassword, "Wrong@123");
        type(d, R.id.edtNewPassword, "Newpass@123");
        type(d, R.id.edtConfirmNewPassword, "Newpass@123");
        // A wrong current password is rejected by the server, so the loading dialog comes down
        // while the form stays open for another try.
        d.findViewById(R.id.btnUpdates).performClick();
        assertEquals("Old password is incorrect", Backend.waitForToast());
        assertTrue(Backend.waitFor(() -> !loadingUp()));
        assertTrue(d.isShowing());

        ShadowToast.reset();
        // Only the current password is retyped; both new-password fields keep the values typed
        // above.
        type(d, R.id.edtCurrentPassword, PASSWORD);
        d.findViewById(R.id.btnUpdates).performClick();
        assertEquals("Password changed successfully", Backend.waitForToast());
        assertTrue(backend.server.passwordMatches(EMAIL, "Newpass@123"));
        // After a successful change the app logs out: it starts Login, finishes the main screen
        // and blanks the stored token.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", pref("userToken"));

        Activity again = Backend.logIn(EMAIL, "Newpass@123");
        assertTrue(again instanceof MainActivity);
    }

    @Test
    public void changePasswordLocalChecksAndOffline() {
        openProfile();
        Dialog d = tapCard(R.id.cardViewChangePassword);
        // Rows run in order against the same dialog. An empty current password alone gives "Field
        // Empty", while all three empty gives the general message.
        String[][] cases = {
                {"", "", "", "Please fill up all information"},
                {PASSWORD, "short1", "short1", "Password length minimum 8 digit!"},
                {PASSWORD, "Newpass@123", "Newpass@124", "Password not match!"},
                {"", "Newpass@123", "Newpass@123", "Field Empty"}};
        for (String[] c : cases) {
            ShadowToast.reset();
            type(d, R.id.edtCurrentPassword, c[0]);
            type(d, R.id.edtNewPassword, c[1]);
            type(d, R.id.edtConfirmNewPassword, c[2]);
            d.findViewById(R.id.btnUpdates).performClick();
            // The toast is read without waiting, so every one of these checks runs synchronously
            // on the click.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertFalse("loading left up after " + c[3], loadingUp());
        }
        // Offline: nothing is sent and the loading dialog does not stay up.
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        // A null active network makes the app see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        type(d, R.id.edtCurrentPassword, PASSWORD);
        type(d, R.id.edtNewPassword, "Newpass@123");
        type(d, R.id.edtConfirmNewPassword, "Newpass@123");
        d.findViewById(R.id.btnUpdates).performClick();
        Backend.settle();
        assertFalse(loadingUp());
        // The server still holds the old password, so nothing was sent.
        assertTrue(backend.server.passwordMatches(EMAIL, PASSWORD));
    }

    @Test
    public void logoutNoClosesYesClearsSessionAndOpensLogin() {
        openProfile();
        main.findViewById(R.id.txtLogout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // No closes the dialog and starts nothing; Yes clears the session keys to "", the int
        // preference to 0 and the boolean to false.
        d.findViewById(R.id.btnNo).performClick();
        assertFalse(d.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.txtLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        for (String key : new String[]{"userToken", "userID", "userName", "userEmail", "userType"}) {
            assertEquals(key, "", pref(key));
        }
        assertEquals(0, PreferenceHelper.getIntValue(main));
        assertFalse(PreferenceHelper.getBooleanValue(main));
    }

    @Test
    public void expiredSessionLeavesNoLoadingUp() {
        main = Backend.logIn(EMAIL, PASSWORD);
        // the Security tab, where login lands, has its stores: its own loading dialog is down
        assertTrue(Backend.waitFor(() -> !loadingUp()));
        // The server does not accept this token, so opening the tab fails with "No profile data"
        // instead of loading a profile.
        PreferenceHelper.insertData(main, "userToken", "expired");
        main.findViewById(R.id.navigation_profile).performClick();
        assertEquals("No profile data", Backend.waitForToast());
        assertFalse(loadingUp());
        Dialog d = tapCard(R.id.cardViewChangePassword);
        type(d, R.id.edtCurrentPassword, PASSWORD);
        type(d, R.id.edtNewPassword, "Newpass@123");
        type(d, R.id.edtConfirmNewPassword, "Newpass@123");
        d.findViewById(R.id.btnUpdates).performClick();
        // The loading dialog is up right after the click and comes down once the failing reply
        // arrives, leaving the form open.
        assertTrue(loadingUp());
        assertTrue(Backend.waitFor(() -> !loadingUp()));
        assertTrue(d.isShowing());
    }

    @Test
    public void profileLeftBeforeItsRepliesLeavesNoLoadingAndNoObserverBehind() {
        main = Backend.logIn(EMAIL, PASSWORD);
        assertTrue(Backend.waitFor(() -> !loadingUp()));
        // The activity's observer count is taken before the Profile tab opens; the tab must remove
        // whatever it adds to this lifecycle.
        LifecycleRegistry activity = (LifecycleRegistry) ((FragmentActivity) main).getLifecycle();
        int observers = activity.getObserverCount();
        // Tab fragments live in the nav host's child manager; running its pending transactions
        // makes the Profile tab start at once, with its loading dialog up before any reply is
        // taken.
        FragmentManager tabs = ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.navHostFragment).getChildFragmentManager();
        main.findViewById(R.id.navigation_profile).performClick();
        tabs.executePendingTransactions();
        assertTrue(loadingUp());
        // Another tab, before the main looper has taken the profile's replies.
        main.findViewById(R.id.navigation_notification).performClick();
        tabs.executePendingTransactions();
        assertTrue(Backend.waitFor(() -> !loadingUp()));
        Backend.settle();
        assertEquals(observers, activity.getObserverCount());
    }

    @Test
    public void offlineProfileLeavesNoListenerBehind() {
        main = Backend.logIn(EMAIL, PASSWORD);
        Backend.settle();
        // A snapshot of connectivity receivers already registered, so only those the Profile tab
        // leaves behind remain after removeAll.
        Set<BroadcastReceiver> before = Backend.connectivityListeners();
        ShadowConnectivityManager cm = shadowOf(main.getSystemService(ConnectivityManager.class));
        // The online network is kept so it can be restored before leaving the tab.
        NetworkInfo online = main.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        cm.setActiveNetworkInfo(null);
        main.findViewById(R.id.navigation_profile).performClick();
        // Even offline the tab fills in the name before the test moves on to another tab.
        assertTrue(Backend.waitFor(() -> text(main, R.id.txtProfileUserName).length() > 0));
        cm.setActiveNetworkInfo(online);
        main.findViewById(R.id.navigation_more).performClick();
        Backend.settle();
        Set<BroadcastReceiver> left = Backend.connectivityListeners();
        left.removeAll(before);
        assertEquals(Collections.emptySet(), left);
    }

}
