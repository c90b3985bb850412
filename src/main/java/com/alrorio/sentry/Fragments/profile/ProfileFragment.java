/*
 * Runs the signed-in user's profile screen. It shows a header with the current weather, a date and
 * clock that tick every second, and the user's name and phone, and it offers dialogs to edit the
 * profile, change the password or log out. onCreateView binds the views, starts the timer, shows a
 * shared loading dialog and requests the profile and the weather using the token stored in
 * preferences; the replies update the views and dismiss the loading dialog. Every request goes
 * through a fragment-scoped view model whose LiveData is observed with the view lifecycle owner. A
 * successful password change or a confirmed logout clears the stored session and opens the login
 * activity, and onDestroyView stops the timer and unregisters the connectivity receiver.
 */
package com.alrorio.sentry.Fragments.profile;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alrorio.sentry.Common.CustomLoading;
import com.alrorio.sentry.Common.NetWorkChecking;
import com.alrorio.sentry.Common.NetworkChangeListener;
import com.alrorio.sentry.Common.PreferenceHelper;
import com.alrorio.sentry.Fragments.energy.EnergyViewModel;
import com.alrorio.sentry.LoginActivity;
import com.alrorio.sentry.Model.ChangePasswordRequest;
import com.alrorio.sentry.Model.UserProfileUpdateRequest;
import com.alrorio.sentry.Model.WeatherInfoResponse;
import com.alrorio.sentry.R;
import com.google.android.material.card.MaterialCardView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class ProfileFragment extends Fragment {

    /**
     * Fragment-scoped view model that supplies profile LiveData both to the header fetch in
     * userProfileData and to the prefill of the update dialog.
     */
    private ProfileViewModel mViewModel;
    private CircleImageView profileImage;
    private MaterialCardView cardViewUpdateProfile,cardViewChangePassword;
    private TextView txtWeatherStatus,userType,txtFragmentName,txtUserName,txtLocation,txtWeatherTemp,txtHumidity,txtDate;
    private String userFirstName,userLastName,userEmail;
    /**
     * Read once from preferences in onCreateView, before any request starts, and passed to every
     * profile, weather, update and password request.
     */
    private String token;
    private int id;
    private UserProfileUpdateViewModel userProfileUpdateViewModel;
    private EnergyViewModel homeViewModel;
    private ChangePasswordViewModel changePasswordViewModel;
    private LinearLayout layoutActivitySpinner,layoutSearch;
    private AppCompatButton btnLogout;
    private String user_type;
    private AppCompatImageView imgAlarm,imgConditionImage;
    private AppCompatTextView txtProfileUserName,txtUsePhone;
    /**
     * One loading dialog shared by every request on this screen. At start, whichever of the
     * weather or profile replies comes in first takes it down.
     */
    private CustomLoading customLoading;
    /**
     * Created in onCreateView, registered for connectivity broadcasts in broadcastIntent and
     * unregistered in onDestroyView.
     */
    private BroadcastReceiver broadcastReceiver = null;
    /**
     * Set by currentDateTime during onCreateView; onDestroyView cancels it without a null check,
     * so it must be created before the view can be destroyed.
     */
    private Timer timer;



    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile, container, false);
        //check the network is it enable or disable
        broadcastReceiver = new NetworkChangeListener();
        broadcastIntent();
        // Both providers use the fragment as owner, so these view models live as long as the
        // fragment rather than the activity.
        mViewModel =new ViewModelProvider(this).get(ProfileViewModel.class);
        homeViewModel=new ViewModelProvider(this).get(EnergyViewModel.class);
        // These bind the views that later steps rely on: the logout button wired below, and the
        // date and clock views the timer writes to.
        initViews(root);
        toolbarSettings(root);
        // Must come after toolbarSettings, because the first tick fires at once and posts to
        // txtDate and userType, which are bound there.
        currentDateTime();
        //Show Loading Dialog
        customLoading=new CustomLoading(getContext());
        // Shown before the requests go out; the weather and profile replies dismiss it.
        customLoading.showLoading("Loading...");

