/*
 * Drives RegistrationActivity under Robolectric with helpers shared from LoginJobsTest: sending
 * and resending the OTP against the countdown, the order of the field checks, server rejections
 * and offline, and back pressed twice. fill sets all five fields before each action, so every case
 * starts from a fully known form. The server's lastCode shows whether, and which, code was sent to
 * a phone.
 */
package com.alrorio.sentry;

import static com.alrorio.sentry.LoginJobsTest.anyDialogUp;
import static com.alrorio.sentry.LoginJobsTest.offlineDialogShows;
import static com.alrorio.sentry.LoginJobsTest.startedBy;
import static com.alrorio.sentry.LoginJobsTest.toastOf;
import static com.alrorio.sentry.LoginJobsTest.typeAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alrorio.sentry.Common.PreferenceHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Registration (opened from Login) and back twice on it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void registerFromLoginThenTheNewAccountLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txtRegister).performClick();
        // Registration is built from the intent the Login screen's register link started.
        RegistrationActivity a = Robolectric.buildActivity(RegistrationActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        fill(a, "Mina", "Akter", "mina@sentry.test", "Mina@2024", "01811000007");
        View register = a.findViewById(R.id.btnRegister), resend = a.findViewById(R.id.btnReSendOTP), timer = a.findViewById(R.id.txtTimer);

        // Sending the OTP hides the send button, shows the timer and keeps register hidden until a
        // code is typed.
        assertEquals("OTP sent to 01811000007", toastOf(() -> a.findViewById(R.id.btnSendOTP).performClick()));
        assertEquals(View.GONE, a.findViewById(R.id.btnSendOTP).getVisibility());
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertEquals(View.GONE, register.getVisibility());
        // Idling 61 s of main-looper time runs the countdown out, after which resend shows and the
        // timer turns invisible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, resend.getVisibility());
        assertEquals(View.INVISIBLE, timer.getVisibility());

        // A resend must issue a new code; the first one is kept to compare against.
        String first = backend.server.lastCode("01811000007");
        assertEquals("OTP sent to 01811000007", toastOf(resend::performClick));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, resend.getVisibility());
        assertEquals(View.VISIBLE, timer.getVisibility());
        String code = backend.server.lastCode("01811000007");
        assertFalse(code.equals(first));

        ((TextView) a.findViewById(R.id.edtUserOTP)).setText(code);
        assertEquals(View.VISIBLE, register.getVisibility());
        assertEquals("Registration successful. Please log in.", toastOf(register::performClick));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertFalse(anyDialogUp());

        // The new account logs in, and its stored role is the corporate-user role.
        assertEquals(MainActivity.class.getName(), startedBy(typeAndLogIn("mina@sentry.test", "Mina@2024")).getComponent().getClassName());
        assertEquals("Mina", PreferenceHelper.retriveData(a, "userName"));
        assertEquals("A Corporate User", PreferenceHelper.retriveData(a, "userRoles"));
    }

    @Test
    public void sendOtpChecksTheFieldsInOrder() {
        RegistrationActivity a = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // Each row's sixth value names the field expected to carry the error, looked up with
        // getIdentifier. Rows that blank later fields show that an earlier field's validity is
        // checked before later required checks.
        String[][] cases = {
                {"", "Akter", "mina@sentry.test", "Mina@2024", "01811000007", "edtUserFirstName", "Required!!"},
                {"Mina1", "", "", "", "", "edtUserFirstName", "Input Valid First Name!"},
                {"Mina", "", "mina@sentry.test", "Mina@2024", "01811000007", "edtUserLastName", "Required!!"},
                {"Mina", "Ak_ter", "", "", "", "edtUserLastName", "Input Valid Last Name!"},
                {"Mina", "Akter", "", "Mina@2024", "01811000007", "edtUserEmail", "Required!!"},
                {"Mina", "Akter", "mina@sentry", "", "", "edtUserEmail", "Email is not valid!!"},
                {"Mina", "Akter", "mina@sentry.test", "", "01811000007", "edtPassword", "Required!!"},
                {"Mina", "Akter", "mina@sentry.test", "Mina@2024", "", "edtUserPhone", "Required!!"},
                {"Mina", "Akter", "mina@sentry.test", "Mina@2024", "0181100000", "edtUserPhone", "Number at least 11 digits"},
                {"Mina", "Akter", "mina@sentry.test", "Mina@2024", "018-1100-0007", "edtUserPhone", "Input valid phone number!"}};
        for (String[] c : cases) {
            fill(a, c[0], c[1], c[2], c[3], c[4]);
            a.findViewById(R.id.btnSendOTP).performClick();
            TextView field = a.findViewById(a.getResources().getIdentifier(c[5], "id", a.getPackageName()));
            assertEquals(c[0] + "/" + c[4], c[6], String.valueOf(field.getError()));
            // Clears the error so the next row's assertion reads only its own result.
            field.setError(null);
        }
        // Password length is checked only after every field passes, and as a toast rather than a
        // field error; no code reaches the server.
        fill(a, "Mina", "Akter", "mina@sentry.test", "Mina", "01811000007");
        assertEquals("Password length minimum 8 digit!", toastOf(() -> a.findViewById(R.id.btnSendOTP).performClick()));
        assertFalse(anyDialogUp());
        assertNull(backend.server.lastCode("01811000007"));
    }

    @Test
    public void sendOtpRepliesAndOffline() {
        RegistrationActivity a = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        fill(a, "Mina", "Akter", "mina@sentry.test", "Mina@2024", "01711000001");
        // The server rejects a phone or an email already in use; the send button stays visible for
        // another try.
        assertEquals("A user with this phone number already exists.", toastOf(() -> a.findViewById(R.id.btnSendOTP).performClick()));
        fill(a, "Mina", "Akter", "zonal@sentry.test", "Mina@2024", "01811000007");
        assertEquals("A user with this email already exists.", toastOf(() -> a.findViewById(R.id.btnSendOTP).performClick()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnSendOTP).getVisibility());
        assertFalse(anyDialogUp());

        Context app = RuntimeEnvironment.getApplication();
        // With no active network, the offline dialog shows and no code is issued.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fill(a, "Mina", "Akter", "mina@sentry.test", "Mina@2024", "01811000007");
        a.findViewById(R.id.btnSendOTP).performClick();
        assertTrue(offlineDialogShows(a));
        Backend.settle();
        assertNull(backend.server.lastCode("01811000007"));
    }

    @Test
    public void backTwiceLeavesRegistration() {
        RegistrationActivity a = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // The first press only warns. After 2.1 s the window has passed, so the second press warns
        // again. A third press 1.5 s later falls inside the window and finishes the screen,
        // placing the window between 1.5 s and 2.1 s.
        assertEquals("Press again to exit!!!", toastOf(a::onBackPressed));
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("Press again to exit!!!", toastOf(a::onBackPressed));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /**
     * Sets all five fields, so no value from an earlier case carries over.
     */
    private static void fill(RegistrationActivity a, String first, String last, String email, String password, String phone) {
        ((TextView) a.findViewById(R.id.edtUserFirstName)).setText(first);
        ((TextView) a.findViewById(R.id.edtUserLastName)).setText(last);
        ((TextView) a.findViewById(R.id.edtUserEmail)).setText(email);
        ((TextView) a.findViewById(R.id.edtPassword)).setText(password);
        ((TextView) a.findViewById(R.id.edtUserPhone)).setText(phone);
    }
}
