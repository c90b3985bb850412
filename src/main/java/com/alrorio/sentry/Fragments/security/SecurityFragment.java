/*
 * Shows the security state of one branch and lets a user with override permission arm or disarm it
 * after a one-time code. onCreateView binds the views, reads the stored token, branch id and
 * override flag, then loads the weather and the branch list and calls getEmergencyStatusCheck.
 * That method redraws the status card and sets what the bell icon does in the current state. The
 * bell leads through a yes/no dialog, a code request, a six-box code dialog and a verify call to
 * an arm or disarm request, after which status is fetched again. A floating menu opens the
 * schedule and notification-access dialogs, and a local broadcast or pull-to-refresh triggers a
 * status reload.
 */
package com.alrorio.sentry.Fragments.security;

import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrorio.sentry.BranchDetailsActivity;
import com.alrorio.sentry.Common.CustomLoading;
import com.alrorio.sentry.Common.NetWorkChecking;
import com.alrorio.sentry.Common.NetworkChangeListener;
import com.alrorio.sentry.Common.PreferenceHelper;
import com.alrorio.sentry.Fragments.energy.EnergyViewModel;
import com.alrorio.sentry.Model.AccessControlRequest;
import com.alrorio.sentry.Model.ArmDisarmRequest;
import com.alrorio.sentry.Model.BranchListResponse;
import com.alrorio.sentry.Model.OTPVerifyArmDisarmResquest;
import com.alrorio.sentry.Model.ScheduleTimeRequest;
import com.alrorio.sentry.Model.SendOTPArmRequest;
import com.alrorio.sentry.Model.WeatherInfoResponse;
import com.alrorio.sentry.R;
import com.alrorio.sentry.Service.MyFirebaseInstanceService;
import com.alrorio.sentry.ViewModel.ArmDisarmViewModel;
import com.alrorio.sentry.ViewModel.OTPVerificationViewModel;
import com.alrorio.sentry.ViewModel.SendOTPViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SecurityFragment extends Fragment {
    /**
     * Assigned by whichever code-request method runs (sendOTP, sendOTPStop, resendOTP). Each asks
     * a ViewModelProvider scoped to this fragment, so all three get the same ViewModel instance.
     */
    private SendOTPViewModel sendOTPViewModel;
    /**
     * Fetched each time a code dialog's Continue button is pressed, from a provider scoped to this
     * fragment, like the other ViewModels.
     */
    private OTPVerificationViewModel otpVerificationViewModel;
    private AppCompatButton btnEmergency;
    /**
     * Supplies only the weather data. Status, branch, schedule and access calls go through
     * armDisarmViewModel.
     */
    private EnergyViewModel viewModel;
    private TextView txtDate, txtUserName, txtUserType, txtLocation, txtWeatherStatus, txtWeatherTemp, txtHumidity, txtFragmentName, txtGateway,
            txtSensor, txtStatus;
    TextView txtNotification, txtSetSchedule;
    private LinearLayout layoutSearch, gatewayLayout, sensorLayout, statusLayout;
    /**
     * True while the floating menu is expanded. The main button flips it, and the schedule and
     * notification dialogs set it back to false when they close the menu.
     */
    Boolean isOpen = false;
    private Animation fab_close, fab_open, fab_clock, fab_anticlock;
    private FloatingActionButton fab_main, fab1_setTime, fab2_access;
    private CircleImageView profileImage;
    private AppCompatImageView imgConditionImage, imgAlarm;
    private SwipeRefreshLayout notification_swipe;
    /**
     * Holds a NetworkChangeListener for the system connectivity action. broadcastIntent registers
     * it and onDestroyView unregisters it.
     */
    private BroadcastReceiver broadcastReceiver = null;
    /**
     * Kept in a field so that onDestroyView can unregister the same instance from
     * LocalBroadcastManager.
     */
    private BroadcastReceiver reloadReceiver;
    /**
     * Updates the date label once a second. It is created in currentDateTime and cancelled in
     * onDestroyView, so currentDateTime must run before the view can be destroyed.
     */
    private Timer timer;
    private String token, user_type, phoneNumber = "";
    private ArmDisarmViewModel armDisarmViewModel;
    /**
     * At most one countdown runs at a time, because startTimer cancels the previous one before it
     * creates a new one.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Milliseconds left in the current code window. Each tick updates it and updateCountDownText
     * formats it.
     */
    private long mTimeLeftInMillis = START_TIME_IN_MILLIS;
    /**
     * Point at the boxes of the code dialog built most recently. Both dialog builders reassign
     * them, so the watchers and the Continue handler read the dialog just shown.
     */
    private AppCompatEditText edtNumberOne, edtNumberTwo, edtNumberThree, edtNumberFour, edtNumberFive, edtNumberSix;
    private TextView txtResendOTP, txtTimer;
    private CustomLoading customLoading;
    private AppCompatButton btnArmDisarm, btnMaintenance;
    /**
     * Whether this user may arm or disarm. It starts from preferences, and each status response
     * overwrites it and saves it back. It decides whether the bell opens the code flow and whether
     * the floating menu shows.
     */
    private Boolean over_write;
    /**
     * Branch id used for the status, arm/disarm, alarm-stop and schedule requests. It is read from
     * preferences at start and read again whenever the spinner selects a branch. A value of 0
     * makes getEmergencyStatusCheck do nothing.
     */
    private int id;
    int user_id;
    private View sensorListLayout;
    /**
     * Length of each code window, 60000 ms, so the resend link reappears after one minute.
     */
    private static final long START_TIME_IN_MILLIS = 60000;
    private AppCompatTextView txtIncidentPlace, txtArmDisarmStatus, txtActivity;
    /**
     * Values that notificationMode sends. Only the check-box listeners change them, and
     * checkNotification resets both to false when the access dialog opens.
     */
    private Boolean checkBoxMessage = false, checkboxNotification = false;
    private ConstraintLayout secondLayout;
    private AppCompatSpinner branchNameSpinner;
    private String branchName, endTime, startTime, totalBranch;
    /**
     * Id of the branch last picked in the spinner. The same value is saved to preferences and then
     * read back into id.
     */
    private int branchId;
    /**
     * Set by the first Back press and cleared 2000 ms later. A second press while it is set
     * finishes the activity.
     */
    private boolean isBackPressedOnce = false;
    private boolean isItemSelected = false;
    private LinearLayoutCompat branchLayout;
    private LinearLayout layoutActivitySpinner;
    /**
     * Action string built from the service class name plus a suffix. Two kinds of extra travel on
     * this action: "API" = "reload" is received here to refresh status, and "STATUS" = "clicked"
     * is sent from here when the bell state is drawn or the bell is pressed.
     */
    public static final String ACTION_LOCATION_BROADCAST =
            MyFirebaseInstanceService.class.getName() + "TempBroadcast";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_seccurity, container, false);
        // Views must be bound first, because every later step in this method writes to them or
        // attaches listeners to them.
        initViews(root);
        toolbarSettings(root);
        floatButtonSettings(root);
        currentDateTime();
        // Created before branchList, which shows the loading overlay straight away.
        customLoading = new CustomLoading(getContext());
        // The receiver is created before broadcastIntent registers it with the context.
        broadcastReceiver = new NetworkChangeListener();
        broadcastIntent();
        // Both ViewModels are scoped to this fragment. They must exist before getWeatherInfo and
        // branchList use them below.
        viewModel = new ViewModelProvider(this).get(EnergyViewModel.class);
        armDisarmViewModel = new ViewModelProvider(this).get(ArmDisarmViewModel.class);
        token = PreferenceHelper.retriveData(getContext(), "userToken");
        // The stored user id must be a decimal integer string. Otherwise parseInt throws
        // NumberFormatException and the view is not created.
        user_id = Integer.parseInt(PreferenceHelper.retriveData(getContext(), "userID"));
        user_type = PreferenceHelper.retriveData(getContext(), "userType");
        // Last override flag saved by a status response. It is used until the first response of
        // this session replaces it.
        over_write = PreferenceHelper.getBooleanValue(getContext());
        // Last branch id saved by the spinner. The code treats 0 as no saved branch.
        id = PreferenceHelper.getIntValue(getContext());
        Log.e("over_write", "onCreateView: " + over_write);
        Log.e("USR_TYPE", "onCreateView: " + user_type.toString());
        getWeatherInfo(token);
        // Both paths load the branch list and hide branchLayout. A saved id also shows
        // layoutActivitySpinner. When id is 0, the first status fetch below is skipped and status
        // waits for the spinner to report a branch.
        if (id == 0) {
            branchLayout.setVisibility(View.GONE);
            branchList();
        } else {
            branchList();
            layoutActivitySpinner.setVisibility(View.VISIBLE);
            branchLayout.setVisibility(View.GONE);
        }

        // Hidden until a status response shows that the user has override permission.
        fab_main.setVisibility(View.GONE);

        // On a pull, the indicator spins for 2000 ms and is then stopped. The weather and status
        // reloads are then posted to the root view's queue and use the branch id held at that
        // moment.
        notification_swipe.setOnRefreshListener(() -> {
            notification_swipe.setColorScheme(R.color.refresh_blue, R.color.refresh_purple, R.color.refresh_green, R.color.refresh_orange);
            new Handler().postDelayed(() -> {
                notification_swipe.setRefreshing(false);
                root.post(() -> {
                    // Reload weather and security status
                    getWeatherInfo(token);
                    getEmergencyStatusCheck(id);
                });
            }, 2000);
        });
        // Another component can force a status reload by sending this action with extra "API" set
        // to "reload". The id used is the one held at receive time. onDestroyView unregisters it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String status = intent.getStringExtra("API");
                // The null check comes first, so a broadcast on this action without an "API" extra
                // is ignored.
                if (status != null && status.equals("reload")) {
                    getEmergencyStatusCheck(id);
                }
            }
        }, new IntentFilter(ACTION_LOCATION_BROADCAST));
        // Initial status load for the saved branch. It does nothing when id is 0.
        getEmergencyStatusCheck(id);
        return root;
    }

    /**
     * Fetches the branches for this token, fills the spinner, selects the branch whose name was
     * saved last, and attaches a listener that saves and loads whichever branch is picked. The
     * loading overlay shown here is dismissed by setDeviceNameList on success, or by the else
     * branch when the response is null.
     */
    private void branchList() {
        customLoading.showLoading("Loading...");
        armDisarmViewModel.branchListResponse(token)
                .observe(requireActivity(), branchListResponse -> {
                    if (branchListResponse != null) {
                        // The branch count is kept as text and only logged.
                        totalBranch = branchListResponse.getTotalStores().toString();
                        Log.e("checkNoBranch", "branchList: " + totalBranch);
                        setDeviceNameList(branchListResponse.getData());
                        // The spinner is shown only after its adapter is set.
                        branchNameSpinner.setVisibility(View.VISIBLE);
                        String savedBranchName = PreferenceHelper.retriveData(getContext(), "branchName");
                        // Stays -1 when no name was saved or no branch has exactly that name, and
                        // the spinner then keeps its first item. Example: a saved name matching
                        // the third branch gives savedPosition 2.
                        int savedPosition = -1;
                        if (!TextUtils.isEmpty(savedBranchName)) {
                            for (int i = 0; i < branchListResponse.getData().size(); i++) {
                                BranchListResponse.Data branchData = branchListResponse.getData().get(i);
                                if (savedBranchName.equals(branchData.getStoreName())) {
                                    savedPosition = i;
                                    break;
                                }
                            }
                        }
                        if (savedPosition >= 0) {
                            branchNameSpinner.setSelection(savedPosition);
                        }
                        // The spinner reports its current selection to this listener once laid
                        // out, so the restored branch, or else the first one, is loaded without a
                        // tap.
                        branchNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // The cast holds because setDeviceNameList builds the adapter from
                                // the BranchListResponse.Data list.
                                BranchListResponse.Data selectedBranch = (BranchListResponse.Data) adapterView.getSelectedItem();

                                branchName = selectedBranch.getStoreName().toString();
                                branchId = selectedBranch.getId();
                                // The name and id are saved so the next start restores this
                                // branch. id is then read back from preferences so every later
                                // request targets the picked branch.
                                PreferenceHelper.insertData(getContext(), "branchName", branchName);
                                PreferenceHelper.insertData(getContext(), branchId);
                                id = PreferenceHelper.getIntValue(getContext());
                                Log.e("TAG", "onItemSelected: " + branchId);
                                Log.e("TAG", "onItemSelected: " + branchName);
                                branchNameSpinner.setSelection(i);
                                // Reloads status for the picked branch. The overlay is dismissed
                                // right after the call, not when the response arrives.
                                getEmergencyStatusCheck(branchId);
                                customLoading.dismissLoading();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    } else {
                        Toast.makeText(getContext(), "Branch Not Found", Toast.LENGTH_SHORT).show();
                        customLoading.dismissLoading();
                    }
                });
    }


    /**
     * The ArrayAdapter shows each item through its toString, using custom_item for the closed
     * spinner and layout_spinner_dropdown for the open list.
     */
    private void setDeviceNameList(List<BranchListResponse.Data> data) {
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(
                getActivity(), R.layout.custom_item, data);
        arrayAdapter.setDropDownViewResource(R.layout.layout_spinner_dropdown);
        branchNameSpinner.setAdapter(arrayAdapter);
        // Ends the overlay that branchList showed.
        customLoading.dismissLoading();
    }


    /**
     * Ticks the two boxes from the server's current settings. Each value is compared as text, so
     * only "false" leaves a box unchecked and any other value checks it. A null response leaves
     * both boxes as they were.
     */
    private void getAccessControlStatus(CheckBox messageCheckBox, CheckBox notificationCheckBox, CheckBox maintenanceCheckBox) {
        armDisarmViewModel.accessControlStatusResponse(token)
                .observe(getViewLifecycleOwner(), accessControlStatusResponse -> {
                    if (accessControlStatusResponse != null) {
                        if (accessControlStatusResponse.getMessageStatus().toString().equals("false")) {
                            messageCheckBox.setChecked(false);
                        } else {
                            messageCheckBox.setChecked(true);
                        }
                        if (accessControlStatusResponse.getNotificationStatus().toString().equals("false")) {
                            notificationCheckBox.setChecked(false);
                        } else {
                            notificationCheckBox.setChecked(true);
                        }
                    }
                });
    }


    /**
     * Fetches status for the given branch and redraws the card. The guard skips branch 0 and any
     * moment when the fragment has no view, because getViewLifecycleOwner throws while no view
     * exists.
     */
    private void getEmergencyStatusCheck(int branchId) {
        if (branchId != 0 && isAdded() && getView() != null) {
            armDisarmViewModel.emergencyStatusCheckResponse(token, branchId)
                    .observe(getViewLifecycleOwner(), statusCheckResponse -> {
                        if (statusCheckResponse != null) {
                            // The server's override permission replaces the stored one and is
                            // saved, so the next start begins with it.
                            over_write = statusCheckResponse.getSecurityOverwritePermission();
                            PreferenceHelper.insertBooleanValue(getContext(), over_write);
                            Log.e("TAG", "getEmergencyStatusCheckSelect: " + statusCheckResponse.getSecuritySchedule());
                            Integer totalGateways = statusCheckResponse.getTotalGateways();
                            // With no gateways, or no gateway count, the gateway cell is hidden and
                            // the sensor and status cells at weight 1 each take half the row.
                            // Otherwise all three cells at weight 1 take a third each.
                            if (totalGateways == null || totalGateways == 0) {
                                gatewayLayout.setVisibility(View.GONE);
                                LinearLayout.LayoutParams sensorParams = (LinearLayout.LayoutParams) sensorLayout.getLayoutParams();
                                LinearLayout.LayoutParams statusParams = (LinearLayout.LayoutParams) statusLayout.getLayoutParams();
                                sensorParams.weight = 1.0f;
                                statusParams.weight = 1.0f;
                                sensorLayout.setLayoutParams(sensorParams);
                                statusLayout.setLayoutParams(statusParams);
                            } else {
                                gatewayLayout.setVisibility(View.VISIBLE);
                                LinearLayout.LayoutParams gatewayParams = (LinearLayout.LayoutParams) gatewayLayout.getLayoutParams();
                                LinearLayout.LayoutParams sensorParams = (LinearLayout.LayoutParams) sensorLayout.getLayoutParams();
                                LinearLayout.LayoutParams statusParams = (LinearLayout.LayoutParams) statusLayout.getLayoutParams();
                                gatewayParams.weight = 1.0f;
                                sensorParams.weight = 1.0f;
                                statusParams.weight = 1.0f;
                                gatewayLayout.setLayoutParams(gatewayParams);
                                sensorLayout.setLayoutParams(sensorParams);
                                statusLayout.setLayoutParams(statusParams);
                                txtGateway.setText(totalGateways.toString());
                            }
                            // The sensor count is shown whatever the gateway count is.
                            txtSensor.setText(statusCheckResponse.getTotalSensors().toString());

                            // A false maintenance status draws the disarmed card with green
                            // Deactivated text and the disarm background. The start and end times
                            // are saved under "statTime" and "endTime" so the schedule dialog can
                            // prefill them.
                            if (!statusCheckResponse.getMaintenanceStatus()) {
                                PreferenceHelper.insertData(getContext(), "statTime", statusCheckResponse.getStartTime());
                                PreferenceHelper.insertData(getContext(), "endTime", statusCheckResponse.getEndTime());
                                sensorListLayout.setVisibility(View.VISIBLE);
                                txtStatus.setText("Deactivated");
                                txtStatus.setTextColor(getResources().getColor(R.color.refresh_green));
                                secondLayout.setBackgroundResource(R.drawable.disarm_bg);
                                String overallMsg = statusCheckResponse.getOverallMsg();
                                // Known prefixes are split onto two lines. Example: "Security
                                // Schedule: 09:00 AM - 05:00 PM" splits on ": " into "Security
                                // Schedule" and the times; "09:00" has no space after its colon,
                                // so it does not split there. If the separator occurs more than
                                // once, parts.length is not 2 and the label keeps its earlier
                                // text.
                                if (overallMsg.startsWith("Security Schedule:")) {
                                    String[] parts = overallMsg.split(": ");
                                    if (parts.length == 2) {
                                        txtIncidentPlace.setText(parts[0] + ":\n" + parts[1]);
                                    }
                                } else if (overallMsg.startsWith("Maintenance Mode is")) {
                                    // Example: "Maintenance Mode is ON" splits on " is " into
                                    // "Maintenance Mode" and "ON", shown as "Maintenance Mode"
                                    // above "is ON". The Emergency branch below works the same
                                    // way.
                                    String[] parts = overallMsg.split(" is ");
                                    if (parts.length == 2) {
                                        txtIncidentPlace.setText(parts[0] + "\nis " + parts[1]);
                                    }
                                } else if (overallMsg.startsWith("Emergency Mode is")) {
                                    String[] parts = overallMsg.split(" is ");
                                    if (parts.length == 2) {
                                        txtIncidentPlace.setText(parts[0] + "\nis " + parts[1]);
                                    }
                                } else {
                                    txtIncidentPlace.setText(overallMsg);
                                }
                                // The last-activity line is shown only in the armed state.
                                txtActivity.setVisibility(View.INVISIBLE);
                                // With override permission, a bell press starts the arm flow:
                                // permissionOTPOn, then sendOTP and the code dialog. The broadcast
                                // tells receivers of this action that status was drawn.
                                if (over_write) {
                                    imgAlarm.setClickable(true);
                                    txtArmDisarmStatus.setText("Press Bell Icon To Activate");
                                    fab_main.setVisibility(View.VISIBLE);
                                    Intent intent = new Intent(ACTION_LOCATION_BROADCAST);
                                    intent.putExtra("STATUS", "clicked");
                                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                                    imgAlarm.setOnClickListener(view -> {
                                        permissionOTPOn();
                                    });

                                } else {
                                    // Without permission the menu is hidden and this branch
                                    // attaches no new bell listener.
                                    txtArmDisarmStatus.setText("Deactivated");
                                    fab_main.setVisibility(View.GONE);
                                    Intent intent = new Intent(ACTION_LOCATION_BROADCAST);
                                    intent.putExtra("STATUS", "clicked");
                                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                                }
                            } else if (statusCheckResponse.getMaintenanceStatus()) {
                                PreferenceHelper.insertData(getContext(), "statTime", statusCheckResponse.getStartTime());
                                PreferenceHelper.insertData(getContext(), "endTime", statusCheckResponse.getEndTime());
                                sensorListLayout.setVisibility(View.VISIBLE);
                                txtStatus.setText("Activated");
                                txtStatus.setTextColor(getResources().getColor(R.color.notification_color_red));
                                secondLayout.setBackgroundResource(R.drawable.arm_bg);
                                String overallMsg = statusCheckResponse.getOverallMsg();
                                // Set here and again in the override branch below, so the
                                // Activated text of the non-override branch replaces it only when
                                // the user lacks permission.
                                txtArmDisarmStatus.setText("Press Bell Icon To Deactivate");
                                if (overallMsg.startsWith("Security Schedule:")) {
                                    String[] parts = overallMsg.split(": ");
                                    if (parts.length == 2) {
                                        txtIncidentPlace.setText(parts[0] + ":\n" + parts[1]);
                                    }
                                } else if (overallMsg.startsWith("Maintenance Mode is")) {
                                    String[] parts = overallMsg.split(" is ");
                                    if (parts.length == 2) {
                                        txtIncidentPlace.setText(parts[0] + "\nis " + parts[1]);
                                    }
                                } else if (overallMsg.startsWith("Emergency Mode is")) {
                                    String[] parts = overallMsg.split(" is ");
                                    if (parts.length == 2) {
                                        txtIncidentPlace.setText(parts[0] + "\nis " + parts[1]);
                                    }
                                } else {
                                    txtIncidentPlace.setText(overallMsg);
                                }


                                // getLastNotification must be present in this state. Its four
                                // fields build one comma-separated line.
                                String createdAt = statusCheckResponse.getLastNotification().getCreatedAt();
                                String branchAddress = statusCheckResponse.getLastNotification().getBranchAddress();
                                String branchName = statusCheckResponse.getLastNotification().getBranchName();
                                String message = statusCheckResponse.getLastNotification().getMessage();

                                // The text joins createdAt, branchName, branchAddress and message
                                // with ", ". Each separator is two characters, so each span starts
                                // at the sum of the earlier field lengths plus 2 per separator.
                                SpannableString spannableString = new SpannableString(createdAt + ", " + branchName + ", " + branchAddress + ", " + message);

                                // Example: "10:00", "North", "Main St" and "Door open" give
                                // "10:00, North, Main St, Door open". The address starts at 5 + 5
                                // + 2 + 2 = 14 and ends at 21, and is made bold black.
                                int startBoldBlack = createdAt.length() + branchName.length() + 2 + 2 + 0;
                                int endBoldBlack = startBoldBlack + branchAddress.length();
                                spannableString.setSpan(new StyleSpan(Typeface.BOLD), startBoldBlack, endBoldBlack, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), startBoldBlack, endBoldBlack, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                // The branch name starts one separator after createdAt: 5 + 2 = 7
                                // up to 12 in the example, covering "North", in bold only.
                                int startBold = createdAt.length() + 2 + 0;
                                int endBold = startBold + branchName.length();
                                spannableString.setSpan(new StyleSpan(Typeface.BOLD), startBold, endBold, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                // The message starts one separator after the address: 21 + 2 = 23
                                // up to 32 in the example, which is the end of the text, in red.
                                int startRed = endBoldBlack + 2 + 0;
                                int endRed = startRed + message.length();
                                spannableString.setSpan(new ForegroundColorSpan(Color.RED), startRed, endRed, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                txtActivity.setText(spannableString);
                                // The line is hidden when the notification has no branch address.
                                if (statusCheckResponse.getLastNotification().getBranchAddress().isEmpty()) {
                                    txtActivity.setVisibility(View.INVISIBLE);
                                } else {
                                    txtActivity.setVisibility(View.VISIBLE);
                                }
                                // With override permission the bell starts the disarm flow and
                                // broadcasts the click. Without it, the bell only broadcasts the
                                // click and the floating menu is hidden.
                                if (over_write) {
                                    imgAlarm.setClickable(true);
                                    txtArmDisarmStatus.setText("Press Bell Icon To Deactivate");
                                    fab_main.setVisibility(View.VISIBLE);
                                    imgAlarm.setOnClickListener(view -> {
                                        // The alarm is stopped only after a verified code, by
                                        // toStopAlam in showOtpVerificationDialogStop.
                                        permissionOTP();
                                        Intent intent = new Intent(ACTION_LOCATION_BROADCAST);
                                        intent.putExtra("STATUS", "clicked");
                                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                                    });
                                } else {
                                    txtArmDisarmStatus.setText("Activated");
                                    fab_main.setVisibility(View.GONE);
                                    imgAlarm.setClickable(true);
                                    imgAlarm.setOnClickListener(view -> {
                                        Intent intent = new Intent(ACTION_LOCATION_BROADCAST);
                                        intent.putExtra("STATUS", "clicked");
                                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                                    });
                                }
                            } else {
                                Log.e("TAG", "Data Not Found");
                            }
                        } else {
                            Log.e("TAG", "Data not found");
                        }
                    });
        } else {
            Log.e("TAG", "getEmergencyStatusCheck: " + branchId);
        }
    }

    /**
     * Asks for confirmation before arming and sets the message to the arm text. Yes requests a
     * code through sendOTP and closes the dialog; No only closes it. Touches outside the dialog do
     * not dismiss it.
     */
    private void permissionOTPOn() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View itemView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_otp_permission_alert_dialog,
                null
        );
        AppCompatButton btnNo = itemView.findViewById(R.id.btnNo);
        AppCompatButton btnYes = itemView.findViewById(R.id.btnYes);
        AppCompatTextView txtMessage = itemView.findViewById(R.id.txtMessage);
        txtMessage.setText(R.string._arm_this_branch);
        builder.setView(itemView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // The transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        btnNo.setOnClickListener(v1 -> {
            alertDialog.dismiss();
        });
        btnYes.setOnClickListener(v -> {
            sendOTP();
            alertDialog.dismiss();
        });
    }

    /**
     * Uses the same confirmation layout as permissionOTPOn but keeps the layout's own message, and
     * Yes leads to sendOTPStop for disarming.
     */
    private void permissionOTP() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View itemView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_otp_permission_alert_dialog,
                null
        );
        AppCompatButton btnNo = itemView.findViewById(R.id.btnNo);
        AppCompatButton btnYes = itemView.findViewById(R.id.btnYes);
        builder.setView(itemView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        btnNo.setOnClickListener(v1 -> {
            alertDialog.dismiss();
        });
        btnYes.setOnClickListener(v -> {
            sendOTPStop();
            alertDialog.dismiss();
        });
    }

    /**
     * Asks the server to stop the alarm for branch id. The response is only logged.
     */
    private void toStopAlam(String token) {
        armDisarmViewModel.alarmStopResponse(token, id)
                .observe(getViewLifecycleOwner(), alarmStopResponse -> {
                    if (alarmStopResponse != null) {
                        Log.e("TAG", "toStopAlam: " + alarmStopResponse.getMessage());
                    }
                });
    }

    /**
     * Requests a code sent to the stored phone and email and, on status 200, opens the disarm code
     * dialog. Any other status, or a null response, shows a toast. Every path dismisses the
     * loading overlay.
     */
    private void sendOTPStop() {
        customLoading.showLoading("Loading...");
        SendOTPArmRequest sendOTPRequest = new SendOTPArmRequest(
        );
        sendOTPRequest.setPhone(PreferenceHelper.retriveData(getContext(), "userPhoneNumber"));
        sendOTPRequest.setEmail(PreferenceHelper.retriveData(getContext(), "userEmail"));
        Log.e("phone", PreferenceHelper.retriveData(getContext(), "userPhoneNumber"));
        sendOTPViewModel = new ViewModelProvider(this).get(SendOTPViewModel.class);
        sendOTPViewModel.getOTPArm_Disarm(sendOTPRequest).observe(getViewLifecycleOwner(), sendOTPResponse -> {
            if (sendOTPResponse != null) {
                if (sendOTPResponse.getStatusCode() == 200) {
                    showOtpVerificationDialogStop();
                    Toast.makeText(getContext(), sendOTPResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    customLoading.dismissLoading();
                } else {
                    Toast.makeText(getContext(), sendOTPResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    customLoading.dismissLoading();
                }
            } else {
                Toast.makeText(getContext(), "Failed!!!", Toast.LENGTH_SHORT).show();
                customLoading.dismissLoading();
            }
        });
    }


    /**
     * Builds the disarm code dialog with six boxes, a one-minute countdown and a resend link. On a
     * verified code it stops the alarm, sends security status false for branch id, and closes the
     * dialog.
     */
    private void showOtpVerificationDialogStop() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        View itemView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_otp_verification_arm_disarm,
                null
        );
        edtNumberOne = itemView.findViewById(R.id.edtNumberOne);
        edtNumberTwo = itemView.findViewById(R.id.edtNumberTwo);
        edtNumberThree = itemView.findViewById(R.id.edtNumberThree);
        edtNumberFour = itemView.findViewById(R.id.edtNumberFour);
        edtNumberFive = itemView.findViewById(R.id.edtNumberFive);
        edtNumberSix = itemView.findViewById(R.id.edtNumberSix);
        txtResendOTP = itemView.findViewById(R.id.txtResendOTP);
        txtTimer = itemView.findViewById(R.id.txtTimer);
        // The countdown starts as soon as the boxes and labels are bound, before the dialog is
        // shown, because onTick writes into txtTimer and txtResendOTP.
        startTimer();
        txtResendOTP.setOnClickListener(view -> {
            resendOTP();
        });
        // Must run after the six boxes are assigned above, since it attaches watchers to the
        // current fields.
        setUpOtpInputs();
        AppCompatButton btnContinue = itemView.findViewById(R.id.btnContinue);
        ImageView imgBack = itemView.findViewById(R.id.imgBack);
        builder.setView(itemView);
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        imgBack.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        btnContinue.setOnClickListener(v -> {
            alertDialog.show();
            otpVerificationViewModel = new ViewModelProvider(SecurityFragment.this).get(OTPVerificationViewModel.class);
            // Only an entry with all six boxes empty is rejected. Otherwise the trimmed boxes are
            // joined as they are. Example: "1", "2", "", "4", "5", "6" sends "12456".
            if (TextUtils.isEmpty(edtNumberOne.getText().toString()) &&
                    TextUtils.isEmpty(edtNumberTwo.getText().toString()) &&
                    TextUtils.isEmpty(edtNumberThree.getText().toString()) &&
                    TextUtils.isEmpty(edtNumberFour.getText().toString()) &&
                    TextUtils.isEmpty(edtNumberFive.getText().toString()) &&
                    TextUtils.isEmpty(edtNumberSix.getText().toString())) {
                Toast.makeText(getContext(), "OTP is not valid!!!", Toast.LENGTH_SHORT).show();
            } else {
                String code = edtNumberOne.getText().toString().trim()
                        + edtNumberTwo.getText().toString().trim()
                        + edtNumberThree.getText().toString().trim()
                        + edtNumberFour.getText().toString().trim()
                        + edtNumberFive.getText().toString().trim()
                        + edtNumberSix.getText().toString().trim();
                OTPVerifyArmDisarmResquest otpVerifyRequest = new OTPVerifyArmDisarmResquest();
                otpVerifyRequest.setCode(code);

                // Status 200 goes on to disarm. Status 404 shows the server message and keeps the
                // dialog open for another try. Other statuses do nothing, and a null response
                // shows a mismatch toast.
                otpVerificationViewModel.getOTPArmDis(otpVerifyRequest).observe(getViewLifecycleOwner(), otpVerifyResponse -> {
                    if (otpVerifyResponse != null) {
                        if (otpVerifyResponse.getStatusCode() == 200) {
                            toStopAlam(token);
                            // The alarm stop and the disarm request are sent without waiting for
                            // each other. The dialog closes once both are sent, before either
                            // reply arrives.
                            ArmDisarmRequest request = new ArmDisarmRequest();
                            request.setSecurityStatus(false);
                            armDisarmViewModel.getArmDisarmStatus(token, id, request).observe(getViewLifecycleOwner(), armDisarmResponse -> {
                                if (armDisarmResponse != null) {
                                    // A 200 reply with state false refreshes status for id and
                                    // sets the disarmed labels. A 200 reply with state true sets
                                    // the armed labels and refreshes for branchId. Other replies
                                    // change nothing.
                                    if ((armDisarmResponse.getStatusCode() == 200) && armDisarmResponse.getState() == false) {
                                        getEmergencyStatusCheck(id);
                                        Log.e("TAG", "FALSE: " + armDisarmResponse.getState());
                                        txtArmDisarmStatus.setText("Press bell icon to arm");
                                        btnArmDisarm.setText("Alarm disarmed");
                                    } else if ((armDisarmResponse.getStatusCode() == 200) && armDisarmResponse.getState() == true) {
                                        Log.e("TAG", "TRUE: " + armDisarmResponse.getState());
                                        txtArmDisarmStatus.setText("Press bell icon to disarm");
                                        btnArmDisarm.setText("Alarm armed");
                                        getEmergencyStatusCheck(branchId);
                                    }
                                }
                            });
                            alertDialog.dismiss();
                        } else if (otpVerifyResponse.getStatusCode() == 404) {
                            Toast.makeText(getContext(), otpVerifyResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getContext(), "Don't Match Code!!", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        });
    }

    /**
     * Arm counterpart of sendOTPStop: it builds the same request and handles replies the same way,
     * but status 200 opens showOtpVerificationDialog.
     */
    private void sendOTP() {
        customLoading.showLoading("Loading...");
        SendOTPArmRequest sendOTPRequest = new SendOTPArmRequest(
        );
        sendOTPRequest.setPhone(PreferenceHelper.retriveData(getContext(), "userPhoneNumber"));
        sendOTPRequest.setEmail(PreferenceHelper.retriveData(getContext(), "userEmail"));
        Log.e("phone", PreferenceHelper.retriveData(getContext(), "userPhoneNumber"));
        sendOTPViewModel = new ViewModelProvider(this).get(SendOTPViewModel.class);
        sendOTPViewModel.getOTPArm_Disarm(sendOTPRequest).observe(getViewLifecycleOwner(), sendOTPResponse -> {
            if (sendOTPResponse != null) {
                if (sendOTPResponse.getStatusCode() == 200) {
                    showOtpVerificationDialog();
                    Toast.makeText(getContext(), sendOTPResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    customLoading.dismissLoading();
                } else {
                    Toast.makeText(getContext(), sendOTPResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    customLoading.dismissLoading();
                }
            } else {
                Toast.makeText(getContext(), "Failed!!!", Toast.LENGTH_SHORT).show();
                customLoading.dismissLoading();
            }
        });
    }

    /**
     * Arm code dialog, built like the disarm one. A verified code calls sendReturnStatus to arm
     * the branch and then closes the dialog.
     */
    private void showOtpVerificationDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        View itemView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_otp_verification_arm_disarm,
                null
        );
        edtNumberOne = itemView.findViewById(R.id.edtNumberOne);
        edtNumberTwo = itemView.findViewById(R.id.edtNumberTwo);
        edtNumberThree = itemView.findViewById(R.id.edtNumberThree);
        edtNumberFour = itemView.findViewById(R.id.edtNumberFour);
        edtNumberFive = itemView.findViewById(R.id.edtNumberFive);
        edtNumberSix = itemView.findViewById(R.id.edtNumberSix);
        txtResendOTP = itemView.findViewById(R.id.txtResendOTP);
        txtTimer = itemView.findViewById(R.id.txtTimer);
        startTimer();
        txtResendOTP.setOnClickListener(view -> {
            resendOTP();
        });
        setUpOtpInputs();
        AppCompatButton btnContinue = itemView.findViewById(R.id.btnContinue);
        ImageView imgBack = itemView.findViewById(R.id.imgBack);
        builder.setView(itemView);
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        imgBack.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        btnContinue.setOnClickListener(v -> {
            alertDialog.show();
            otpVerificationViewModel = new ViewModelProvider(SecurityFragment.this).get(OTPVerificationViewModel.class);
            // Same rule as the disarm dialog: only an all-empty entry is stopped before the verify
            // call.
            if (TextUtils.isEmpty(edtNumberOne.getText().toString()) &&
                    TextUtils.isEmpty(edtNumberTwo.getText().toString()) &&
                    TextUtils.isEmpty(edtNumberThree.getText().toString()) &&
                    TextUtils.isEmpty(edtNumberFour.getText().toString()) &&
                    TextUtils.isEmpty(edtNumberFive.getText().toString()) &&
                    TextUtils.isEmpty(edtNumberSix.getText().toString())) {
                Toast.makeText(getContext(), "OTP is not valid!!!", Toast.LENGTH_SHORT).show();
            } else {
                String code = edtNumberOne.getText().toString().trim()
                        + edtNumberTwo.getText().toString().trim()
                        + edtNumberThree.getText().toString().trim()
                        + edtNumberFour.getText().toString().trim()
                        + edtNumberFive.getText().toString().trim()
                        + edtNumberSix.getText().toString().trim();
                OTPVerifyArmDisarmResquest otpVerifyRequest = new OTPVerifyArmDisarmResquest();
                otpVerifyRequest.setCode(code);

                otpVerificationViewModel.getOTPArmDis(otpVerifyRequest).observe(getViewLifecycleOwner(), otpVerifyResponse -> {
                    if (otpVerifyResponse != null) {
                        if (otpVerifyResponse.getStatusCode() == 200) {
                            // Arming happens only after status 200 from verification. A 404 keeps
                            // the dialog open with the server message.
                            sendReturnStatus();
                            alertDialog.dismiss();
                        } else if (otpVerifyResponse.getStatusCode() == 404) {
                            Toast.makeText(getContext(), otpVerifyResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getContext(), "Don't Match Code!!", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        });
    }

    /**
     * Sends security status true for branch id. A 200 reply with either state refreshes status and
     * dismisses the overlay, and a null reply only dismisses it.
     */
    private void sendReturnStatus() {
        customLoading.showLoading("Loading...");
        ArmDisarmRequest request = new ArmDisarmRequest();
        request.setSecurityStatus(true);
        armDisarmViewModel.getArmDisarmStatus(token, id, request).observe(getViewLifecycleOwner(), armDisarmResponse -> {
            if (armDisarmResponse != null) {
                if ((armDisarmResponse.getStatusCode() == 200) && armDisarmResponse.getState() == false) {
                    Log.e("FALSE", "getEmergencyStatusCheck: " + armDisarmResponse.getSuccess());
                    getEmergencyStatusCheck(id);
                    customLoading.dismissLoading();
                } else if ((armDisarmResponse.getStatusCode() == 200) && armDisarmResponse.getState() == true) {
                    Log.e("TRUE", "getEmergencyStatusCheck: " + armDisarmResponse.getSuccess());
                    getEmergencyStatusCheck(id);
                    customLoading.dismissLoading();
                }
            } else {
                Log.e("TRUE", "getEmergencyStatusCheck: no response");
                customLoading.dismissLoading();
            }
        });
    }

    /**
     * Requests a new code to the same phone and email. On 200 the countdown restarts, so the
     * resend link is hidden again for another minute.
     */
    private void resendOTP() {
        customLoading.showLoading("Loading...");
        SendOTPArmRequest sendOTPRequest = new SendOTPArmRequest(
        );
        sendOTPRequest.setPhone(PreferenceHelper.retriveData(getContext(), "userPhoneNumber"));
        sendOTPRequest.setEmail(PreferenceHelper.retriveData(getContext(), "userEmail"));
        Log.e("phone", PreferenceHelper.retriveData(getContext(), "userPhoneNumber"));
        sendOTPViewModel = new ViewModelProvider(this).get(SendOTPViewModel.class);
        sendOTPViewModel.getOTPArm_Disarm(sendOTPRequest).observe(getViewLifecycleOwner(), sendOTPResponse -> {
            if (sendOTPResponse != null) {
                if (sendOTPResponse.getStatusCode() == 200) {
                    // Restarting here cancels the running countdown first, so two timers never
                    // write into txtTimer together.
                    startTimer();
                    Toast.makeText(requireContext(), sendOTPResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    customLoading.dismissLoading();
                } else {
                    Toast.makeText(requireContext(), sendOTPResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    customLoading.dismissLoading();
                }
            } else {
                Toast.makeText(requireContext(), "Failed!!!", Toast.LENGTH_SHORT).show();
                customLoading.dismissLoading();
            }
        });
    }

    /**
     * Starts a fresh 60 s countdown with 1 s ticks. Each tick writes the time left and hides the
     * resend link, which reappears only in onFinish.
     */
    private void startTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(START_TIME_IN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
                txtResendOTP.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFinish() {
                txtResendOTP.setVisibility(View.VISIBLE);
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Splits the whole seconds left into minutes and seconds. Example: 59000 ms gives 59 s, that
     * is 0 minutes and 59 seconds, shown as "00 : 59".
     */
    private void updateCountDownText() {
        int minutes = (int) (mTimeLeftInMillis / 1000) / 60;
        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;
        String timeLeftFormatted = String.format(Locale.getDefault(),
                "%02d : %02d", minutes, seconds);
        txtTimer.setText(timeLeftFormatted);
    }

    /**
     * Moves focus forward when a box gets non-blank text, so a code can be typed digit after
     * digit. The sixth box has no watcher, and clearing a box does not move focus back.
     */
    private void setUpOtpInputs() {
        edtNumberOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Text made only of spaces does not advance focus, because it is trimmed before
                // the empty check.
                if (!charSequence.toString().trim().isEmpty()) {
                    edtNumberTwo.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtNumberTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().trim().isEmpty()) {
                    edtNumberThree.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtNumberThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().trim().isEmpty()) {
                    edtNumberFour.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtNumberFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().trim().isEmpty()) {
                    edtNumberFive.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtNumberFive.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().trim().isEmpty()) {
                    edtNumberSix.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Fetches weather only when NetWorkChecking's status text is exactly "Wifi enabled" or "Mobile
     * data enabled". The response goes to getWeather.
     */
    private void getWeatherInfo(String token) {
        if (NetWorkChecking.getConnectivityStatusString(getContext()).equals("Wifi enabled") ||
                NetWorkChecking.getConnectivityStatusString(getContext()).equals("Mobile data enabled")) {
            viewModel.weatherInfoResponse(token)
                    .observe(getViewLifecycleOwner(), this::getWeather);
        } else {
            // When offline, the connectivity receiver held in broadcastReceiver is registered again
            // instead of fetching weather.
            broadcastIntent();
        }
    }


    /**
     * Fills the weather widgets. The description is matched exactly, with case, to pick an icon;
     * for example "Overcast" gives ic_cloudy and anything unlisted gives ic_haze. getData() is
     * used without a check, so it must be present. A null response changes nothing.
     */
    private void getWeather(WeatherInfoResponse weatherInfoResponse) {
        if (weatherInfoResponse != null) {
            String temperature = weatherInfoResponse.getData().getWeatherTemperature();
            String humidity = weatherInfoResponse.getData().getWeatherHumidity();
            switch (weatherInfoResponse.getData().getWeatherDescription()) {
                case "Rain":
                case "Rain showers": {
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.rainy);
                    break;
                }
                case "Drizzle":
                case "patchy rain possible": {
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.partly_rainy);
                    break;
                }
                case "Clear sky":
                case "Mainly clear": {
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.sunny);
                    break;
                }
                case "Partly cloudy":
                case "Overcast":
                case "Overcast clouds":
                case "Broken clouds":
                case "Scattered clouds": {
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.ic_cloudy);
                    break;
                }
                case "Fog": {
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.ic_haze);
                    break;
                }
                case "windy": {
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.windy);
                    break;
                }
                case "Thunderstorm": {
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.strom);
                    break;
                }
                default: {
                    txtWeatherStatus.setText(weatherInfoResponse.getData().getWeatherDescription());
                    imgConditionImage.setImageResource(R.drawable.ic_haze);
                    break;
                }
            }
            // The temperature, humidity and city are shown as the server formats them.
            String city = weatherInfoResponse.getData().getWeatherCity();
            txtWeatherTemp.setText(temperature);
            txtLocation.setText(city);
            txtHumidity.setText(humidity);
        }
    }

    /**
     * Registers broadcastReceiver for the system connectivity-change action through the fragment's
     * context, so the fragment must be attached when it runs.
     */
    public void broadcastIntent() {
        getContext().registerReceiver(broadcastReceiver, new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the date timer, which would otherwise keep posting to txtDate after the view is
        // gone.
        timer.cancel();
        // Removes the reload receiver so later reload broadcasts no longer reach this fragment.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(reloadReceiver);
        try {
            // Errors from unregistering, such as the receiver not being registered, are caught and
            // ignored, so the view is destroyed either way.
            getContext().unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
    }

    private void currentDateTime() {
        timer = new Timer();
        // Starts immediately and repeats every 1000 ms, writing the day, short month name and
        // four-digit year into txtDate on the UI thread. onDestroyView cancels it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long date = System.currentTimeMillis();
                // The pattern uses the default locale, giving the day, the short month name and
                // the year.
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
                String currentDate = sdf1.format(date);
                // TimerTask runs on the timer's own thread, so the text is set through post on the
                // view.
                txtDate.post(() -> txtDate.setText(currentDate));
            }
        }, 0, 1000);
    }

    /**
     * Binds the status-card views. A tap on the sensor list opens BranchDetailsActivity.
     */
    private void initViews(View root) {
        notification_swipe = root.findViewById(R.id.securityNotification_swipe);
        branchNameSpinner = root.findViewById(R.id.branchNameSpinner);
        branchLayout = root.findViewById(R.id.branchLayout);
        imgAlarm = root.findViewById(R.id.imgAlarm);
        btnArmDisarm = root.findViewById(R.id.btnArmDisarm);
        txtActivity = root.findViewById(R.id.btnActivity);
        btnEmergency = root.findViewById(R.id.btnEmergency);
        btnMaintenance = root.findViewById(R.id.btnMaintenance);
        txtIncidentPlace = root.findViewById(R.id.txtIncidentPlace);
        txtArmDisarmStatus = root.findViewById(R.id.txtArmDisarmStatus);
        secondLayout = root.findViewById(R.id.secondLayout);
        txtGateway = root.findViewById(R.id.txtGateway);
        gatewayLayout = root.findViewById(R.id.gatewayLayout);
        sensorLayout = root.findViewById(R.id.sensorLayout);
        statusLayout = root.findViewById(R.id.statusLayout);
        txtSensor = root.findViewById(R.id.txtSensor);
        txtStatus = root.findViewById(R.id.txtStatus);
        sensorListLayout = root.findViewById(R.id.sensorListLayout);
        layoutActivitySpinner = root.findViewById(R.id.layoutActivitySpinner);
        sensorListLayout.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), BranchDetailsActivity.class));
        });
    }

    /**
     * Binds the header, titles it Security, hides search, and shows the stored name and roles.
     */
    private void toolbarSettings(View root) {
        txtDate = root.findViewById(R.id.txtDate);
        txtUserType = root.findViewById(R.id.txtUserTyp);
        txtLocation = root.findViewById(R.id.txtLocation);
        txtWeatherStatus = root.findViewById(R.id.txtWeatherStatus);
        txtWeatherTemp = root.findViewById(R.id.txtWeatherTemp);
        txtHumidity = root.findViewById(R.id.txtHumidity);
        imgConditionImage = root.findViewById(R.id.imgConditionImage);
        profileImage = root.findViewById(R.id.profileImage);
        txtFragmentName = root.findViewById(R.id.txtFragmentName);
        txtFragmentName.setVisibility(View.VISIBLE);
        txtFragmentName.setText("Security");
        layoutSearch = root.findViewById(R.id.layoutSearch);
        layoutSearch.setVisibility(View.GONE);
        txtUserName = root.findViewById(R.id.txtUserName);
        // The welcome text joins the values stored under the "userName" and "useLastName" keys
        // with a space.
        txtUserName.setText("Welcome " + PreferenceHelper.retriveData(getContext(), "userName") +
                " " + PreferenceHelper.retriveData(getContext(), "useLastName"));
        txtUserName.setSelected(true);
        txtUserType.setText(PreferenceHelper.retriveData(getContext(), "userRoles"));
    }

    /**
     * Binds the floating menu and loads its four animations once so every toggle reuses them.
     */
    private void floatButtonSettings(View root) {
        fab_main = root.findViewById(R.id.fab);
        fab1_setTime = root.findViewById(R.id.fab1);
        fab2_access = root.findViewById(R.id.fab2);
        fab_close = AnimationUtils.loadAnimation(getContext(), R.anim.fab_close);
        fab_open = AnimationUtils.loadAnimation(getContext(), R.anim.fab_open);
        fab_clock = AnimationUtils.loadAnimation(getContext(), R.anim.fab_rotate_clock);
        fab_anticlock = AnimationUtils.loadAnimation(getContext(), R.anim.fab_rotate_anticlock);
        txtSetSchedule = root.findViewById(R.id.txtSetSchedule);
        txtNotification = root.findViewById(R.id.txtNotification);
        fab_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When open, the toggle hides both labels, plays the close animation on both child
                // buttons, rotates the main button back to ic_settings and makes the children
                // unclickable. When closed, it does the reverse with ic_add. The labels are set
                // invisible in both cases.
                if (isOpen) {
                    txtSetSchedule.setVisibility(View.INVISIBLE);
                    txtNotification.setVisibility(View.INVISIBLE);
                    fab2_access.startAnimation(fab_close);
                    fab1_setTime.startAnimation(fab_close);
                    fab_main.setImageResource(R.drawable.ic_settings);
                    fab_main.startAnimation(fab_anticlock);
                    fab2_access.setClickable(false);
                    fab1_setTime.setClickable(false);
                    isOpen = false;
                } else {
                    txtSetSchedule.setVisibility(View.INVISIBLE);
                    txtNotification.setVisibility(View.INVISIBLE);
                    fab2_access.startAnimation(fab_open);
                    fab1_setTime.startAnimation(fab_open);
                    fab_main.setImageResource(R.drawable.ic_add);
                    fab_main.startAnimation(fab_clock);
                    fab2_access.setClickable(true);
                    fab1_setTime.setClickable(true);
                    isOpen = true;
                }
            }
        });
        // The access button and its label both open the notification dialog, and the schedule
        // button and its label both open the schedule dialog.
        fab2_access.setOnClickListener(view -> {
            checkNotification();
        });
        txtNotification.setOnClickListener(view -> {
            checkNotification();
        });
        fab1_setTime.setOnClickListener(view -> {
            setTime();
        });
        txtSetSchedule.setOnClickListener(view -> {
            setTime();
        });
    }

    /**
     * Shows the schedule dialog prefilled with the times saved by the last status response.
     * Tapping either time opens a 12-hour picker seeded from the saved value. The chosen time
     * replaces only the label text, and Submit sends both labels.
     */
    private void setTime() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        View itemView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_settime,
                null
        );
        LinearLayout startTimeLayout = itemView.findViewById(R.id.dateLayoutStart);
        LinearLayout endTimeLayout = itemView.findViewById(R.id.dateLayoutEnd);
        AppCompatTextView txtStartTime = itemView.findViewById(R.id.txtStartTime);
        AppCompatTextView txtEndTime = itemView.findViewById(R.id.txtEndTime);
        Button button = itemView.findViewById(R.id.btnSubmitTime);
        AppCompatImageView imageView = itemView.findViewById(R.id.imgBackTime);
        txtStartTime.setText(PreferenceHelper.retriveData(getContext(), "statTime"));
        txtEndTime.setText(PreferenceHelper.retriveData(getContext(), "endTime"));

        startTimeLayout.setOnClickListener(v -> {
            String initialTime = PreferenceHelper.retriveData(getContext(), "statTime");
            SimpleDateFormat inputFormat = new SimpleDateFormat("hh:mm a");
            Calendar calendar = Calendar.getInstance();

            // If the saved text does not parse as "hh:mm a", the ParseException is printed and the
            // picker opens at the current time. Example: "02:30 PM" gives HOUR_OF_DAY 14 and
            // MINUTE 30.
            try {
                Date date = inputFormat.parse(initialTime);
                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            int initialHour = calendar.get(Calendar.HOUR_OF_DAY);
            int initialMinute = calendar.get(Calendar.MINUTE);

            // Create and show TimePickerDialog with the initial time
            TimePickerDialog timePickerDialog = new TimePickerDialog(
                    requireContext(),
                    R.style.my_dialog_theme,
                    (view, hourOfDay, minute) -> {
                        // Handle the selected time
                        Calendar selectedTime = Calendar.getInstance();
                        selectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        selectedTime.set(Calendar.MINUTE, minute);

                        // Writes the time back in the same "hh:mm a" pattern: 14 and 5 give "02:05
                        // PM" in an English locale.
                        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
                        String formattedTime = outputFormat.format(selectedTime.getTime());

                        txtStartTime.setText(formattedTime);
                    },
                    initialHour, initialMinute, false);

            timePickerDialog.show();

        });

        // Same as the start picker, but seeded from "endTime" and writing into txtEndTime.
        endTimeLayout.setOnClickListener(v -> {
            String initialTime = PreferenceHelper.retriveData(getContext(), "endTime");
            SimpleDateFormat inputFormat = new SimpleDateFormat("hh:mm a");
            Calendar calendar = Calendar.getInstance();

            try {
                Date date = inputFormat.parse(initialTime);
                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            int initialHour = calendar.get(Calendar.HOUR_OF_DAY);
            int initialMinute = calendar.get(Calendar.MINUTE);

            // Create and show TimePickerDialog with the initial time
            TimePickerDialog timePickerDialog = new TimePickerDialog(
                    requireContext(),
                    R.style.my_dialog_theme,
                    (view, hourOfDay, minute) -> {
                        // Handle the selected time
                        Calendar selectedTime = Calendar.getInstance();
                        selectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        selectedTime.set(Calendar.MINUTE, minute);

                        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
                        String formattedTime = outputFormat.format(selectedTime.getTime());

                        txtEndTime.setText(formattedTime);
                    },
                    initialHour, initialMinute, false);
            timePickerDialog.show();

        });
        builder.setView(itemView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        // Submit hands the label texts and this dialog to scheduleSubmit, which closes the dialog
        // itself.
        button.setOnClickListener(v -> {
            scheduleSubmit(token, txtStartTime, txtEndTime, alertDialog);
        });
        // Back closes the dialog and, if the menu is open, closes the menu too, without the rotate
        // animation.
        imageView.setOnClickListener(v -> {
            alertDialog.dismiss();
            if (isOpen) {
                txtNotification.setVisibility(View.INVISIBLE);
                txtSetSchedule.setVisibility(View.INVISIBLE);
                fab2_access.startAnimation(fab_close);
                fab1_setTime.startAnimation(fab_close);
                fab_main.setImageResource(R.drawable.ic_settings);
                fab2_access.setClickable(false);
                fab1_setTime.setClickable(false);
                isOpen = false;
            }
        });
    }

    /**
     * Sends the label texts as the schedule for branch id. Only the case where both are empty is
     * refused, so one empty time is sent as an empty string. The dialog and menu close at once;
     * when the reply comes, a toast shows and status reloads.
     */
    private void scheduleSubmit(String token, AppCompatTextView txtStartTime, AppCompatTextView txtEndTime, AlertDialog alertDialog) {
        startTime = txtStartTime.getText().toString();
        endTime = txtEndTime.getText().toString();
        if (startTime.isEmpty() && endTime.isEmpty()) {
            Toast.makeText(getContext(), "Please input at least one time", Toast.LENGTH_SHORT).show();
        } else {
            ScheduleTimeRequest request = new ScheduleTimeRequest();
            request.setStartTime(startTime);
            request.setEndTime(endTime);
            // Observed with the activity as owner, so the reply is still handled after the dialog
            // has closed.
            armDisarmViewModel.scheduleTimeResponse(token, id, request)
                    .observe(requireActivity(), scheduleTimeResponse -> {
                        if (scheduleTimeResponse != null) {
                            Toast.makeText(getContext(), scheduleTimeResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            getEmergencyStatusCheck(id);
                        } else {
                            Toast.makeText(getContext(), "Failed!!!", Toast.LENGTH_SHORT).show();
                        }
                    });
            alertDialog.dismiss();
            if (isOpen) {
                txtNotification.setVisibility(View.INVISIBLE);
                txtSetSchedule.setVisibility(View.INVISIBLE);
                fab2_access.startAnimation(fab_close);
                fab1_setTime.startAnimation(fab_close);
                fab_main.setImageResource(R.drawable.ic_settings);
                fab2_access.setClickable(false);
                fab1_setTime.setClickable(false);
                isOpen = false;
            }
        }
    }

    /**
     * Sends the two check-box flags as the access settings. The dialog and menu close straight
     * away, and the toast appears when the reply arrives.
     */
    private void notificationMode(String token, AlertDialog alertDialog) {
        AccessControlRequest request = new AccessControlRequest();
        request.setMessage(checkBoxMessage);
        request.setNotification(checkboxNotification);
        armDisarmViewModel.getAccessControl(token, request)
                .observe(requireActivity(), accessControlResponse -> {
                    if (accessControlResponse != null) {
                        Toast.makeText(getContext(), "Notification Control Successfully Changed.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Failed!!!", Toast.LENGTH_SHORT).show();
                    }
                });
        alertDialog.dismiss();
        if (isOpen) {
            txtSetSchedule.setVisibility(View.INVISIBLE);
            txtNotification.setVisibility(View.INVISIBLE);
            fab2_access.startAnimation(fab_close);
            fab1_setTime.startAnimation(fab_close);
            fab_main.setImageResource(R.drawable.ic_settings);
            fab2_access.setClickable(false);
            fab1_setTime.setClickable(false);
            isOpen = false;
        }
    }

    /**
     * Opens the access dialog, asks the server for the current settings to tick the boxes, and
     * records check changes in the two flags that Submit sends.
     */
    private void checkNotification() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        View itemView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_aceess_status,
                null
        );
        CheckBox messageCheckBox = itemView.findViewById(R.id.checkbox_message);
        CheckBox notificationCheckBox = itemView.findViewById(R.id.checkbox_notification);
        CheckBox maintenanceCheckBox = itemView.findViewById(R.id.checkbox_maintenance);
        // The boxes open unchecked, and so do the flags, so a change left in a closed dialog is
        // not sent with the next one.
        checkBoxMessage = false;
        checkboxNotification = false;
        getAccessControlStatus(messageCheckBox, notificationCheckBox, maintenanceCheckBox);
        // Updates the flag on each check change once attached, so Submit sends what the box last
        // reported.
        messageCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!messageCheckBox.isChecked()) {
                checkBoxMessage = false;
            } else {
                checkBoxMessage = true;
            }
        });
        notificationCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!notificationCheckBox.isChecked()) {
                checkboxNotification = false;
            } else {
                checkboxNotification = true;
            }
        });

        Button button = itemView.findViewById(R.id.btnSubmitTime);
        AppCompatImageView imageView = itemView.findViewById(R.id.imgBackTime);
        builder.setView(itemView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        // The Submit id is shared with the schedule layout, but here it is looked up in this
        // dialog's own view and calls notificationMode.
        button.setOnClickListener(v -> {
            notificationMode(token, alertDialog);
        });
        imageView.setOnClickListener(v -> {
            alertDialog.dismiss();
            if (isOpen) {
                txtSetSchedule.setVisibility(View.INVISIBLE);
                txtNotification.setVisibility(View.INVISIBLE);
                fab2_access.startAnimation(fab_close);
                fab1_setTime.startAnimation(fab_close);
                fab_main.setImageResource(R.drawable.ic_settings);
                fab2_access.setClickable(false);
                fab1_setTime.setClickable(false);
                isOpen = false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view takes key focus so that its key listener receives Back.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            // Only the key release is handled, so one press counts once. Example: presses at 0 ms
            // and 1500 ms exit the activity; presses at 0 ms and 2500 ms show two toasts.
            // Returning true consumes Back, so the default back handling does not run.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (isBackPressedOnce) {
                    // After finish is requested, the toast and the flag reset below still run.
                    getActivity().finish();
                }
                Toast.makeText(getActivity(), "Press again to exit!!", Toast.LENGTH_SHORT).show();
                isBackPressedOnce = true;
                new Handler().postDelayed(() -> {
                    isBackPressedOnce = false;
                }, 2000);
                return true;
            }
            return false;
        });
    }
}
