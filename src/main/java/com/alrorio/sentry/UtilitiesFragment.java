/*
 * Builds the utilities screen. onCreateView fills the header from stored preferences, wires the
 * cards, starts a date timer, creates three view models and asks for the weather, in that order.
 * The weather is fetched through the energy view model only when the connectivity check reports
 * Wi-Fi or mobile data. Otherwise a connectivity receiver is registered and no fetch is made. The
 * camera and energy cards swap fragments in navHostFragment, and two cards start other installed
 * apps by package name, falling back when the app is absent. onDestroyView undoes what
 * onCreateView started: it cancels the timer and unregisters the receiver.
 */
package com.alrorio.sentry;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.alrorio.sentry.Common.ApkDownloader;
import com.alrorio.sentry.Common.NetWorkChecking;
import com.alrorio.sentry.Common.NetworkChangeListener;
import com.alrorio.sentry.Common.PreferenceHelper;
import com.alrorio.sentry.Fragments.energy.EnergyFragment;
import com.alrorio.sentry.Fragments.energy.EnergyViewModel;
import com.alrorio.sentry.Fragments.more.MoreViewModel;
import com.alrorio.sentry.Fragments.videos.CameraFragment;
import com.alrorio.sentry.Model.WeatherInfoResponse;
import com.alrorio.sentry.ViewModel.AboutDeviceViewModel;
import com.alrorio.sentry.ViewModel.ArmDisarmViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Utilities screen. The header shows a greeting, the date and the weather. The cards open the
 * camera, energy and notification history screens or launch companion apps.
 */
public class UtilitiesFragment extends Fragment {
    private CardView cardViewFootCount;
    private CardView cardViewCamera, cardViewVideo;
    private CardView assetTracking;
    private CardView cardViewNotificationHistory;
    /**
     * Energy view model. On this screen it only supplies the weather request.
     */
    private EnergyViewModel mViewModel;

    private LinearLayout layoutSearch;
    private CircleImageView profileImage;
    private TextView txtUserName, userType, txtDate, txtLocation,
            txtWeatherStatus, txtWeatherTemp, txtHumidity;
    private TextView txtFragmentName;

    private AboutDeviceViewModel aboutDeviceViewModel;
    private ArmDisarmViewModel armDisarmViewModel;
    private AppCompatTextView txtCopyRights, version_code;
    private AppCompatImageView imgConditionImage;
    private ImageView imgBackAboutDevice;
    private AppCompatTextView txtCopyRightAboutDevice;
    private AppCompatImageView imgAboutDevice;
    private MoreViewModel viewModel;

    /**
     * Parsed from the stored "userID" value in onCreateView.
     */
    int user_id;
    private String token;
    private String branchName;
    private int id;
    private Integer branchId;