// get user token from pref
        token = PreferenceHelper.retriveData(getContext(),"userToken");

        // Both calls send token, which is why it is read from preferences first.
        userProfileData();
        getWeatherInfo(token);


        //logout App Alert Dialog
        btnLogout.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View view1 = LayoutInflater.from(getContext()).inflate(R.layout.layout_logout_alert_dialog, null);
            AppCompatButton btnNo = view1.findViewById(R.id.btnNo);
            AppCompatButton btnYes = view1.findViewById(R.id.btnYes);

            builder.setView(view1);
            AlertDialog dialog = builder.create();
            // Taps outside the dialog do not close it; the No button or the Back key do.
            dialog.setCanceledOnTouchOutside(false);
            // Clears the window's default background so only the inflated layout is drawn.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            //Alert Dialog No Button
            btnNo.setOnClickListener(view2 -> {
                dialog.dismiss();
            });

            //Alert Dialog Yes Button
            btnYes.setOnClickListener(view3 -> {
                // The dialog is not dismissed here; logout opens the login screen and finishes the
                // host activity.
                logout();

            });

        });

        return root;
    }


    /**
     * Requests weather only when the connectivity helper returns one of the two enabled strings.
     * Any other status registers the receiver again and sends no request, which leaves the loading
     * dialog to the profile reply.
     */
    private void getWeatherInfo(String token) {
        String status = NetWorkChecking.getConnectivityStatusString(getContext());
        if(status.equals("Wifi enabled") || status.equals("Mobile data enabled")) {
            //view weather info
            homeViewModel.weatherInfoResponse(token).observe(getViewLifecycleOwner(), this::getWeather);

        }else{
            broadcastIntent();
        }
    }

    /**
     * Fills the weather part of the header. A null reply changes nothing and leaves the loading
     * dialog for another reply to dismiss.
     */
    private void getWeather(WeatherInfoResponse weatherInfoResponse) {
        if (weatherInfoResponse != null){
            customLoading.dismissLoading();
            //get the information from data
            String temperature = weatherInfoResponse.getData().getWeatherTemperature();
            String humidity= weatherInfoResponse.getData().getWeatherHumidity();

            //----- check Weather Status
            switch (weatherInfoResponse.getData().getWeatherDescription()) {
                case "patchy rain possible":
                case "Drizzle":
                    String desDrizzle = String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(desDrizzle);
                    imgConditionImage.setImageResource(R.drawable.partly_rainy);
                    break;

                case "Rain showers":
                case "Rain":
                    String desRainShowers = String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(desRainShowers);
                    imgConditionImage.setImageResource(R.drawable.rainy);
                    break;

                case "Overcast clouds":
                case "Broken clouds":
                case "Partly cloudy":
                case "Overcast":
                case "Scattered clouds":
                    String desClouds = String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(desClouds);
                    imgConditionImage.setImageResource(R.drawable.ic_cloudy);
                    break;

                case "windy":
                    String desWindy = String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(desWindy);
                    imgConditionImage.setImageResource(R.drawable.windy);
                    break;

                case "Mainly clear":
                case "Clear sky":
                    String desClearSky = String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(desClearSky);
                    imgConditionImage.setImageResource(R.drawable.sunny);
                    break;

                case "Fog":
                    String desFog = String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(desFog);
                    imgConditionImage.setImageResource(R.drawable.ic_haze);
                    break;

                case "Thunderstorm":
                    String desThunderstorm = String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(desThunderstorm);
                    imgConditionImage.setImageResource(R.drawable.strom);
                    break;

                default:
                    txtWeatherStatus.setText(weatherInfoResponse.getData().getWeatherDescription());
                    imgConditionImage.setImageResource(R.drawable.ic_haze);
                    break;
            }


            // Temperature, humidity and city are shown exactly as the server sends them, with no
            // unit or formatting added.
            String city = weatherInfoResponse.getData().getWeatherCity();
            txtWeatherTemp.setText(temperature);
            txtLocation.setText(city);
            txtHumidity.setText(humidity);
        }
    }

    /**
     * Observers here are tied to the view's lifecycle, so a reply that comes after the view is
     * gone is dropped.
     */
    private void userProfileData() {
        // Each call adds an observer to the LiveData returned for that call. The loading dialog is
        // dismissed whether or not the reply is null.
        mViewModel.userProfileDateResponse(token).observe(getViewLifecycleOwner(), userProfileDataResponse -> {
            if (userProfileDataResponse != null){
                txtProfileUserName.setText(userProfileDataResponse.getData().getFirstName());
                txtUsePhone.setText(userProfileDataResponse.getData().getPhone());

                // Name, last name and phone are stored so that toolbarSettings can build the
                // Welcome line the next time the view is created. The Welcome line itself is not
                // refreshed here.
                PreferenceHelper.insertData(getContext(),"userName",userProfileDataResponse.getData().getFirstName());
                PreferenceHelper.insertData(getContext(),"useLastName",userProfileDataResponse.getData().getLastName());
                PreferenceHelper.insertData(getContext(),"userPhoneNumber",userProfileDataResponse.getData().getPhone());
            }else {
                Toast.makeText(getContext(), "No profile data", Toast.LENGTH_SHORT).show();
            }
            customLoading.dismissLoading();
        });
    }

    //check the internet
    public void broadcastIntent(){
        // Registers the receiver for the system connectivity broadcast. getWeatherInfo calls this
        // again whenever the device is offline.
        getContext().registerReceiver(broadcastReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    //Unregister the broadcast receiver when the view is destroyed
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks before the views go away, so no further posts reach views that have been
        // torn down.
        timer.cancel();
        // The replies that would take the loading dialog down are dropped with the view.
        customLoading.dismissLoading();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered.
        // The exception is swallowed so that teardown can finish.
        try {
            getContext().unregisterReceiver(broadcastReceiver);
        }catch (Exception e){

        }
    }

    //change password
    private void showChangePasswordDialog() {
        // Builds a new change-password dialog on each tap, looking up the fields and buttons from
        // a freshly inflated layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.layout_change_password,null);
        AppCompatEditText edtCurrentPassword,edtNewPassword, edtConfirmNewPassword;
        edtCurrentPassword = view1.findViewById(R.id.edtCurrentPassword);
        edtNewPassword = view1.findViewById(R.id.edtNewPassword);
        edtConfirmNewPassword = view1.findViewById(R.id.edtConfirmNewPassword);
        AppCompatButton btnChange = view1.findViewById(R.id.btnUpdates);
        ImageView imgBack=view1.findViewById(R.id.imgBack);
        builder.setView(view1);



        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.show();

        //exit existing alert dialog
        imgBack.setOnClickListener((View view) -> {
            alertDialog.dismiss();
        });

        //change password alert dialog
        btnChange.setOnClickListener(view-> {
            //Show Loading Dialog
            customLoading.showLoading("Loading...");

            // This branch is taken only when all three fields are empty. If only some are empty,
            // the flow continues and the later emptiness check shows Field Empty.
            if (TextUtils.isEmpty(edtCurrentPassword.getText().toString()) && TextUtils.isEmpty(edtNewPassword.getText().toString()) && TextUtils.isEmpty(edtConfirmNewPassword.getText().toString())) {
                Toast.makeText(getContext(), "Please fill up all information", Toast.LENGTH_SHORT).show();
                customLoading.dismissLoading();
            } else {
                // Inside the lambda, this is the fragment, so every click returns the same
                // fragment-scoped view model.
                changePasswordViewModel=new ViewModelProvider(this).get(ChangePasswordViewModel.class);

                String currentPassword = edtCurrentPassword.getText().toString();
                String newPassword = edtNewPassword.getText().toString();
                String newConfirmPassword = edtConfirmNewPassword.getText().toString();
                // Only the old and new passwords are sent; the confirmation is compared on the
                // device and is never sent.
                ChangePasswordRequest changePasswordRequest=new ChangePasswordRequest();
                changePasswordRequest.setOldPassword(currentPassword);
                changePasswordRequest.setNewPassword(newPassword);
                if (!currentPassword.isEmpty() &&  !newPassword.isEmpty() &&  !newConfirmPassword.isEmpty()) {
                    // The length toast shows only when both new entries are under 8 characters.
                    // For example, abc with abc gives the length toast, while abcdefgh with abc
                    // reaches the equality test and gives Password not match.
                    if (newPassword.length() < 8 && newConfirmPassword.length() < 8){
                        Toast.makeText(getContext(), "Password length minimum 8 digit!", Toast.LENGTH_SHORT).show();
                        customLoading.dismissLoading();
                    } else if (newPassword.equals(newConfirmPassword)){
                        // Uses the same connectivity test as getWeatherInfo. When it fails, the
                        // loading dialog is dismissed and no message is shown.
                        String status = NetWorkChecking.getConnectivityStatusString(getContext());
                        if(status.equals("Wifi enabled") || status.equals("Mobile data enabled")) {
                            //send change password request
                            changePasswordViewModel.changePasswordDateResponse(token,changePasswordRequest).observe(getViewLifecycleOwner(), changePasswordResponse -> {
                                if (changePasswordResponse != null){
                                    Integer code = changePasswordResponse.getStatusCode();
                                    // The status code is boxed and may be null, so it is checked
                                    // before unboxing. On 200 the stored session is cleared and
                                    // the login screen opens; any other status shows the server's
                                    // message.
                                    if (code != null && code == 200){
                                        Toast.makeText(getContext(), changePasswordResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                        // logout clears the session and finishes the activity
                                        // before this dialog and the loading dialog are dismissed.
                                        logout();
                                        alertDialog.dismiss();
                                        customLoading.dismissLoading();

                                    } else {
                                        Toast.makeText(getContext(), changePasswordResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                        customLoading.dismissLoading();

                                    }

                                }
                                // Runs on every emission, including null, so a null reply also
                                // takes the loading dialog down.
                                customLoading.dismissLoading();
                            });

                        } else {
                            customLoading.dismissLoading();
                        }
                    }else {
                        Toast.makeText(getContext(), "Password not match!", Toast.LENGTH_SHORT).show();
                        customLoading.dismissLoading();

                    }
                }else {
                    Toast.makeText(getContext(), "Field Empty", Toast.LENGTH_SHORT).show();
                    customLoading.dismissLoading();

                }
            }
        });

    }

    /**
     * Deletes the session keys listed below plus the helper's boolean and int values. It then
     * starts LoginActivity and finishes the host activity, which removes it from the back stack.
     */
    private void logout() {
        PreferenceHelper.deleteData(getContext(),"userID");
        PreferenceHelper.deleteData(getContext(),"userToken");
        PreferenceHelper.deleteData(getContext(),"userName");
        PreferenceHelper.deleteData(getContext(),"userType");
        PreferenceHelper.deleteData(getContext(),"branchName");
        PreferenceHelper.deleteData(getContext(),"branch");
        PreferenceHelper.deleteData(getContext(),"userEmail");
        PreferenceHelper.deleteBooleanValue(getContext());
        PreferenceHelper.deleteIntValue(getContext());

        //return login page
        startActivity(new Intent(getContext(),LoginActivity.class));
        getActivity().finish();
    }

    /**
     * The loading dialog is shown first and dismissed when the profile reply arrives, whether it
     * is null or not. The form opens at once with empty fields, which fill in when the reply
     * comes.
     */
    private void showUpdateProfileDialog() {
        //Show Loading Dialog
        customLoading.showLoading("Loading...");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.layout_update_profile,null);
        AppCompatEditText edtUserFirstName,edtUserLastName,edtUserEmail;
        AppCompatTextView txtUserPhone;
        edtUserFirstName = dialogView.findViewById(R.id.edtUserFirstName);
        edtUserLastName = dialogView.findViewById(R.id.edtUserLastName);
        txtUserPhone = dialogView.findViewById(R.id.edtUserPhone);
        edtUserEmail = dialogView.findViewById(R.id.edtUserEmail);

        AppCompatButton btnUpdate = dialogView.findViewById(R.id.btnUpdate);
        ImageView imgEdit = dialogView.findViewById(R.id.imgEdit);
        ImageView imgBack=dialogView.findViewById(R.id.imgBack);

        //get profile information
        mViewModel.userProfileDateResponse(token).observe(getViewLifecycleOwner(), userProfileDateResponse -> {
            if (userProfileDateResponse != null){
                edtUserFirstName.setText(userProfileDateResponse.getData().getFirstName());
                edtUserLastName.setText(userProfileDateResponse.getData().getLastName());
                txtUserPhone.setText(userProfileDateResponse.getData().getPhone());
                edtUserEmail.setText(userProfileDateResponse.getData().getEmail());
                Log.e("Update Info", userProfileDateResponse.getData().getFirstName() + " " + userProfileDateResponse.getData().getLastName());


            }
            customLoading.dismissLoading();

        });

        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.show();

        //exit existing alert dialog
        imgBack.setOnClickListener(view -> {
            alertDialog.dismiss();
        });

        //Update profile information
        btnUpdate.setOnClickListener(view-> {
            //Show Loading Dialog
            customLoading.showLoading("Loading...");

            // As in the password dialog, this toast shows only when first name, last name and
            // phone are all empty. The phone comes from the server and is never sent.
            if (TextUtils.isEmpty(edtUserFirstName.getText().toString()) && TextUtils.isEmpty(edtUserLastName.getText().toString()) && TextUtils.isEmpty(txtUserPhone.getText().toString())) {
                Toast.makeText(getContext(), "Please fill up all information", Toast.LENGTH_SHORT).show();
                customLoading.dismissLoading();
            } else {
                userProfileUpdateViewModel=new ViewModelProvider(this).get(UserProfileUpdateViewModel.class);

                // The values are trimmed before they are checked, so an entry made only of spaces
                // becomes empty and fails the pattern below.
                userFirstName = edtUserFirstName.getText().toString().trim();
                userLastName = edtUserLastName.getText().toString().trim();
                userEmail = edtUserEmail.getText().toString().trim();

                // The pattern needs one or more letters, spaces or periods. "Mary Ann" and "J."
                // pass, while "O'Neil", "José" and an empty string fail.
                if(!userFirstName.matches("[a-zA-Z .]+")){
                    String errorMessage = "Input valid first name!";
                    edtUserFirstName.requestFocus();
                    edtUserFirstName.setError(errorMessage);
                    customLoading.dismissLoading();

                }else if(!userLastName.matches("[a-zA-Z .]+")){
                    String errorMessage = "Input valid last name!";
                    edtUserLastName.requestFocus();
                    edtUserLastName.setError(errorMessage);
                    customLoading.dismissLoading();
                }else if (userEmail.isEmpty() ) {
                    String errorMessage = "Input valid email!";
                    edtUserEmail.requestFocus();
                    edtUserEmail.setError(errorMessage);
                    customLoading.dismissLoading();
                }else{
                    UserProfileUpdateRequest request=new UserProfileUpdateRequest();
                    request.setFirstName(userFirstName);
                    request.setLastName(userLastName);
                    request.setEmail(userEmail);

                    if (!userFirstName.isEmpty() &&  !userLastName.isEmpty() &&  !userEmail.isEmpty()) {
                        userProfileUpdateViewModel.userProfileUpdateResponse(token, request).observe(getViewLifecycleOwner(), userProfileUpdateResponse -> {
                            if (userProfileUpdateResponse != null){
                                // A non-null reply fetches the profile again, so the header name
                                // and phone and the stored preferences show the update.
                                userProfileData();
                                Toast.makeText(getContext(), userProfileUpdateResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                alertDialog.dismiss();
                                customLoading.dismissLoading();
                            }else {
                                // On a null reply the dialog stays open and keeps the entered
                                // values.
                                Toast.makeText(getContext(), "Update Unsuccessful", Toast.LENGTH_SHORT).show();
                                customLoading.dismissLoading();
                            }
                        });
                    }else {
                        Toast.makeText(getContext(), "Field Empty", Toast.LENGTH_SHORT).show();
                        customLoading.dismissLoading();

                    }
                }

            }
        });

    }

    //Page View
    private void initViews(View root) {
        btnLogout=root.findViewById(R.id.txtLogout);
        txtProfileUserName=root.findViewById(R.id.txtProfileUserName);
        txtUsePhone=root.findViewById(R.id.txtUsePhone);

        //Update Profile
        cardViewUpdateProfile = root.findViewById(R.id.cardViewUpdateProfile);
        //Change Password
        cardViewChangePassword = root.findViewById(R.id.cardViewChangePassword);

        // Each tap inflates and shows a new dialog.
        cardViewUpdateProfile.setOnClickListener(view -> {
            showUpdateProfileDialog();
        });

        cardViewChangePassword.setOnClickListener(view -> {
           showChangePasswordDialog();
        });
    }

    //Toolbar data information
    private void toolbarSettings(View root) {
        txtDate = root.findViewById(R.id.txtDate);
        userType = root.findViewById(R.id.txtUserTyp);
        txtLocation = root.findViewById(R.id.txtLocation);
        txtWeatherStatus = root.findViewById(R.id.txtWeatherStatus);
        txtWeatherTemp = root.findViewById(R.id.txtWeatherTemp);
        txtHumidity = root.findViewById(R.id.txtHumidity);
        imgConditionImage = root.findViewById(R.id.imgConditionImage);
        profileImage = root.findViewById(R.id.profileImage);

        txtFragmentName = root.findViewById(R.id.txtFragmentName);
        // Shows "Profile" as the title and hides the search layout on this screen.
        txtFragmentName.setVisibility(View.VISIBLE);
        txtFragmentName.setText("Profile");

        //hide search layout
        layoutSearch = root.findViewById(R.id.layoutSearch);
        layoutSearch.setVisibility(View.GONE);

        //User Name
        txtUserName = root.findViewById(R.id.txtUserName);
        // Built from values that userProfileData stores, so on a first visit it shows whatever
        // retriveData returns for missing keys. It changes only when the view is created again.
        txtUserName.setText("Welcome " + PreferenceHelper.retriveData(getContext(), "userName")+" "+ PreferenceHelper.retriveData(getContext(), "useLastName"));
        txtUserName.setSelected(true);
    }

    //Current Date And Time
    private void currentDateTime() {
        // Ticks every 1000 ms, starting immediately. The date uses a two-digit day, short month
        // name and four-digit year; the time is 12-hour with an AM/PM marker. Both are set on the UI
        // thread, until onDestroyView.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long date = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                String dateString = sdf.format(date);
                txtDate.post(() -> txtDate.setText(dateString));

                SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss aa");
                String formattedDate = df.format(new Date());
                // The clock text goes into the view bound to txtUserTyp.
                userType.post(() -> userType.setText(formattedDate));
            }
        }, 0, 1000);
    }

}
