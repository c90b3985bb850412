/*
 * Runs the sign-in screen and a password-recovery flow built from dialogs. For sign-in, login
 * checks the input and the network, then sends the credentials through LoginViewModel. On success
 * it saves the token and profile in PreferenceHelper, maps the user type to a role label, sends
 * the stored push token, and opens MainActivity. For recovery, the forget-password dialog requests
 * an OTP for an email or phone. The OTP dialog then collects six digits and a new password, with a
 * one-minute resend countdown, and the reset request goes out. The dialogs share state through
 * fields: userPhone, otp and the input views are set by one step and read by a later one, so the
 * steps must run in that order.
 */
package com.alrorio.sentry;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.alrorio.sentry.Common.PreferenceHelper;
import com.alrorio.sentry.Model.FCMTokenUpdateRequest;
import com.alrorio.sentry.Model.ForgetPasswordRequest;
import com.alrorio.sentry.Model.LoginRequest;
import com.alrorio.sentry.Model.ResetPasswordRequest;
import com.alrorio.sentry.ViewModel.FCMTokenUpdateViewModel;
import com.alrorio.sentry.ViewModel.ForgetPasswordViewModel;
import com.alrorio.sentry.ViewModel.LoginViewModel;
import com.alrorio.sentry.ViewModel.OTPVerificationViewModel;
import com.alrorio.sentry.ViewModel.ResetPasswordViewModel;
import com.alrorio.sentry.ViewModel.SendOTPViewModel;
import com.hbb20.CountryCodePicker;

import java.util.Locale;
import java.util.regex.Pattern;

public class LoginActivity extends AppCompatActivity {
    private AppCompatButton btnLoginIn;
    private TextView txtRegister, txtForgetPassword;
    private AppCompatEditText edtUserEmail, edtPassword;
    /**
     * Refilled from the trimmed input on every login attempt; userRole keeps the localized label
     * that is also saved under "userRoles".
     */
    private String userEmail, userPassword, userRole;
    private LottieAnimationView animationView;
    /**
     * Registered only by broadcastIntent when a connectivity check fails, and released in
     * onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = new NetworkChangeListener();
    /**
     * Armed by the first back press and cleared two seconds later, so exiting takes two presses
     * inside that window.
     */
    private boolean isBackPressedOnce = false;
    private LoginViewModel loginViewModel;
    private CustomLoading customLoading;
    /**
     * Bound by showForgetPasswordDialog and read again by resendOTP after that dialog is gone, so
     * the forget dialog must have been shown first.
     */
    private TextView edtUserPhone;
    /**
     * The email or phone typed in the forget dialog; it becomes the identity sent with both the
     * resend and the reset request.
     */
    private String userPhone;
    /**
     * Rebound each time the OTP dialog is built, so they always refer to the views of the most
     * recent OTP dialog.
     */
    private AppCompatEditText edtNumberOne, edtNumberTwo, edtNumberThree, edtNumberFour, edtNumberFive, edtNumberSix, edtNewPassword, edtConfirmNewPassword;
    private ForgetPasswordViewModel forgetPasswordViewModel;
    private OTPVerificationViewModel otpVerificationViewModel;
    private ResetPasswordViewModel resetPasswordViewModel;
    private SendOTPViewModel sendOTPViewModel;
    /**
     * otp is the six boxes joined in order, set when Continue is pressed and then sent with the
     * reset request.
     */
    private String otp, userFEmail;
    private CountryCodePicker countryCode;
    private String phoneNumber = "";
    /**
     * One timer shared by the OTP dialog, resendOTP and onDestroy; startTimer replaces it each
     * time.
     */
    private CountDownTimer mCountDownTimer;
    private TextView txtResendOTP, txtTimer;
    /**
     * Countdown length of 60,000 ms, so the resend link stays hidden for one minute after each OTP
     * is sent.
     */
    private static final long START_TIME_IN_MILLIS = 60000;
    /**
     * Updated on every tick and read by updateCountDownText to build the mm : ss label.
     */
    private long mTimeLeftInMillis = START_TIME_IN_MILLIS;
    private FCMTokenUpdateViewModel fcmTokenUpdateViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Created before any listener is attached, because every network path shows and dismisses
        // this loader.
        customLoading = new CustomLoading(LoginActivity.this);

