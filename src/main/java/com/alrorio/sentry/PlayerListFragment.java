/*
 * Builds a screen with a weather header, a searchable list of security notifications and a date
 * label that refreshes every second. onCreateView shows a loading spinner, gets three view models
 * scoped to this fragment and registers a connectivity receiver. It then looks up the views, reads
 * the saved user token and starts the weather and notification requests, whose LiveData callbacks
 * fill the views. The system back action and the header's arrow image both replace navHostFragment
 * with a UtilitiesFragment and add that step to the back stack. The timer and the receiver are
 * released in onDestroyView.
 */
package com.alrorio.sentry;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrorio.sentry.Adapter.SecurityNotificationAdapter;
import com.alrorio.sentry.Common.CustomLoading;
import com.alrorio.sentry.Common.NetWorkChecking;
import com.alrorio.sentry.Common.NetworkChangeListener;
import com.alrorio.sentry.Common.PreferenceHelper;
import com.alrorio.sentry.Fragments.energy.EnergyViewModel;
import com.alrorio.sentry.Fragments.security.SecurityNotificationViewModel;
import com.alrorio.sentry.Model.SecurityNotificationResponse;
import com.alrorio.sentry.Model.WeatherInfoResponse;
import com.alrorio.sentry.ViewModel.ArmDisarmViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerListFragment extends Fragment {

    private CardView cardViewVideo;
    AppCompatButton button;
    /**
     * Shown when the view is created and dismissed only along the notification path; the weather
     * path never touches it.
     */
    private CustomLoading customLoading;
    private String token;
    private TextView txtDate, txtLocation, txtWeatherStatus, txtWeatherTemp, txtHumidity, userType,txtFragmentName, txtUserName;
    private AppCompatImageView imgConditionImage;
    private CircleImageView profileImage;
    private AppCompatEditText edtSearch;
    private LinearLayout layoutSearch;
    /**
     * Created in onCreateView and registered by broadcastIntent, which can run several times per
     * view, but unregistered only once, in onDestroyView.
     */
    private BroadcastReceiver broadcastReceiver = null;
    private SecurityNotificationViewModel sViewModel;
    private EnergyViewModel mViewModel;
    private SecurityNotificationAdapter securityAdapter;
    private RecyclerView recycler;
    /**
     * Non-null only after currentDateTime has run; onDestroyView cancels it without a null check,
     * so currentDateTime must run during onCreateView.
     */
    private Timer timer;
    private ArmDisarmViewModel armDisarmViewModel;



    /**
     * Fragments need a public no-argument constructor so the system can recreate them, for example
     * after a configuration change.
     */
    public PlayerListFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_player_list, container, false);

        customLoading = new CustomLoading(getContext());
        // Shown before any request starts so the user sees progress until the notification
        // response arrives.
        customLoading.showLoading("Loading...");

        broadcastReceiver = new NetworkChangeListener();
        // ViewModelProvider(this) scopes each view model to this fragment, so the same instances
        // survive configuration changes.
        mViewModel = new ViewModelProvider(this).get(EnergyViewModel.class);
        sViewModel = new ViewModelProvider(this).get(SecurityNotificationViewModel.class);
        armDisarmViewModel = new ViewModelProvider(this).get(ArmDisarmViewModel.class);


        broadcastIntent();
        initViews(root);
        toolbarSettings(root);
        // The token must be read before the two requests below, which pass it on unchanged.
        token = PreferenceHelper.retriveData(getContext(), "userToken");

        initViews(root);
        getWeatherInfo(token);
        getVideoList(token);
        currentDateTime();
        // Passing true enables the callback at once, so it takes over the back action while this
        // view exists.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                UtilitiesFragment utilitiesFragment = new UtilitiesFragment();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.navHostFragment, utilitiesFragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        };
        // Registering with the view lifecycle owner removes the callback when the view is
        // destroyed, so it cannot act on a dead view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        return root;
    }

    /**
     * Observes the notification list with the view lifecycle owner, so updates stop when the view
     * is destroyed. The spinner is dismissed on every emission: offline, null or delivered.
     */
    private void getVideoList(String token) {
        sViewModel.securityNotificationList(token).observe(getViewLifecycleOwner(), securityNotificationResponse -> {

            // Connectivity is checked only after the response arrives. When neither status string
            // matches, the response is dropped, the spinner is dismissed and the
            // NetworkChangeListener is registered again for connectivity broadcasts.
            if (!NetWorkChecking.getConnectivityStatusString(getContext()).equals("Wifi enabled") && !NetWorkChecking.getConnectivityStatusString(getContext()).equals("Mobile data enabled")) {
                customLoading.dismissLoading();
                broadcastIntent();
            } else {
                if (securityNotificationResponse != null) {
                    setSecurityNotificationAdapter(securityNotificationResponse.getData());
                } else {
                    Toast.makeText(getContext(), "Internal Server Error!!!", Toast.LENGTH_SHORT).show();
                }
                customLoading.dismissLoading();
            }

        });

    }

    /**
     * data must not be null, because isEmpty is called on it directly. An empty list hides the
     * RecyclerView and builds no adapter.
     */
    private void setSecurityNotificationAdapter(List<SecurityNotificationResponse.Data> data) {
        if (!data.isEmpty()) {
            recycler.setVisibility(View.VISIBLE);
            recycler.setLayoutManager(new LinearLayoutManager(getContext()));
            securityAdapter = new SecurityNotificationAdapter(getContext(), data);
            recycler.setHasFixedSize(true);
            recycler.setAdapter(securityAdapter);
            // Each call with a non-empty list adds one more watcher and leaves the earlier ones in
            // place. Every watcher reads the securityAdapter field when an event fires, so all of
            // them act on the newest adapter.
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // TextWatcher calls onTextChanged before afterTextChanged, so the adapter's
                    // timer is cancelled before the new search runs.
                    if (securityAdapter != null) {
                        securityAdapter.cancelTimer();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (securityAdapter != null) {
                        // The whole current text is passed on every edit, including an empty
                        // string once the field is cleared.
                        securityAdapter.searchTag(s.toString());
                    }
                }
            });
            customLoading.dismissLoading();
        } else {
            customLoading.dismissLoading();
            recycler.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike getVideoList, connectivity is checked before the request. When offline nothing is
     * observed and nothing retries here, so the weather views keep their layout values.
     */
    private void getWeatherInfo(String token) {
        if (!NetWorkChecking.getConnectivityStatusString(getContext()).equals("Wifi enabled") && !NetWorkChecking.getConnectivityStatusString(getContext()).equals("Mobile data enabled")) {
            broadcastIntent();
        } else {
            mViewModel.weatherInfoResponse(token).observe(getViewLifecycleOwner(), this::getWeather);
        }
    }

    /**
     * A null response is ignored. Otherwise getData() and its description must be non-null,
     * because the switch on a String throws on null.
     */
    private void getWeather(WeatherInfoResponse weatherInfoResponse) {
        if (weatherInfoResponse != null) {
            String temperature = weatherInfoResponse.getData().getWeatherTemperature();
            String humidity = weatherInfoResponse.getData().getWeatherHumidity();
            // Switching on a String compares with equals and is case-sensitive: "Broken clouds"
            // selects ic_cloudy, while "broken clouds" falls to the default with ic_haze.
            switch (weatherInfoResponse.getData().getWeatherDescription()) {
                case "Clear sky":
                case "Mainly clear":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.sunny);
                    break;
                case "Partly cloudy":
                case "Overcast":
                case "Overcast clouds":
                case "Broken clouds":
                case "Scattered clouds":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.ic_cloudy);
                    break;
                case "Rain":
                case "Rain showers":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.rainy);
                    break;
                case "patchy rain possible":
                case "Drizzle":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.partly_rainy);
                    break;
                case "windy":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.windy);
                    break;
                case "Thunderstorm":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.strom);
                    break;
                case "Fog":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.ic_haze);
                    break;
                // Any description not listed, including a different spelling of a listed one, is
                // shown as received with the haze icon, the same icon as "Fog".
                default:
                    txtWeatherStatus.setText(weatherInfoResponse.getData().getWeatherDescription());
                    imgConditionImage.setImageResource(R.drawable.ic_haze);
                    break;
            }
            String city = weatherInfoResponse.getData().getWeatherCity();
            // Temperature and humidity are shown exactly as the server's strings; no unit or
            // formatting is added here.
            txtWeatherTemp.setText(temperature);
            txtLocation.setText(city);
            txtHumidity.setText(humidity);
        }
    }

    private void currentDateTime() {
        // A java.util.Timer runs its task on its own background thread. A delay of 0 and a period
        // of 1000 ms mean the first run is immediate and later runs follow every second.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long date = System.currentTimeMillis();
                // The pattern gives a two-digit day, a short month name in the default locale and
                // a four-digit year, so the label only changes when the day changes.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                String currentDate = sdf.format(date);
                // Views may only be touched on the UI thread
                txtDate.post(() -> txtDate.setText(currentDate));
            }
        }, 0, 1000);
    }

    /**
     * Listens for ConnectivityManager.CONNECTIVITY_ACTION broadcasts. Called from onCreateView and
     * again from each offline branch, so the same receiver may be registered more than once.
     */
    public void broadcastIntent() {
        getContext().registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops future ticks, so no task posts to txtDate after the view is gone.
        timer.cancel();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // any such exception is swallowed so teardown always completes.
        try {
            getContext().unregisterReceiver(broadcastReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Binds the header views and fills them from the stored preferences. It must run before the
     * weather callback, which writes to these views.
     */
    private void toolbarSettings(View view) {
        txtDate = view.findViewById(R.id.txtDate);
        userType = view.findViewById(R.id.txtUserTyp);
        txtLocation = view.findViewById(R.id.txtLocation);
        txtWeatherStatus = view.findViewById(R.id.txtWeatherStatus);
        txtWeatherTemp = view.findViewById(R.id.txtWeatherTemp);
        txtHumidity = view.findViewById(R.id.txtHumidity);
        imgConditionImage = view.findViewById(R.id.imgConditionImage);
        profileImage = view.findViewById(R.id.profileImage);
        profileImage.setVisibility(View.VISIBLE);
        // The profile image is reused as a back arrow. Its click runs the same transaction as the
        // back callback in onCreateView.
        profileImage.setImageResource(R.drawable.ic_arrow_left);
        profileImage.setOnClickListener(view1 -> {
            UtilitiesFragment utilitiesFragment = new UtilitiesFragment();
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.navHostFragment, utilitiesFragment);
            ft.addToBackStack(null);
            ft.commit();
        });
        txtFragmentName = view.findViewById(R.id.txtFragmentName);
        txtFragmentName.setVisibility(View.VISIBLE);
        txtFragmentName.setText("Video  ");


        layoutSearch = view.findViewById(R.id.layoutSearch);
        layoutSearch.setVisibility(View.GONE);

        txtUserName = view.findViewById(R.id.txtUserName);
        txtUserName.setText("Welcome " + PreferenceHelper.retriveData(getContext(), "userName") + " " + PreferenceHelper.retriveData(getContext(), "useLastName"));
        // Selecting the TextView lets a marquee ellipsize, if the layout sets one, scroll the long
        // welcome text.
        txtUserName.setSelected(true);
        userType.setText(PreferenceHelper.retriveData(getContext(), "userRoles"));
    }

    /**
     * Finds the list and its search field. Both must be set before setSecurityNotificationAdapter
     * runs from the LiveData callback.
     */
    private void initViews(View view) {
        recycler = view.findViewById(R.id.recycler);
        edtSearch = view.findViewById(R.id.edtS);
    }
}
