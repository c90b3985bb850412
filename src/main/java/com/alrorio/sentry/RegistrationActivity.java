/*
 * Drives a sign-up screen in two stages: the user fills in name, email, password and phone, asks
 * for a one-time code, then enters that code to create the account. sendOTP reads and validates
 * the form, checks connectivity, and hands off to existUserCheck, which posts phone and email
 * through SendOTPViewModel and, on status 200, starts a 60-second countdown that later reveals the
 * resend button. The form values are stored in fields at that point, and registration and
 * resendOTP reuse them, so sendOTP must run first. When offline, a connectivity receiver is
 * registered instead of sending, and onDestroy unregisters it and cancels the timer.
 */
package com.alrorio.sentry;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.alrorio.sentry.Common.CustomLoading;
import com.alrorio.sentry.Common.NetWorkChecking;
import com.alrorio.sentry.Common.NetworkChangeListener;
import com.alrorio.sentry.Model.RegistrationRequest;
import com.alrorio.sentry.Model.SendOTPRequest;
import com.alrorio.sentry.ViewModel.ExistUserCheckViewModel;
import com.alrorio.sentry.ViewModel.RegistrationViewModel;
import com.alrorio.sentry.ViewModel.SendOTPViewModel;

import java.util.Locale;

public class RegistrationActivity extends AppCompatActivity {