        initViews();
    }

    /**
     * Shows the Lottie view and plays it; stopLoadingAnimation is the matching call that pauses
     * and hides it.
     */
    private void startLoadingAnimation() {
        animationView.setVisibility(View.VISIBLE);
        animationView.playAnimation();
    }

    private void stopLoadingAnimation() {
        // Stop the animation and hide the view
        animationView.pauseAnimation();
        animationView.setVisibility(View.GONE);
    }

    /**
     * Example: a press at 0 s shows the toast and arms the flag, and a press at 1.5 s exits. A
     * press at 2.5 s instead finds the flag reset and shows the toast again.
     */
    @Override
    public void onBackPressed() {
        if (isBackPressedOnce) {
            super.onBackPressed();
            return;  // Exit the method to prevent further execution
        } else {
            Toast.makeText(this, "Press again to exit!!!", Toast.LENGTH_SHORT).show();
        }
        isBackPressedOnce = true;

        // The no-argument Handler posts to the looper of the calling thread, which is the main
        // thread here.
        new Handler().postDelayed(() -> isBackPressedOnce = false, 2000); // Reset the flag after 2 seconds
    }


    private void initViews() {
        animationView = findViewById(R.id.animationView);
        btnLoginIn = findViewById(R.id.btnLoginIn);
        txtRegister = findViewById(R.id.txtRegister);
        txtForgetPassword = findViewById(R.id.txtForgetPassword);
        edtUserEmail = findViewById(R.id.edtUserEmail);
        edtPassword = findViewById(R.id.edtPassword);

        // Login runs its own validation, so the button needs no enabled or disabled state.
        btnLoginIn.setOnClickListener(v -> login());

        txtRegister.setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
            startActivity(intent);
            // Finishing here means Back from the registration screen does not return to this login
            // screen.
            finish();
        });

        txtForgetPassword.setOnClickListener(v -> {
            showForgetPasswordDialog();
        });

    }

    /**
     * Validates in a fixed order (empty email, short password, no network) and sends the request
     * only when all three pass. The result arrives in the observer, which stores the session and
     * opens MainActivity on status 200 and shows the server message otherwise.
     */
    private void login() {
        // Shown before validation, so every branch below, including each observer outcome, has to
        // dismiss it.
        customLoading.showLoading("Loading...");
        // ViewModelProvider scoped to this activity returns the same LoginViewModel on repeated
        // taps.
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        // Because both values are trimmed, input made only of spaces counts as empty, and padding
        // never counts toward the password length.
        userEmail = edtUserEmail.getText().toString().trim();
        userPassword = edtPassword.getText().toString().trim();
        String error_txt = "Required!!";

        if (userEmail.isEmpty()) {
            edtUserEmail.requestFocus();
            edtUserEmail.setError(error_txt);
            customLoading.dismissLoading();
        } else if (userPassword.length() < 8) {
            edtPassword.requestFocus();
            edtPassword.setError("Password must be at least 8 characters long");
            customLoading.dismissLoading();
        } else if (!NetWorkChecking.getConnectivityStatusString(LoginActivity.this).equals("Wifi enabled") && !NetWorkChecking.getConnectivityStatusString(LoginActivity.this).equals("Mobile data enabled")) {
            broadcastIntent();
            customLoading.dismissLoading();
        } else {
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setEmailOrPhone(userEmail);
            loginRequest.setPassword(userPassword);
            // Each tap adds a new observer on the LiveData that is returned; observers are tied to
            // this activity's lifecycle.
            loginViewModel.loginResponse(loginRequest).observe(LoginActivity.this, loginResponse -> {
                if (loginResponse != null) {
                    if (loginResponse.getStatusCode() == 200) {
                        // These preference keys are read elsewhere by exact name, so a renamed key
                        // here would break those reads.
                        PreferenceHelper.insertData(this, "userToken", loginResponse.getToken());
                        PreferenceHelper.insertData(this, "userID", loginResponse.getData().getId() + "");
                        PreferenceHelper.insertData(this, "userName", loginResponse.getData().getFirstName());
                        PreferenceHelper.insertData(this, "useLastName", loginResponse.getData().getLastName());
                        PreferenceHelper.insertData(this, "userPhoneNumber", loginResponse.getData().getPhone());
                        PreferenceHelper.insertData(this, "userEmail", loginResponse.getData().getEmail());
                        PreferenceHelper.insertData(this, "userType", loginResponse.getData().getUserType());
                        // Stores the security overwrite flag under a key chosen inside
                        // PreferenceHelper.
                        PreferenceHelper.insertBooleanValue(this, loginResponse.getData().getSecurityOverwritePermission());
                        // Maps known user types to localized role labels, and any unmatched type
                        // falls to the corporate label. getUserType must not be null, because
                        // switching on a null String throws NullPointerException.
                        switch (loginResponse.getData().getUserType()) {
                            case "STORE_MANAGER":
                                userRole = getString(R.string.store_manager);
                                PreferenceHelper.insertData(this, "userRoles", userRole);
                                break;
                            case "ZONAL_SECURITY":
                                userRole = getString(R.string.a_zonal_security);
                                PreferenceHelper.insertData(this, "userRoles", userRole);
                                break;
                            case "REGIONAL_MANAGER":
                                userRole = getString(R.string.a_regional_manager);
                                PreferenceHelper.insertData(this, "userRoles", userRole);
                                break;
                            case "CENTRAL_SURVEILLANCE":
                                userRole = getString(R.string.a_central_surveillance);
                                PreferenceHelper.insertData(this, "userRoles", userRole);
                                break;
                            case "SHWAPNO_ADMIN":
                                userRole = getString(R.string.an_admin);
                                PreferenceHelper.insertData(this, "userRoles", userRole);
                                break;
                            default:
                                userRole = getString(R.string.a_corporate_user);
                                PreferenceHelper.insertData(this, "userRoles", userRole);
                                break;
                        }

                        Log.e("loginP", PreferenceHelper.retriveData(LoginActivity.this, "userPhoneNumber"));
                        FCMTokenUpdateRequest fcmTokenUpdateRequest = new FCMTokenUpdateRequest();
                        fcmTokenUpdateRequest.setUserId(String.valueOf(loginResponse.getData().getId()));
                        // The push token is whatever value was stored earlier under "fcm"; this
                        // method does not fetch it.
                        fcmTokenUpdateRequest.setToken(PreferenceHelper.retriveData(LoginActivity.this, "fcm"));
                        Log.e("HOMEFCM", "FCMToken update requested");
                        // Passes the new auth token straight from the response, not from
                        // preferences.
                        updateFcmToken(loginResponse.getToken(), fcmTokenUpdateRequest);

                        // Navigation does not wait for the token update. Once this activity is
                        // destroyed its LiveData observer is removed, so the update's log line may
                        // never be written.
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        customLoading.dismissLoading();
                    } else if (loginResponse.getStatusCode() == 400) {
                        Toast.makeText(this, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        customLoading.dismissLoading();
                    } else if (loginResponse.getStatusCode() == 404) {
                        Toast.makeText(this, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        customLoading.dismissLoading();
                    } else if (loginResponse.getStatusCode() == 403) {
                        Toast.makeText(this, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        customLoading.dismissLoading();
                    } else {
                        Toast.makeText(this, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        customLoading.dismissLoading();
                    }
                } else {
                    // A null response is treated as a failed login with a fixed message.
                    Toast.makeText(this, "Login Failed!!", Toast.LENGTH_SHORT).show();
                    customLoading.dismissLoading();
                }
            });
        }
    }

    /**
     * Listens for CONNECTIVITY_ACTION with NetworkChangeListener so the app reacts when the
     * connection changes. It is called only from the offline branches.
     */
    public void broadcastIntent() {
        registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, which is the usual case when the device stayed online, so the exception is
        // ignored.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
        // Stops the countdown so its ticks no longer update views of a destroyed activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Sends the user id and push token with the new auth token and only logs the outcome: the
     * message on a response, "Update Failed" on null.
     */
    private void updateFcmToken(String token, FCMTokenUpdateRequest fcmTokenUpdateRequest) {
        fcmTokenUpdateViewModel = new ViewModelProvider(this).get(FCMTokenUpdateViewModel.class);
        fcmTokenUpdateViewModel.fcmTokenUpdateResponseLiveData(token, fcmTokenUpdateRequest).observe(this, fcmTokenUpdateResponse -> {
            if (fcmTokenUpdateResponse != null) {
                Log.e("___FCM___", fcmTokenUpdateResponse.getMessage() + "");
            } else {
                Log.e("___FCM___", "Update Failed");
            }
        });
    }


    /**
     * Returns true only for non-empty text that matches Android's built-in EMAIL_ADDRESS pattern.
     */
    public static boolean isEmail(EditText text) {
        CharSequence email = text.getText().toString();
        return (!TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }

    /**
     * Builds the first recovery dialog. Continue checks the email or phone and asks the server to
     * send an OTP. On status 200 it opens the OTP dialog and closes this one; on other outcomes it
     * stays open and shows the message.
     */
    private void showForgetPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View itemView = LayoutInflater.from(this).inflate(R.layout.layout_forget_password, null);

        // Saved in a field instead of a local because resendOTP reads it after this dialog is
        // dismissed.
        edtUserPhone = itemView.findViewById(R.id.edtUserPhone);
        TextView txtRegister = itemView.findViewById(R.id.txtRegister);
        AppCompatButton btnContinue = itemView.findViewById(R.id.btnContinue);
        ImageView imgBack = itemView.findViewById(R.id.imgBack);

        builder.setView(itemView);
        AlertDialog dialog = builder.create();
        // Taps outside do not close it; it closes through the back icon or after a successful
        // request.
        dialog.setCanceledOnTouchOutside(false);
        // The window is transparent, so only the inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        imgBack.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Works like the main Register link: it opens registration and finishes this activity.
        txtRegister.setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
            startActivity(intent);
            finish();
        });

        btnContinue.setOnClickListener(v -> {
            customLoading.showLoading("Loading...");
            forgetPasswordViewModel = new ViewModelProvider(this).get(ForgetPasswordViewModel.class);
            userPhone = edtUserPhone.getText().toString();
            String error_txt = "Required valid phone number or email!!";
            String limit_txt = "If phone number, must be 11 digits!!";
            String startWithZero_txt = "Phone number must start with 0!!";
            // The input must be empty for this branch, and an empty string never matches the email
            // pattern, so this fires exactly when the field is empty.
            if (userPhone.isEmpty() && !isValidEmail(userPhone)) {
                edtUserPhone.requestFocus();
                edtUserPhone.setError(error_txt);
                customLoading.dismissLoading();
            } else if (!userPhone.isEmpty() && !isValidEmail(userPhone) && userPhone.length() != 11) {
                edtUserPhone.requestFocus();
                edtUserPhone.setError(limit_txt);
                customLoading.dismissLoading();
            } else if (!userPhone.isEmpty() && !isValidEmail(userPhone) && userPhone.charAt(0) != '0') {
                edtUserPhone.requestFocus();
                edtUserPhone.setError(startWithZero_txt);
                customLoading.dismissLoading();
            } else {
                ForgetPasswordRequest forgetPasswordRequest = new ForgetPasswordRequest();
                forgetPasswordRequest.setEmailOrPhone(userPhone);
                // On status 200 the OTP dialog opens for the same userPhone before this dialog is
                // dismissed.
                forgetPasswordViewModel.forgetPasswordResponse(forgetPasswordRequest).observe(LoginActivity.this, forgetPasswordResponse -> {
                    if (forgetPasswordResponse != null) {
                        if (forgetPasswordResponse.getStatusCode() == 200) {
                            // otp verification dialog
                            showOtpVerificationDialog(userPhone);

                            Toast.makeText(LoginActivity.this, forgetPasswordResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            customLoading.dismissLoading();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(this, forgetPasswordResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            customLoading.dismissLoading();
                        }
                    } else {
                        Toast.makeText(this, "OTP Failed!!", Toast.LENGTH_SHORT).show();
                        customLoading.dismissLoading();
                    }
                });
            }
        });
    }

    /**
     * Matches a local part of letters, digits and _+&*- with optional dot-separated segments, then
     * '@', then one or more domain labels each followed by a dot, ending in 2 to 7 letters. An
     * ending of one letter after the last dot fails.
     */
    private boolean isValidEmail(String emailOrPhone) {
        String emailRegex = "^[a-zA-Z0-9_+&*-]+(?:\\."+
                "[a-zA-Z0-9_+&*-]+)*@" +
                "(?:[a-zA-Z0-9-]+\\.)+[a-z" +
                "A-Z]{2,7}$";

        // The pattern is compiled again on every call.
        Pattern pat = Pattern.compile(emailRegex);
        return pat.matcher(emailOrPhone).matches();
    }

    /**
     * Binds the OTP views into fields, starts the countdown, wires resend and auto-advance, then
     * shows the dialog. Continue joins the digits and hands this dialog to
     * showResetPasswordDialog, which dismisses it only after a reset response arrives.
     */
    private void showOtpVerificationDialog(String emailOrPhone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View itemView = LayoutInflater.from(this).inflate(R.layout.layout_otp_verification, null);

        edtNumberOne = itemView.findViewById(R.id.edtNumberOne);
        edtNumberTwo = itemView.findViewById(R.id.edtNumberTwo);
        edtNumberThree = itemView.findViewById(R.id.edtNumberThree);
        edtNumberFour = itemView.findViewById(R.id.edtNumberFour);
        edtNumberFive = itemView.findViewById(R.id.edtNumberFive);
        edtNumberSix = itemView.findViewById(R.id.edtNumberSix);
        edtNewPassword = itemView.findViewById(R.id.edtNewPassword);
        edtConfirmNewPassword = itemView.findViewById(R.id.edtConfirmNewPassword);
        txtResendOTP = itemView.findViewById(R.id.txtResendOTP);
        txtTimer = itemView.findViewById(R.id.txtTimer);

        // Starts before the dialog is shown; the first tick hides the resend link, and onFinish
        // shows it again after 60 s.
        startTimer();

        // Clears the six boxes so digits from an earlier OTP are not joined with the new one.
        txtResendOTP.setOnClickListener(v -> {
            resendOTP();
            edtNumberOne.setText("");
            edtNumberTwo.setText("");
            edtNumberThree.setText("");
            edtNumberFour.setText("");
            edtNumberFive.setText("");
            edtNumberSix.setText("");
        });

        // Must run after the six fields are bound above, because it attaches a watcher to each of
        // them.
        setUpOtpInputs();
        AppCompatButton btnContinue = itemView.findViewById(R.id.btnContinue);
        ImageView imgBack = itemView.findViewById(R.id.imgBack);

        builder.setView(itemView);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        imgBack.setOnClickListener(v -> {
            // mCountDownTimer is non-null here because startTimer ran while the dialog was built.
            mCountDownTimer.cancel();
            dialog.dismiss();
        });

        btnContinue.setOnClickListener(v -> {
            // Boxes are joined in order and empty ones add nothing. For example, digits 1,2,3, an
            // empty box, then 5,6 give "12356", and no length check happens before sending.
            otp = edtNumberOne.getText().toString().trim() + edtNumberTwo.getText().toString().trim() + edtNumberThree.getText().toString().trim() + edtNumberFour.getText().toString().trim() + edtNumberFive.getText().toString().trim() + edtNumberSix.getText().toString().trim();
            // No new dialog opens; the password fields in this OTP dialog are validated, and this
            // dialog is passed along so it can be dismissed on success.
            showResetPasswordDialog(dialog);
        });
    }

    /**
     * Sends the forget-password request again using the current text of the forget dialog's field,
     * which keeps its value after that dialog closes. Only a 200 response restarts the countdown.
     */
    private void resendOTP() {
        customLoading.showLoading("Loading...");
        forgetPasswordViewModel = new ViewModelProvider(this).get(ForgetPasswordViewModel.class);
        userPhone = edtUserPhone.getText().toString();
        ForgetPasswordRequest forgetPasswordRequest = new ForgetPasswordRequest();
        forgetPasswordRequest.setEmailOrPhone(userPhone);
        forgetPasswordViewModel.forgetPasswordResponse(forgetPasswordRequest).observe(LoginActivity.this, forgetPasswordResponse -> {
            if (forgetPasswordResponse != null) {
                if (forgetPasswordResponse.getStatusCode() == 200) {
                    startTimer();
                    Toast.makeText(LoginActivity.this, forgetPasswordResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    customLoading.dismissLoading();
                } else {
                    Toast.makeText(this, forgetPasswordResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    customLoading.dismissLoading();
                }
            } else {
                Toast.makeText(this, "Failed!!!", Toast.LENGTH_SHORT).show();
                customLoading.dismissLoading();
            }
        });
    }

    /**
     * Cancelling the previous timer keeps two countdowns from writing to the same views. Each run
     * starts a fresh 60 s at 1,000 ms per tick, whatever mTimeLeftInMillis held before.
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
                // Hidden on every tick, so the link stays hidden for the whole countdown even
                // right after a restart.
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
     * Splits whole seconds into minutes and seconds, each padded to two digits. For example,
     * 45,300 ms gives 45 s and "00 : 45", while 60,000 ms gives "01 : 00".
     */
    private void updateCountDownText() {
        int minutes = (int) (mTimeLeftInMillis / 1000) / 60;
        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;

        String timeLeftFormatted = String.format(Locale.getDefault(), "%02d : %02d", minutes, seconds);
        txtTimer.setText(timeLeftFormatted);
    }

    /**
     * Checks the two password fields of the OTP dialog, then the network, and then sends the OTP,
     * the identity and the new password.
     */
    private void showResetPasswordDialog(AlertDialog dialog) {
        customLoading.showLoading("Loading...");
        resetPasswordViewModel = new ViewModelProvider(this).get(ResetPasswordViewModel.class);
        String newPassword = edtNewPassword.getText().toString();
        String confirmPassword = edtConfirmNewPassword.getText().toString();

        // Only when both fields are empty does this prompt appear; if just one is empty, the check
        // moves on to the later branches.
        if (newPassword.isEmpty() && confirmPassword.isEmpty()) {
            Toast.makeText(LoginActivity.this, "Please enter your password", Toast.LENGTH_SHORT).show();
            customLoading.dismissLoading();
        } else if ((newPassword.length() < 8) && confirmPassword.length() < 8) {
            Toast.makeText(this, "Password length minimum 8 digit!", Toast.LENGTH_SHORT).show();
            customLoading.dismissLoading();
        } else if (!newPassword.equals(confirmPassword)) {
            Toast.makeText(this, "Password didn't match!", Toast.LENGTH_SHORT).show();
            customLoading.dismissLoading();
        } else if (newPassword.equals(confirmPassword)) {
            if (!NetWorkChecking.getConnectivityStatusString(LoginActivity.this).equals("Wifi enabled") && !NetWorkChecking.getConnectivityStatusString(LoginActivity.this).equals("Mobile data enabled")) {
                broadcastIntent();
                customLoading.dismissLoading();
            } else {
                ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest();
                resetPasswordRequest.setPassword(newPassword);
                // userPhone comes from the forget dialog and otp from the OTP Continue tap; both
                // must be set before this runs.
                resetPasswordRequest.setEmailOrPhone(userPhone);
                resetPasswordRequest.setOtp(otp);
                resetPasswordViewModel.resetPasswordResponse(resetPasswordRequest).observe(LoginActivity.this, resetPasswordResponse -> {
                    // Any non-null response, whatever its status code, shows the server message
                    // and dismisses the OTP dialog.
                    if (resetPasswordResponse != null) {
                        Toast.makeText(LoginActivity.this, resetPasswordResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        customLoading.dismissLoading();
                    } else {
                        Toast.makeText(LoginActivity.this, "Password reset failed!!", Toast.LENGTH_SHORT).show();
                        customLoading.dismissLoading();
                    }
                });
            }

        }
    }

    /*Code for OTP*/
    private void setUpOtpInputs() {
        // Each of the first five boxes moves focus to the next box once it holds non-blank text.
        // The sixth box has no watcher, so focus stays there, and deleting a digit never moves
        // focus back.
        edtNumberOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means typing only a space does not move focus forward.
                if (!s.toString().trim().isEmpty()) {
                    edtNumberTwo.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtNumberTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().trim().isEmpty()) {
                    edtNumberThree.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtNumberThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().trim().isEmpty()) {
                    edtNumberFour.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtNumberFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().trim().isEmpty()) {
                    edtNumberFive.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtNumberFive.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().trim().isEmpty()) {
                    edtNumberSix.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


}
