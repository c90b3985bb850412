/*
 * Exercises MainActivity after a login: its bottom-navigation tabs, the token calls at start, and
 * the Security tab. On that tab it covers the header, the branch status panel, arming and
 * disarming through a code dialog, and the schedule and notification-access dialogs. It also
 * drives the branch details screen with its add-gateway and add-sensor screens. Tests log in
 * through Backend.logIn or open, act on views, then poll with Backend.waitFor until the screen
 * shows the server's reply. Assertions read view texts, toasts caught by tapAndToast, the latest
 * dialog, stored preferences and the server state exposed by backend.server.
 */
package com.alrorio.sentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrorio.sentry.Common.PreferenceHelper;
import com.alrorio.sentry.Fragments.activity.ActivityFragment;
import com.alrorio.sentry.Fragments.energy.EnergyFragment;
import com.alrorio.sentry.Fragments.profile.ProfileFragment;
import com.alrorio.sentry.Fragments.security.SecurityFragment;
import com.alrorio.sentry.Service.AccessToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Set;

/**
 * MainActivity's tabs and start, and the Security tab's jobs (header, branch status, arm/disarm,
 * schedule, notification access, branch details with Add gateway / Add sensor).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    @Rule
    public final Backend backend = new Backend();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Takes id and text in pairs, so the arguments alternate int and String. An odd count fails on
     * the missing text.
     */
    private static void fill(Activity a, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) a.findViewById((int) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** Waits until the status panel shows state ("Activated"/"Deactivated"). */
    private static void waitStatus(Activity a, String state) {
        // The failure message carries the status text current when the assertion is built, to show
        // where the panel stood.
        assertTrue("status " + text(a, R.id.txtStatus), Backend.waitFor(() -> text(a, R.id.txtStatus).equals(state)));
    }

    /** Logs in and waits for the first branch's status. */
    private static Activity open(String user, String password) {
        // The sensor panel turning visible marks the first branch's status as loaded.
        Activity main = Backend.logIn(user, password);
        assertTrue(Backend.waitFor(() -> main.findViewById(R.id.sensorListLayout).getVisibility() == View.VISIBLE));
        return main;
    }

    private static void choose(Activity a, String store, String state) {
        // Selects every item whose text equals store, so the last match wins. If nothing matches,
        // the selection stays put and waitStatus passes only if the state already matches.
        Spinner spinner = a.findViewById(R.id.branchNameSpinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(store)) spinner.setSelection(i);
        }
        // Idling 100 ms lets the spinner's selection listener run before the status is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitStatus(a, state);
    }

    /** The latest dialog once it is up and holds view id. */
    private static Dialog dialogWith(int id) {
        // Waiting for a shown dialog that holds the given view skips dialogs still recorded from
        // earlier steps.
        assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null));
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the FAB menu and taps one of its items; returns the dialog it opens. */
    private static Dialog fabMenu(Activity main, int item, int dialogView) {
        // The menu item is clicked right after the FAB opens the menu.
        main.findViewById(R.id.fab).performClick();
        main.findViewById(item).performClick();
        return dialogWith(dialogView);
    }

    private static String tapAndToast(View view) {
        ShadowToast.reset();
        view.performClick();
        return Backend.waitForToast();
    }

    private static void enterCode(Dialog otp, String code) {
        int[] boxes = {R.id.edtNumberOne, R.id.edtNumberTwo, R.id.edtNumberThree, R.id.edtNumberFour,
                R.id.edtNumberFive, R.id.edtNumberSix};
        for (int i = 0; i < 6; i++) ((TextView) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
    }

    /** Bell -> confirmation -> Yes -> the code dialog (the code went to the user's phone and email). */
    private Dialog bellToCodeDialog(Activity main, String phone) {
        main.findViewById(R.id.imgAlarm).performClick();
        Dialog confirm = dialogWith(R.id.btnYes);
        // Yes sends a code and toasts the user's phone number; the confirmation closes and the
        // code dialog, found by its first digit box, replaces it.
        assertEquals("OTP sent to " + phone, tapAndToast(confirm.findViewById(R.id.btnYes)));
        assertFalse(confirm.isShowing());
        return dialogWith(R.id.edtNumberOne);
    }

    /** Another client's arm/disarm request, straight to the stand-in. */
    private void armFromElsewhere(int store, boolean arm) throws Exception {
        // setDoOutput makes this a POST. For example, store 2 and arm true post
        // {"securityStatus":true} to sentry/arm-disarm/?store_id=2 with a zonal account token. A
        // 200 confirms the server took it.
        URL url = new URL(BuildConfig.BASE_URL + "sentry/arm-disarm/?store_id=" + store);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + backend.server.issueToken("zonal@sentry.test"));
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"securityStatus\":" + arm + "}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    private static int icon(Activity a) {
        // Gives the drawable resource the weather icon was created from, so it can be compared
        // with R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(R.id.imgConditionImage)).getDrawable()).getCreatedFromResId();
    }

    private static Fragment shown(Activity main) {
        // The navigation host's primary navigation fragment is the tab currently shown.
        Fragment host = ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void bottomNavigationOpensEachTabSecurityFirst() {
        Activity main = Backend.logIn("manager@sentry.test", "Manager@123");
        Backend.settle();
        assertTrue(shown(main) instanceof SecurityFragment);
        // Tabs are clicked in this order, and the fragment at the same index must be showing after
        // each click. The run ends back on Security.
        int[] tabs = {R.id.navigation_temp, R.id.navigation_notification, R.id.navigation_more,
                R.id.navigation_profile, R.id.navigation_security};
        Class<?>[] screens = {EnergyFragment.class, ActivityFragment.class, UtilitiesFragment.class,
                ProfileFragment.class, SecurityFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Backend.settle();
            assertTrue(shown(main).getClass().getSimpleName(), screens[i].isInstance(shown(main)));
        }
        assertEquals("Security", text(main, R.id.txtFragmentName));
    }

    /** The receivers of the "reload" broadcast, and the connectivity listeners, now registered. */
    private static int receivers(Activity main) {
        // Local receivers of the main activity plus connectivity listeners; a tab that leaks a
        // registration raises this count.
        return Backend.localReceivers(main) + Backend.connectivityListeners().size();
    }

    @Test
    public void aTabLeftStopsItsClockAndReceivers() {
        // Threads present before login, so clocksSince can tell which clocks the visited screens
        // started.
        Set<Thread> earlier = Backend.clocks();
        Activity main = open("manager@sentry.test", "Manager@123");
        int registered = receivers(main);
        for (int tab : new int[]{R.id.navigation_notification, R.id.navigation_more,
                R.id.navigation_profile}) {
            main.findViewById(tab).performClick();
            Backend.settle();
        }
        Set<Thread> clocks = Backend.clocksSince(earlier);
        assertFalse(clocks.isEmpty());
        main.findViewById(R.id.navigation_security).performClick();
        Backend.settle();
        waitStatus(main, "Activated");
        // After returning to Security, the clocks started by the other tabs have stopped, and the
        // receiver count is back to its value at first open, so switching tabs does not pile up
        // registrations.
        assertTrue(Backend.stopped(clocks));
        assertEquals(registered, receivers(main));
    }

    @Test
    public void startGetsTheFcmTokenAndAnAccessTokenFromTheStandIn() {
        ShadowLog.clear();
        Backend.logIn("manager@sentry.test", "Manager@123");
        // Success logs under the "Receive" and "TAG" tags, with nothing under "AccessToken", show
        // both token calls at start went through.
        assertTrue(Backend.waitFor(() -> ShadowLog.getLogsForTag("Receive").stream()
                .anyMatch(l -> l.msg.equals("Access token successful"))));
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("retrieve token successful")));
        assertTrue(ShadowLog.getLogsForTag("AccessToken").isEmpty());
        // The call initAuth2Receiver makes, against the running stand-in's /token.
        String token = new AccessToken().getAccessToken();
        assertNotNull(token);
        // The prefix checked is the one the server returns from its /token reply.
        assertTrue(token, token.startsWith("ya29.stand-in-"));
    }

    @Test
    public void headerShowsNamesRoleDateAndTheCitysWeather() {
        Activity main = open("manager@sentry.test", "Manager@123");
        assertEquals("Welcome Rahim Uddin", text(main, R.id.txtUserName));
        assertEquals(main.getString(R.string.store_manager), text(main, R.id.txtUserTyp));
        // the header clock ticks each second: compare with the date at each look (midnight may pass)
        assertTrue(Backend.waitFor(() -> text(main, R.id.txtDate).equals(
                new SimpleDateFormat("dd MMM yyyy").format(System.currentTimeMillis()))));
        // Weather comes from the server for the branch's city.
        assertTrue(Backend.waitFor(() -> text(main, R.id.txtLocation).equals("Dhaka")));
        assertEquals("Partly cloudy", text(main, R.id.txtWeatherStatus));
        assertEquals("31°C", text(main, R.id.txtWeatherTemp));
        assertEquals("74%", text(main, R.id.txtHumidity));
        // The description picks the icon: "Partly cloudy" gives ic_cloudy here, and "Rain showers"
        // gives rainy below.
        assertEquals(R.drawable.ic_cloudy, icon(main));
        // Another city, another description: the icon follows it.
        Activity other = open("regional@sentry.test", "Regional@123");
        assertTrue(Backend.waitFor(() -> text(other, R.id.txtLocation).equals("Chattogram")));
        assertEquals("Rain showers", text(other, R.id.txtWeatherStatus));
        assertEquals(R.drawable.rainy, icon(other));
    }

    @Test
    public void branchStatusFollowsTheChosenBranchRefreshAndReload() throws Exception {
        Activity main = open("zonal@sentry.test", "Zonal@1234");
        Spinner spinner = main.findViewById(R.id.branchNameSpinner);
        // The zonal account sees two branches. The first, Gulshan 1, is chosen at start and stored
        // under "branchName".
        assertEquals(2, spinner.getCount());
        waitStatus(main, "Activated");
        assertEquals("Gulshan 1", PreferenceHelper.retriveData(main, "branchName"));
        assertEquals("1", text(main, R.id.txtGateway));
        assertEquals("3", text(main, R.id.txtSensor));
        assertEquals("Emergency Mode\nis ON", text(main, R.id.txtIncidentPlace));

        choose(main, "Dhanmondi 27", "Deactivated");
        // The stored int is 2, the same number later sent as store_id for Dhanmondi 27.
        assertEquals(2, PreferenceHelper.getIntValue(main));
        assertEquals("Dhanmondi 27", PreferenceHelper.retriveData(main, "branchName"));
        assertEquals("2", text(main, R.id.txtGateway));
        assertEquals("2", text(main, R.id.txtSensor));
        // A disarmed branch with a schedule shows the schedule, and the hint names the bell action
        // that would activate it.
        assertEquals("Security Schedule:\n10:00 PM to 07:00 AM", text(main, R.id.txtIncidentPlace));
        assertEquals("Press Bell Icon To Activate", text(main, R.id.txtArmDisarmStatus));

        // Pull to refresh picks up a change made elsewhere.
        armFromElsewhere(2, true);
        SwipeRefreshLayout swipe = main.findViewById(R.id.securityNotification_swipe);
        // After the pull, 2000 ms are idled so the refresh can run. The spinner must stop
        // refreshing once the new status has arrived.
        Backend.pull(swipe);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        waitStatus(main, "Activated");
        assertFalse(swipe.isRefreshing());

        // So does the "reload" broadcast a push sends.
        armFromElsewhere(2, false);
        // The reload broadcast is a local broadcast with extra "API" set to "reload". It refetches
        // the status without any user action.
        LocalBroadcastManager.getInstance(main).sendBroadcast(
                new Intent(SecurityFragment.ACTION_LOCATION_BROADCAST).putExtra("API", "reload"));
        waitStatus(main, "Deactivated");
        assertEquals("Maintenance Mode\nis OFF", text(main, R.id.txtIncidentPlace));

        // The next start restores the stored branch.
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner restored = again.findViewById(R.id.branchNameSpinner);
        // the stored branch's status is asked at once, apart from the branch list that fills the spinner
        assertTrue(Backend.waitFor(() -> restored.getSelectedItem() != null));
        waitStatus(again, "Deactivated");
        assertEquals("Dhanmondi 27", restored.getSelectedItem().toString());
    }

    @Test
    public void statusRulesWithoutGatewaysOrWithoutPermission() {
        // No overwrite permission: no FAB, the state instead of the bell hint, a bell that stops nothing.
        Activity main = open("corporate@sentry.test", "Corporate@123");
        waitStatus(main, "Activated");
        assertEquals("Activated", text(main, R.id.txtArmDisarmStatus));
        assertEquals(View.GONE, main.findViewById(R.id.fab).getVisibility());
        main.findViewById(R.id.imgAlarm).performClick();
        Backend.settle();
        // The bell did nothing for this user: the server's alarm for store 1 is still on.
        assertTrue(backend.server.isAlarmOn(1));
        choose(main, "Agrabad", "Deactivated");
        assertEquals("Deactivated", text(main, R.id.txtArmDisarmStatus));
        // No gateways: the gateway cell is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.gatewayLayout).getVisibility());
        assertEquals("1", text(main, R.id.txtSensor));
    }

    @Test
    public void armWithTheCodeFromThePhone() {
        Activity main = open("zonal@sentry.test", "Zonal@1234");
        choose(main, "Dhanmondi 27", "Deactivated");
        main.findViewById(R.id.imgAlarm).performClick();
        Dialog confirm = dialogWith(R.id.btnYes);
        assertEquals(main.getString(R.string._arm_this_branch), text(confirm, R.id.txtMessage));
        // No closes the confirmation without sending a code.
        confirm.findViewById(R.id.btnNo).performClick();
        assertFalse(confirm.isShowing());

        Dialog otp = bellToCodeDialog(main, "01711000002");
        String code = backend.server.lastCode("01711000002");
        // The same code went to the phone and the email.
        assertEquals(code, backend.server.lastCode("zonal@sentry.test"));
        // Continue with empty boxes is refused on the device with "OTP is not valid!!!".
        assertEquals("OTP is not valid!!!", tapAndToast(otp.findViewById(R.id.btnContinue)));
        // The typed code is whichever of 000000 and 111111 differs from the real one, so the
        // server is sure to reject it and the branch stays disarmed.
        enterCode(otp, code.equals("000000") ? "111111" : "000000");
        assertEquals("Invalid or expired OTP", tapAndToast(otp.findViewById(R.id.btnContinue)));
        assertTrue(otp.isShowing());
        assertFalse(backend.server.isArmed(2));
        // After the 60 s countdown a new code can be asked for.
        assertEquals(View.INVISIBLE, otp.findViewById(R.id.txtResendOTP).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("OTP sent to 01711000002", tapAndToast(otp.findViewById(R.id.txtResendOTP)));
        // After a resend the current code is read from lastArmDisarmCode.
        code = backend.server.lastArmDisarmCode();

        enterCode(otp, code);
        otp.findViewById(R.id.btnContinue).performClick();
        waitStatus(main, "Activated");
        assertFalse(otp.isShowing());
        assertTrue(backend.server.isArmed(2));
        assertEquals("Maintenance Mode\nis ON", text(main, R.id.txtIncidentPlace));
        assertEquals("Press Bell Icon To Deactivate", text(main, R.id.txtArmDisarmStatus));
        // Arming closes every dialog, not only the code dialog.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void disarmStopsTheAlarmAndDisarms() {
        Activity main = open("manager@sentry.test", "Manager@123");
        waitStatus(main, "Activated");
        assertTrue(backend.server.isAlarmOn(1));
        // A code dialog closed without a code stops nothing.
        bellToCodeDialog(main, "01711000001").findViewById(R.id.imgBack).performClick();
        Backend.settle();
        assertTrue(backend.server.isAlarmOn(1));
        Dialog otp = bellToCodeDialog(main, "01711000001");
        enterCode(otp, backend.server.lastArmDisarmCode());
        otp.findViewById(R.id.btnContinue).performClick();
        waitStatus(main, "Deactivated");
        assertFalse(otp.isShowing());
        assertFalse(backend.server.isArmed(1));
        // Disarming with the code also turns the branch's alarm off.
        assertFalse(backend.server.isAlarmOn(1));
        assertEquals("Press Bell Icon To Activate", text(main, R.id.txtArmDisarmStatus));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    private static void pickTime(View field, int hour, int minute) {
        field.performClick();
        assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the picker's time and confirms with its positive button. For example, 21:30 shows
        // as "09:30 PM" and 6:15 as "06:15 AM".
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void scheduleIsSentAndShownOnTheNextStatus() {
        Activity main = open("central@sentry.test", "Central@123");
        choose(main, "Agrabad", "Deactivated");
        Dialog schedule = fabMenu(main, R.id.fab1, R.id.btnSubmitTime);
        // Submitting with no time picked is refused with a toast, and the dialog stays open.
        assertEquals("Please input at least one time", tapAndToast(schedule.findViewById(R.id.btnSubmitTime)));
        assertTrue(schedule.isShowing());

        // Agrabad has no schedule yet, so both pickers open from an empty stored time.
        pickTime(schedule.findViewById(R.id.dateLayoutStart), 21, 30);
        pickTime(schedule.findViewById(R.id.dateLayoutEnd), 6, 15);
        assertEquals("09:30 PM", text(schedule, R.id.txtStartTime));
        assertEquals("06:15 AM", text(schedule, R.id.txtEndTime));
        assertEquals("Schedule updated: 09:30 PM to 06:15 AM", tapAndToast(schedule.findViewById(R.id.btnSubmitTime)));
        assertFalse(schedule.isShowing());
        String shown = "Security Schedule:\n09:30 PM to 06:15 AM";
        // The new schedule appears on the panel once the next status arrives, so the test polls
        // for it.
        assertTrue(Backend.waitFor(() -> text(main, R.id.txtIncidentPlace).equals(shown)));

        // The dialog opens again with the stored times.
        Dialog again = fabMenu(main, R.id.fab1, R.id.btnSubmitTime);
        assertEquals("09:30 PM", text(again, R.id.txtStartTime));
        assertEquals("06:15 AM", text(again, R.id.txtEndTime));
    }

    @Test
    public void notificationAccessShowsAndSavesTheFlags() {
        Activity main = open("zonal@sentry.test", "Zonal@1234");
        Dialog access = fabMenu(main, R.id.fab2, R.id.checkbox_message);
        CheckBox message = access.findViewById(R.id.checkbox_message);
        CheckBox notification = access.findViewById(R.id.checkbox_notification);
        // The message flag is loaded from the server after the dialog opens, so the test waits for
        // it to show checked.
        assertTrue(Backend.waitFor(message::isChecked));
        assertFalse(notification.isChecked());
        // A change left by closing the dialog is not saved later.
        notification.performClick();
        access.findViewById(R.id.imgBackTime).performClick();
        assertFalse(access.isShowing());

        Dialog again = fabMenu(main, R.id.fab2, R.id.checkbox_message);
        CheckBox message2 = again.findViewById(R.id.checkbox_message);
        // The second dialog still shows the saved flags, proving the earlier toggle was dropped.
        // Unchecking message and submitting saves it.
        assertTrue(Backend.waitFor(message2::isChecked));
        message2.performClick();
        assertEquals("Notification Control Successfully Changed.", tapAndToast(again.findViewById(R.id.btnSubmitTime)));
        assertFalse(again.isShowing());

        Dialog third = fabMenu(main, R.id.fab2, R.id.checkbox_message);
        Backend.settle();
        // After settling, the third dialog shows both flags off, as saved.
        assertFalse(((CheckBox) third.findViewById(R.id.checkbox_message)).isChecked());
        assertFalse(((CheckBox) third.findViewById(R.id.checkbox_notification)).isChecked());
    }

    private static String rows(Activity a, int recycler) {
        RecyclerView list = a.findViewById(recycler);
        // Measuring and laying out the list at 1000 by 4000 makes it create rows, so visibleTexts
        // has views to read. A list that is not visible yields "".
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getVisibility() == View.VISIBLE ? Backend.visibleTexts(list) : "";
    }

    @Test
    public void branchDetailsListsAndShowsAddedGatewayAndSensor() {
        Activity main = open("central@sentry.test", "Central@123");
        choose(main, "Agrabad", "Deactivated");
        main.findViewById(R.id.sensorListLayout).performClick();
        ActivityController<BranchDetailsActivity> details =
                Robolectric.buildActivity(BranchDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertTrue(Backend.waitFor(() -> rows(details.get(), R.id.sensorRecycler).contains("Loading Bay")));
        assertEquals("Agrabad", text(details.get(), R.id.branchName));
        // Agrabad has no gateways yet, so the gateway card is gone.
        assertEquals(View.GONE, details.get().findViewById(R.id.gatewayCard).getVisibility());

        details.get().findViewById(R.id.fabAddGateway).performClick();
        Intent add = shadowOf(details.get()).getNextStartedActivity();
        AddGateway gateway = Robolectric.buildActivity(AddGateway.class, add).setup().get();
        // Pausing and stopping details while an add screen is in front, then restarting it after
        // the save, follows the return path. Only that return makes the list show the new item.
        details.pause().stop();
        fill(gateway, R.id.editTextName, "Yard Gateway", R.id.editTextGatewayNumber, "GW-3001",
                R.id.editTextSerialNumber, "SN-G3001", R.id.editTextLocation, "Yard");
        assertEquals("Gateway GW-3001 added to Agrabad", tapAndToast(gateway.findViewById(R.id.submitButton)));
        assertTrue(gateway.isFinishing());
        details.restart().start().resume();
        assertTrue(Backend.waitFor(() -> rows(details.get(), R.id.gatewayRecycler).contains("Yard")));

        details.get().findViewById(R.id.fabAddSensor).performClick();
        add = shadowOf(details.get()).getNextStartedActivity();
        AddSensor sensor = Robolectric.buildActivity(AddSensor.class, add).setup().get();
        details.pause().stop();
        Spinner types = sensor.findViewById(R.id.sensorTypeSpinner);
        // The sensor types arrive later; five are expected, and index 2 is "Smoke".
        assertTrue(Backend.waitFor(() -> types.getCount() == 5));
        types.setSelection(2);
        assertEquals("Smoke", types.getSelectedItem().toString());
        fill(sensor, R.id.editTextName, "Yard Smoke", R.id.editTextSensorNumber, "S-3002", R.id.editTextSerialNumber,
                "SN-S3002", R.id.editTextLocation, "Yard Shed", R.id.editTextGatewayNumber, "GW-3001");
        assertEquals("Sensor S-3002 added to Agrabad", tapAndToast(sensor.findViewById(R.id.submitButton)));
        assertTrue(sensor.isFinishing());
        details.restart().start().resume();
        assertTrue(Backend.waitFor(() -> rows(details.get(), R.id.sensorRecycler).contains("Yard Shed")));
        String sensors = rows(details.get(), R.id.sensorRecycler);
        assertTrue(sensors, sensors.contains("Yard Shed") && sensors.contains("Smoke")
                && sensors.contains("Loading Bay"));
    }

    @Test
    public void branchDetailsRowReusedForAnotherSensorShowsThatSensorsHeaderAndColour() {
        open("manager@sentry.test", "Manager@123"); // Gulshan 1: two online sensors and a camera
        BranchDetailsActivity details = Robolectric.buildActivity(BranchDetailsActivity.class).setup().get();
        RecyclerView list = details.findViewById(R.id.sensorRecycler);
        // The list holds three items for Gulshan 1.
        assertTrue(Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        // One row shown for one sensor after another, as scrolling reuses rows.
        RecyclerView.Adapter<RecyclerView.ViewHolder> sensors = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // One holder is bound to several positions in turn, as when a scrolled row is reused. The
        // header text and status colour must follow the item each time.
        RecyclerView.ViewHolder row = sensors.createViewHolder(list, 0);
        TextView header = row.itemView.findViewById(R.id.txtSensorStatusHeader);
        TextView status = row.itemView.findViewById(R.id.txtSensorStatus);
        sensors.bindViewHolder(row, 0);
        assertEquals(Color.GREEN, status.getCurrentTextColor());
        // The camera row shows its name under "Sensor Name" in the location field's colour.
        // Rebinding to a sensor restores the "Status" header.
        sensors.bindViewHolder(row, 2);
        assertEquals("CAM-01", status.getText().toString());
        assertEquals("Sensor Name", header.getText().toString());
        assertEquals(((TextView) row.itemView.findViewById(R.id.txtLocation)).getCurrentTextColor(), status.getCurrentTextColor());
        sensors.bindViewHolder(row, 1);
        assertEquals("Online", status.getText().toString());
        assertEquals("Status", header.getText().toString());
    }

    @Test
    public void addGatewayNamesTheMissingFieldAndKeepsRejectedInput() {
        open("manager@sentry.test", "Manager@123");
        AddGateway gateway = Robolectric.buildActivity(AddGateway.class).setup().get();
        fill(gateway, R.id.editTextName, "Second");
        gateway.findViewById(R.id.submitButton).performClick();
        // A missing gateway number sets an error on that field.
        assertNotNull(((TextView) gateway.findViewById(R.id.editTextGatewayNumber)).getError());
        fill(gateway, R.id.editTextGatewayNumber, "GW-1001", R.id.editTextSerialNumber, "SN-X",
                R.id.editTextLocation, "Roof");
        // GW-1001 already exists on the server, so the screen stays open with the typed input.
        assertEquals("Gateway GW-1001 already exists", tapAndToast(gateway.findViewById(R.id.submitButton)));
        assertFalse(gateway.isFinishing());

        // With no intent, the branch name shown is Gulshan 1, the branch chosen at login.
        assertEquals("Gulshan 1", text(gateway, R.id.branchNameTextView));
    }
}