    //Variable declaration
    private AppCompatButton btnSendOTP, btnRegister, btnReSendOTP;
    private AppCompatEditText edtUserFirstName, edtUserLastName, edtUserPhone, edtUserEmail, edtPassword,
            edtConfirmPassword, edtOTP, edtNumberOne, edtNumberTwo, edtNumberThree, edtNumberFour,
            edtNumberFive, edtNumberSix;
    /**
     * Filled from the inputs inside sendOTP; registration sends these stored values, so edits to
     * name, email or password made after the code was requested are not picked up.
     */
    private String userFirstName, userLastName, userPhone, userEmail, userPassword, userConfirmPassword, userOTP;
    private TextView txtLogin, txtTimer, txtResendOTP;
    private SendOTPViewModel sendOTPViewModel;
    private RegistrationViewModel registrationViewModel;
    boolean resultFirstName;
    boolean resultLastName;
    private LottieAnimationView animationView;
    private com.hbb20.CountryCodePicker countryCode;
    private ImageView imgBack;
    private CountDownTimer mCountDownTimer;
    /**
     * Length of one code countdown; CountDownTimer ticks every 1000 ms, so the text runs from
     * about 00 : 59 down to 00 : 00.
     */
    private static final long START_TIME_IN_MILLIS = 60000;
    /**
     * Last remaining time reported by onTick, read by updateCountDownText to build the label.
     */
    private long mTimeLeftInMillis = START_TIME_IN_MILLIS;
    //Network checking
    private String phoneNumber = "";
    /**
     * Registered only through broadcastIntent when the device looks offline, and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = new NetworkChangeListener();
    private ExistUserCheckViewModel existUserCheckViewModel;
    private CustomLoading customLoading;
    //Double back press to exit
    private boolean isBackPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        customLoading = new CustomLoading(this);
        initViews();
    }

    @Override
    public void onBackPressed() {
        // The second press within the two-second window falls through to the normal back
        // behaviour; the first press only warns and arms the flag.
        if (isBackPressedOnce) {
            super.onBackPressed();
            return;
        }

        Toast.makeText(this, "Press again to exit!!!", Toast.LENGTH_SHORT).show();
        isBackPressedOnce = true;

        // Clears the flag after 2000 ms, so a second press at 2.5 s shows the toast again instead
        // of leaving.
        new Handler().postDelayed(() -> isBackPressedOnce = false, 2000);
    }

    //Initialization of components
    private void initViews() {
        animationView = findViewById(R.id.animationView);

        txtLogin = findViewById(R.id.txtLogin);
        edtUserFirstName = findViewById(R.id.edtUserFirstName);
        edtUserLastName = findViewById(R.id.edtUserLastName);
        edtUserPhone = findViewById(R.id.edtUserPhone);
        edtUserEmail = findViewById(R.id.edtUserEmail);
        edtPassword = findViewById(R.id.edtPassword);
        edtOTP = findViewById(R.id.edtUserOTP);
        btnRegister = findViewById(R.id.btnRegister);
        imgBack = findViewById(R.id.imgBack);
        btnSendOTP = findViewById(R.id.btnSendOTP);
        // Sending the code is the only entry point that captures the form and sets
        // sendOTPViewModel, which the resend and register paths use afterwards.
        btnSendOTP.setOnClickListener(v -> sendOTP());
        btnReSendOTP = findViewById(R.id.btnReSendOTP);
        txtTimer = findViewById(R.id.txtTimer);


        //Listener Implementation for button or text based on user interaction
        txtLogin.setOnClickListener(v -> {
            startActivity(new Intent(RegistrationActivity.this, LoginActivity.class));
            finish();
        });

        // The timer label is shown again here because onFinish hid it; startTimer refills it once
        // the resend succeeds.
        btnReSendOTP.setOnClickListener(view -> {
            resendOTP();
            txtTimer.setVisibility(View.VISIBLE);
        });

        imgBack.setOnClickListener(view -> {
            startActivity(new Intent(RegistrationActivity.this, LoginActivity.class));
            finish();
        });



        //Registration request
        btnRegister.setOnClickListener(view -> {
            registration();
        });
    }

    //Validate input and send OTP
    private void sendOTP() {
        customLoading.showLoading("Loading...");
        // ViewModelProvider returns the same instance for this activity on every call, so pressing
        // the button again reuses the existing view model rather than creating a new one.
        sendOTPViewModel = new ViewModelProvider(this).get(SendOTPViewModel.class);

        userFirstName = edtUserFirstName.getText().toString();
        userLastName = edtUserLastName.getText().toString();
        userPhone = edtUserPhone.getText().toString();
        userEmail = edtUserEmail.getText().toString();
        userPassword = edtPassword.getText().toString();
        userOTP = edtOTP.getText().toString();

        // The register button is shown only while the code field has text, so registration cannot
        // be tapped with an empty code.
        edtOTP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    btnRegister.setVisibility(View.GONE);
                } else {
                    btnRegister.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Names may contain only letters, spaces and dots, so "Mary-Jane" fails because of the
        // hyphen and "J. R." passes.
        resultFirstName = userFirstName.matches("[a-zA-Z .]+");
        resultLastName = userLastName.matches("[a-zA-Z .]+");


        String error_txt = "Required!!";
        // Checks run in a fixed order, first name, last name, email, password, phone, then
        // network, and stop at the first failure, dismissing the loading dialog each time so it
        // never stays on screen.
        if (userFirstName.isEmpty()) {
            edtUserFirstName.requestFocus();
            edtUserFirstName.setError(error_txt);
            customLoading.dismissLoading();
        } else if (!resultFirstName) {
            String error_txt_first = "Input Valid First Name!";
            edtUserFirstName.requestFocus();
            edtUserFirstName.setError(error_txt_first);
            customLoading.dismissLoading();
        } else if (userLastName.isEmpty()) {
            edtUserLastName.requestFocus();
            edtUserLastName.setError(error_txt);
            customLoading.dismissLoading();
        } else if (!resultLastName) {
            String error_txt_last = "Input Valid Last Name!";
            edtUserLastName.requestFocus();
            edtUserLastName.setError(error_txt_last);
            customLoading.dismissLoading();
        } else if (userEmail.isEmpty()) {
            edtUserEmail.requestFocus();
            edtUserEmail.setError(error_txt);
            customLoading.dismissLoading();
        } else if (!isEmail(edtUserEmail)) {
            edtUserEmail.requestFocus();
            edtUserEmail.setError("Email is not valid!!");
            customLoading.dismissLoading();
        } else if (userPassword.isEmpty()) {
            edtPassword.requestFocus();
            edtPassword.setError(error_txt);
            customLoading.dismissLoading();
        } else if (userPassword.length() < 8) {
            Toast.makeText(this, "Password length minimum 8 digit!", Toast.LENGTH_SHORT).show();
            customLoading.dismissLoading();
        } else if(userPhone.isEmpty()){
            edtUserPhone.requestFocus();
            edtUserPhone.setError(error_txt);
            customLoading.dismissLoading();
        } else if (userPhone.length() < 11) {
            edtUserPhone.requestFocus();
            edtUserPhone.setError("Number at least 11 digits");
            customLoading.dismissLoading();
        } else if (!userPhone.matches("^[+]?[0-9]{10,15}$")) {
            edtUserPhone.requestFocus();
            edtUserPhone.setError("Input valid phone number!");
            customLoading.dismissLoading();
        } else if (!NetWorkChecking.getConnectivityStatusString(this).equals("Wifi enabled")
                && !NetWorkChecking.getConnectivityStatusString(this).equals("Mobile data enabled")) {
            broadcastIntent();
            customLoading.dismissLoading();
        } else {
            // Only reached when every check passes; the loading dialog stays up until the response
            // arrives.
            existUserCheck();
        }
    }

    //Exist User check
    private void existUserCheck() {
        SendOTPRequest sendOTPRequest = new SendOTPRequest();
        sendOTPRequest.setPhone(userPhone);
        sendOTPRequest.setEmail(userEmail);

        // Observing ties the callback to this activity's lifecycle; a null response is treated as
        // a failed request.
        sendOTPViewModel.sendOTPResponse(sendOTPRequest).observe(this, sendOTPResponse -> {
            if (sendOTPResponse != null) {
                // A 400 is shown as the first phone error only when the errors object carries a
                // non-empty phone list; any other 400 falls to the final branch and shows the
                // general message.
                if (sendOTPResponse.getStatusCode() == 400 && sendOTPResponse.getErrors() != null && sendOTPResponse.getErrors().getPhone() != null && !sendOTPResponse.getErrors().getPhone().isEmpty()) {
                    // Display the single error message for the phone field
                    String errorMessage = sendOTPResponse.getErrors().getPhone().get(0);
                    Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                    customLoading.dismissLoading();
                } else if (sendOTPResponse.getStatusCode() == 200) {
                    // On success the send button is hidden for good; from here the user can only
                    // resend after the countdown ends.
                    otpTimeAndResend();
                    btnSendOTP.setVisibility(View.GONE);
                    txtTimer.setVisibility(View.VISIBLE);
                    Toast.makeText(this, sendOTPResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    customLoading.dismissLoading();
                } else {
                    Toast.makeText(this, sendOTPResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    customLoading.dismissLoading();
                }
            } else {
                Toast.makeText(RegistrationActivity.this, "Failed!!!", Toast.LENGTH_SHORT).show();
                customLoading.dismissLoading();
            }
        });
    }

    private void otpTimeAndResend() {
        startTimer();
    }

    private void registration() {
        customLoading.showLoading("Loading...");
        // Obtained fresh on each tap, but the provider returns the same activity-scoped instance
        // each time.
        registrationViewModel = new ViewModelProvider(this).get(RegistrationViewModel.class);

        // Only the code is re-read here; every other value comes from the fields set by sendOTP.
        userOTP = edtOTP.getText().toString();

        // Uses the same two-string connectivity test as sendOTP, registering the receiver instead
        // of sending when offline.
        if (!NetWorkChecking.getConnectivityStatusString(this).equals("Wifi enabled")
                && !NetWorkChecking.getConnectivityStatusString(this).equals("Mobile data enabled")) {
            broadcastIntent();
            customLoading.dismissLoading();
        } else {

            RegistrationRequest registrationRequest = new RegistrationRequest();
            registrationRequest.setFirstName(userFirstName);
            registrationRequest.setLastName(userLastName);
            registrationRequest.setPhone(userPhone);
            registrationRequest.setPassword(userPassword);
            registrationRequest.setEmail(userEmail);
            registrationRequest.setVerificationCode(userOTP);

            // Status 200 leads to the login screen; any other status shows the server message and
            // leaves the user here to correct the code.
            registrationViewModel.registrationResponse(registrationRequest).observe(this, registrationResponse -> {
                if (registrationResponse != null) {
                    if (registrationResponse.getStatusCode() == 200) {

                        Toast.makeText(this, registrationResponse.getMessage(), Toast.LENGTH_SHORT).show();

                        // The activity is finished after starting login, so back does not return
                        // to the filled form.
                        startActivity(new Intent(RegistrationActivity.this, LoginActivity.class));
                        finish();
                        customLoading.dismissLoading();
                    } else {
                        Toast.makeText(RegistrationActivity.this, registrationResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        customLoading.dismissLoading();
                    }
                } else {
                    Toast.makeText(RegistrationActivity.this, "Registration Failed!!", Toast.LENGTH_SHORT).show();
                    customLoading.dismissLoading();
                }
            });
        }
    }

    /**
     * Listens for the platform connectivity broadcast; NetworkChangeListener decides what to do
     * with it.
     */
    public void broadcastIntent() {
        registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Unregistering a receiver that was never registered throws, and the receiver is
        // registered only on the offline path, so the exception is caught and ignored.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
        // Cancelling stops further onTick and onFinish calls that would otherwise touch views of a
        // destroyed activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    private void resendOTP() {
        customLoading.showLoading("Loading...");

        // Only the phone is re-read; the email sent below is the value captured by the last
        // sendOTP call.
        userPhone = edtUserPhone.getText().toString();

        String error_txt = "Required!!";

        if (userPhone.isEmpty()) {
            edtUserPhone.requestFocus();
            edtUserPhone.setError(error_txt);
            customLoading.dismissLoading();
        } else if (userPhone.length() < 11) {
            edtUserPhone.requestFocus();
            edtUserPhone.setError("Number at least 11 digits");
            customLoading.dismissLoading();
        } else if (!userPhone.matches("^[+]?[0-9]{10,15}$")) {
            edtUserPhone.requestFocus();
            edtUserPhone.setError("Input valid phone number!");
            customLoading.dismissLoading();
        } else if (!NetWorkChecking.getConnectivityStatusString(this).equals("Wifi enabled")
                && !NetWorkChecking.getConnectivityStatusString(this).equals("Mobile data enabled")) {
            broadcastIntent();
            customLoading.dismissLoading();
        } else {
            SendOTPRequest sendOTPRequest = new SendOTPRequest();
            sendOTPRequest.setPhone(userPhone);
            // Reuses userEmail from sendOTP, so the email field is not validated again on resend.
            sendOTPRequest.setEmail(userEmail);

            // Relies on sendOTPViewModel having been set by sendOTP; the resend button only
            // becomes visible after a successful send finishes its countdown.
            sendOTPViewModel.sendOTPResponse(sendOTPRequest).observe(this, sendOTPResponse -> {
                if (sendOTPResponse != null) {
                    if (sendOTPResponse.getStatusCode() == 400 && sendOTPResponse.getErrors() != null && sendOTPResponse.getErrors().getPhone() != null && !sendOTPResponse.getErrors().getPhone().isEmpty()) {
                        // Display the single error message for the phone field
                        String errorMessage = sendOTPResponse.getErrors().getPhone().get(0);
                        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                        customLoading.dismissLoading();
                    } else if (sendOTPResponse.getStatusCode() == 200) {
                        // A successful resend restarts the 60-second countdown, which hides the
                        // resend button again on its first tick.
                        startTimer();
                        Toast.makeText(this, sendOTPResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        customLoading.dismissLoading();
                    } else {
                        Toast.makeText(this, sendOTPResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        customLoading.dismissLoading();
                    }
                } else {
                    Toast.makeText(RegistrationActivity.this, "Failed!!!", Toast.LENGTH_SHORT).show();
                    customLoading.dismissLoading();
                }
            });

        }

    }

    /**
     * Creates and starts a new timer each time and keeps the latest one in mCountDownTimer so
     * onDestroy can cancel it.
     */
    private void startTimer() {
        mCountDownTimer = new CountDownTimer(START_TIME_IN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
                // Hiding on every tick keeps the resend button hidden for the whole countdown,
                // even if it was visible when the timer began.
                btnReSendOTP.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                // When time runs out the resend button appears and the timer label is hidden but
                // keeps its space in the layout.
                btnReSendOTP.setVisibility(View.VISIBLE);
                txtTimer.setVisibility(View.INVISIBLE);
                btnSendOTP.setVisibility(View.GONE);
            }
        }.start();
    }

    private void updateCountDownText() {
        // Converts to whole seconds first, so 45500 ms gives 45 s, then minutes 0 and seconds 45,
        // shown as "00 : 45".
        int minutes = (int) (mTimeLeftInMillis / 1000) / 60;
        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;

        // Two-digit zero padding keeps the label width fixed, e.g. 5 seconds shows as "00 : 05".
        String timeLeftFormatted = String.format(Locale.getDefault(),
                "%02d : %02d", minutes, seconds);

        txtTimer.setText(timeLeftFormatted);
    }


    //Email Check
    public static boolean isEmail(EditText text) {
        CharSequence email = text.getText().toString();
        return (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }


}