    /**
     * Stays null unless the screen opened without a connection. onDestroyView's unregister depends
     * on that.
     */
    private BroadcastReceiver broadcastReceiver = null;
    /**
     * The date timer, created in currentDateTime and cancelled in onDestroyView.
     */
    private Timer timer;

    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_utilities, container, false);

        // toolbarSettings must run before currentDateTime and getWeatherInfo, because both write
        // to views it looks up. A date tick or weather reply that ran before the lookup would hit
        // a null view.
        toolbarSettings(root);
        initViews(root);
        currentDateTime();

        // Each provider is scoped to this fragment, so the models outlive a destroyed view and
        // last until the fragment itself goes.
        viewModel = new ViewModelProvider(this).get(MoreViewModel.class);
        mViewModel = new ViewModelProvider(this).get(EnergyViewModel.class);
        armDisarmViewModel = new ViewModelProvider(this).get(ArmDisarmViewModel.class);

        // Integer.parseInt throws NumberFormatException if the stored text is not a whole number,
        // which ends onCreateView.
        user_id = Integer.parseInt(PreferenceHelper.retriveData(getContext(), "userID"));

        token = PreferenceHelper.retriveData(getContext(), "userToken");
        getWeatherInfo(token);
        return root;
    }

    private void getWeatherInfo(String token) {
        // The connectivity status is compared as exact strings. Any other status, such as no
        // connection, takes the receiver path.
        if (NetWorkChecking.getConnectivityStatusString(getContext()).equals("Wifi enabled") ||
                NetWorkChecking.getConnectivityStatusString(getContext()).equals("Mobile data enabled")) {
            // Observing with the view's lifecycle owner stops delivery after onDestroyView, so
            // getWeather does not write to views that are gone.
            mViewModel.weatherInfoResponse(token).observe(getViewLifecycleOwner(), this::getWeather);

        } else {
            broadcastReceiver = new NetworkChangeListener();
            broadcastIntent();
        }
    }

    private void getWeather(WeatherInfoResponse weatherInfoResponse) {
        // A null response leaves the weather views with the text from the layout.
        if (weatherInfoResponse != null) {

            // getData must not be null. Temperature and humidity are read from it before the
            // description is examined.
            String temperature = weatherInfoResponse.getData().getWeatherTemperature();
            String humidity = weatherInfoResponse.getData().getWeatherHumidity();

            // A switch on a String calls hashCode on it, so a null description throws. Matching is
            // exact and case-sensitive: "Rain" gets the rainy icon, but "rain" falls to default
            // and gets the haze icon. Every case shows the description text itself, and only the
            // icon differs.
            switch (weatherInfoResponse.getData().getWeatherDescription()) {
                case "Clear sky":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.sunny);
                    break;
                case "Mainly clear":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.sunny);
                    break;
                case "Drizzle":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.partly_rainy);
                    break;

                case "patchy rain possible":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.partly_rainy);
                    break;
                case "Rain":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.rainy);
                    break;

                case "Rain showers":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.rainy);
                    break;
                case "windy":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.windy);
                    break;
                case "Fog":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.ic_haze);
                    break;
                case "Overcast clouds":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.ic_cloudy);
                    break;
                case "Scattered clouds":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.ic_cloudy);
                    break;
                case "Overcast":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.ic_cloudy);
                    break;
                case "Broken clouds":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.ic_cloudy);
                    break;
                case "Thunderstorm":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.strom);
                    break;
                case "Partly cloudy":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.ic_cloudy);
                    break;
                // Any description not listed, including a known one in different case, keeps its
                // text and gets the haze icon.
                default:
                    txtWeatherStatus.setText(weatherInfoResponse.getData().getWeatherDescription());
                    imgConditionImage.setImageResource(R.drawable.ic_haze);
            }
            // Temperature, city and humidity are shown as the strings received, with no units or
            // formatting added here.
            String city = weatherInfoResponse.getData().getWeatherCity();
            txtWeatherTemp.setText(temperature);
            txtLocation.setText(city);
            txtHumidity.setText(humidity);

        }
    }

    /**
     * Writes today's date to txtDate at once and then every 1000 ms, so the header moves to the
     * new day within a second of midnight. "dd MMM yyyy" gives a two-digit day, the default
     * locale's short month name and a four-digit year. onDestroyView stops it.
     */
    private void currentDateTime() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's background thread. The view is only touched through
                // txtDate.post, which runs the lambda on the UI thread.
                long date = System.currentTimeMillis();
                // A new formatter is made on each tick. SimpleDateFormat is not thread-safe, and
                // this keeps each instance local to one run.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                String dateString = dateFormat.format(date);
                txtDate.post(() -> txtDate.setText(dateString));
            }
        }, 0, 1000);
    }

    /**
     * Registers broadcastReceiver for CONNECTIVITY_ACTION on the fragment's context. The field
     * must be set first, as getWeatherInfo does.
     */
    public void broadcastIntent() {
        getContext().registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // currentDateTime sets timer in onCreateView, before the view exists, so it is non-null by
        // the time the view is destroyed.
        timer.cancel();
        // The receiver is registered only when the screen opened offline, so unregistering one
        // that is not registered throws, and that is ignored.
        try {
            getContext().unregisterReceiver(broadcastReceiver);
        } catch (Exception ignored) {
        }
    }

    private void initViews(View root) {
        // Looks up the five cards and attaches each card's action.
        cardViewFootCount = root.findViewById(R.id.cardViewFootCount);
        cardViewCamera = root.findViewById(R.id.cardViewCamera);
        cardViewVideo = root.findViewById(R.id.cardViewVideo);
        assetTracking = root.findViewById(R.id.assetTracking);
        cardViewNotificationHistory = root.findViewById(R.id.cardViewNotificationHistory);

        // Both screen cards replace this screen inside navHostFragment through the NavHost's own
        // FragmentManager, as the app's other screens do. Back is the NavController's: it leaves
        // the tab and pops this transaction with it.
        cardViewCamera.setOnClickListener(view -> {

            FragmentManager fragmentManager = getParentFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            CameraFragment cameraFragment = new CameraFragment();
            fragmentTransaction.replace(R.id.navHostFragment, cameraFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });


        // The card held in cardViewFootCount opens the energy screen, in the same way as the
        // camera card.
        cardViewFootCount.setOnClickListener(view -> {

            FragmentManager fragmentManager = getParentFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            EnergyFragment energyFragment = new EnergyFragment();
            fragmentTransaction.replace(R.id.navHostFragment, energyFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });

        // Notification history opens as a separate activity, not as a fragment in navHostFragment.
        cardViewNotificationHistory.setOnClickListener(view ->
                startActivity(new Intent(getActivity(), NotificationHistoryActivity.class)));

        // Starts an installed app by its package name. getLaunchIntentForPackage returns null when
        // the package is not installed or has no launcher activity, and then the app's store page
        // opens in a viewer instead. FLAG_ACTIVITY_NEW_TASK starts either one in its own task.
        cardViewVideo.setOnClickListener(v -> {
            String appPackageName = "com.tiandy.easyliveplus";

            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(appPackageName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                storeIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.tiandy.easyliveplus"));
                startActivity(storeIntent);
            }
        });

        // Starts a second app by package name in the same way. When it is missing, a toast and a
        // dialog appear together. Only the dialog's Download APK button fetches the file, through
        // ApkDownloader, and Cancel just closes the dialog.
        assetTracking.setOnClickListener(v -> {
            String appPackageName = "com.alrorio.sentryfieldtracking";

            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(appPackageName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), "Please install Sentry Asset Tracking App OR Talk with authority", Toast.LENGTH_SHORT).show();
                new AlertDialog.Builder(getContext())
                        .setTitle("App Not Installed")
                        .setMessage("The Sentry Asset Tracking app is not installed. Would you like to download and install it manually?")
                        .setPositiveButton("Download APK", (dialog, which) -> {
                            // Provide the URL to the APK file
                            String apkUrl = "https://files.example/downloads/sentry_asset_tracking.apk";
                            // The downloader is built from the fragment's context at the moment
                            // the button is tapped.
                            ApkDownloader downloader =
                                    new ApkDownloader(getContext());
                            downloader.downloadApk(apkUrl);
                        })
                        .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                        .show();
            }
        });
    }

    /**
     * Reports whether a package is installed by asking the PackageManager for its application
     * info. Success means installed, and NameNotFoundException means not installed. Flag 0
     * requests no extra metadata.
     */
    private boolean isPackageInstalled(String packageName, PackageManager pm) {
        try {
            pm.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Looks up the header views and fills the fixed parts. It hides the profile image and the
     * search bar, shows "Utilities " as the title, and writes the greeting and the role from
     * stored preferences.
     */
    private void toolbarSettings(View root) {
        txtDate = root.findViewById(R.id.txtDate);
        userType = root.findViewById(R.id.txtUserTyp);
        txtLocation = root.findViewById(R.id.txtLocation);
        txtWeatherStatus = root.findViewById(R.id.txtWeatherStatus);
        txtWeatherTemp = root.findViewById(R.id.txtWeatherTemp);
        txtHumidity = root.findViewById(R.id.txtHumidity);
        imgConditionImage = root.findViewById(R.id.imgConditionImage);
        profileImage = root.findViewById(R.id.profileImage);
        profileImage.setVisibility(View.GONE);
        txtFragmentName = root.findViewById(R.id.txtFragmentName);
        txtFragmentName.setVisibility(View.VISIBLE);
        txtFragmentName.setText("Utilities ");
        layoutSearch = root.findViewById(R.id.layoutSearch);
        layoutSearch.setVisibility(View.GONE);

        txtUserName = root.findViewById(R.id.txtUserName);
        // The greeting joins "Welcome", the value under "userName" and the value under
        // "useLastName", separated by spaces.
        txtUserName.setText("Welcome " + PreferenceHelper.retriveData(getContext(), "userName") + " " + PreferenceHelper.retriveData(getContext(), "useLastName"));
        // The selected state is what a TextView with marquee ellipsizing needs before it scrolls a
        // greeting too long to fit.
        txtUserName.setSelected(true);
        userType.setText(PreferenceHelper.retriveData(getContext(), "userRoles"));
    }
}
