/*
 * Shows the energy and temperature tab: a header with date, weather and user, a store spinner, and
 * two lists for the chosen store. onCreateView shows the loading dialog, binds the header and list
 * views, starts a once-a-second date refresh, creates the two view models, reads the saved token,
 * then asks for the weather and the store list. Picking a store shows the loading again and
 * requests its meters and devices; each reply fills its list or shows an error toast, then
 * dismisses the loading. The adapter fields are shared with the search box listener, which only
 * touches those that are non-null. A connectivity receiver is registered only when the weather
 * check finds no network, and onDestroy tries to unregister it.
 */
package com.alrorio.sentry.Fragments.energy;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrorio.sentry.Adapter.EnergyAdapter;
import com.alrorio.sentry.Adapter.TempDeviceListAdapter;
import com.alrorio.sentry.Common.CustomLoading;
import com.alrorio.sentry.Common.NetWorkChecking;
import com.alrorio.sentry.Common.NetworkChangeListener;
import com.alrorio.sentry.Common.PreferenceHelper;
import com.alrorio.sentry.Model.BranchListResponse;
import com.alrorio.sentry.Model.EnergyMeterResponse;
import com.alrorio.sentry.Model.TempDeviceResponse;
import com.alrorio.sentry.Model.WeatherInfoResponse;
import com.alrorio.sentry.R;
import com.alrorio.sentry.ViewModel.ArmDisarmViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Temp tab: for the store chosen in the spinner, the latest energy-meter readings and the
 * temperature devices with their sensors. The toolbar search box filters both lists.
 */
public class EnergyFragment extends Fragment {

    /**
     * Header text views are bound in toolbarSettings; only txtNoMeterFound is bound in initViews,
     * next to the lists it replaces.
     */
    private TextView txtDate, txtLocation, txtWeatherStatus, txtWeatherTemp, txtHumidity, userType, txtFragmentName, txtUserName, txtNoMeterFound;
    private AppCompatImageView imgConditionImage;
    private CircleImageView profileImage;
    private LinearLayout layoutSearch;
    private AppCompatEditText edtSearch;
    private AppCompatSpinner branchNameSpinner;
    private RecyclerView recyclerEnergy, recyclerDevice;
    /**
     * Both adapters stay null until a non-empty list arrives and are set back to null when a later
     * list is empty, which is how the search listener knows to skip a hidden list.
     */
    private EnergyAdapter energyAdapter;
    private TempDeviceListAdapter tempDeviceListAdapter;
    private CustomLoading customLoading;
    private EnergyViewModel mViewModel;
    private ArmDisarmViewModel armDisarmViewModel;
    /**
     * Read once in onCreateView from the "userToken" preference; a missing token becomes "" and is
     * still sent with every request.
     */
    private String token;
    /**
     * Set only when the weather check finds no network; otherwise it stays null and the unregister
     * in onDestroy ends in the catch.
     */
    private BroadcastReceiver broadcastReceiver = null;

    public EnergyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_energy, container, false);

        // A new dialog is built for each view, and every request path below shows or dismisses
        // this same instance.
        customLoading = new CustomLoading(getContext());
        // Shown until the store list, or the first list of the chosen store, has arrived.
        customLoading.showLoading("Loading...");

        // The header views are bound before the timer and the weather observer write to them.
        toolbarSettings(root);
        initViews(root);
        currentDateTime();

        // Scoped to the fragment, not to its view: this one serves the weather and both store
        // lists, the other one the store list.
        mViewModel = new ViewModelProvider(this).get(EnergyViewModel.class);
        armDisarmViewModel = new ViewModelProvider(this).get(ArmDisarmViewModel.class);

        // The token field must be set before the two calls below, since energyBranchList reads the
        // field rather than taking it as an argument.
        token = PreferenceHelper.retriveData(getContext(), "userToken");
        // Weather and store list are requested one after the other without waiting, so their
        // replies can arrive in either order.
        getWeatherInfo(token);
        energyBranchList();
        return root;
    }

    /**
     * Fills the store spinner. Choosing a store loads its energy meters and temperature devices.
     */
    private void energyBranchList() {
        // Observing with the view's lifecycle stops updates once the view is destroyed; each reply
        // rebuilds the spinner's adapter and listener.
        armDisarmViewModel.energyBranchListResponse(token).observe(getViewLifecycleOwner(), branchListResponse -> {
            if (branchListResponse != null) {
                List<BranchListResponse.Data> data = branchListResponse.getData();
                // ArrayAdapter labels each row with the store's toString, its name.
                ArrayAdapter<BranchListResponse.Data> arrayAdapter = new ArrayAdapter<>(
                        getActivity(), R.layout.custom_item, data);
                arrayAdapter.setDropDownViewResource(R.layout.layout_spinner_dropdown);
                branchNameSpinner.setAdapter(arrayAdapter);
                // Setting a non-empty adapter makes the spinner select its first row and call
                // onItemSelected, which is what loads the first store without a tap.
                branchNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The adapter holds only BranchListResponse.Data, so the selected item
                        // always matches this cast.
                        BranchListResponse.Data selectedStore = (BranchListResponse.Data) adapterView.getSelectedItem();
                        getStoreData(selectedStore.getId());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // With no store nothing gets selected, so nothing else would dismiss the loading.
                if (data.isEmpty()) {
                    customLoading.dismissLoading();
                }
            } else {
                Toast.makeText(getContext(), "Branch Not Found", Toast.LENGTH_SHORT).show();
                customLoading.dismissLoading();
            }
        });
    }

    /**
     * Shown again for each selection; whichever of the two replies comes first dismisses it, so
     * the other list may still be loading when the dialog closes.
     */
    private void getStoreData(int storeId) {
        customLoading.showLoading("Loading...");
        getEnergyMeter(storeId);
        getTempDevice(storeId);
    }

    private void getEnergyMeter(int storeId) {
        // Runs for every emission of the returned LiveData, filling the meter list on success and
        // dismissing the loading in both outcomes.
        mViewModel.energyMeterResponse(token, storeId).observe(getViewLifecycleOwner(), energyMeterResponse -> {
            if (energyMeterResponse != null) {
                setEnergyAdapter(energyMeterResponse.getData());
            } else {
                Toast.makeText(getContext(), "Internal Server Error!!!", Toast.LENGTH_SHORT).show();
            }
            customLoading.dismissLoading();
        });
    }

    private void getTempDevice(int storeId) {
        // Same pattern as getEnergyMeter, but for the device list; it shares the one loading
        // dialog.
        mViewModel.tempDeviceList(token, storeId).observe(getViewLifecycleOwner(), tempDeviceResponse -> {
            if (tempDeviceResponse != null) {
                setTempDeviceAdapter(tempDeviceResponse.getData());
            } else {
                Toast.makeText(getContext(), "Internal Server Error!!!", Toast.LENGTH_SHORT).show();
            }
            customLoading.dismissLoading();
        });
    }

    /**
     * An empty list hides the meter list and shows the no-meter text instead.
     */
    private void setEnergyAdapter(List<EnergyMeterResponse.Data> data) {
        // The list is read without a null check, so a reply with no data list is not handled here.
        if (!data.isEmpty()) {
            recyclerEnergy.setVisibility(View.VISIBLE);
            txtNoMeterFound.setVisibility(View.GONE);
            // A fresh layout manager and adapter replace the previous store's, so old rows and any
            // pending search are dropped with the old adapter.
            recyclerEnergy.setLayoutManager(new LinearLayoutManager(getContext()));
            energyAdapter = new EnergyAdapter(this, data, getContext());
            recyclerEnergy.setAdapter(energyAdapter);
        } else {
            // Cleared so the search listener no longer filters a list that is hidden.
            energyAdapter = null;
            recyclerEnergy.setVisibility(View.GONE);
            txtNoMeterFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty list hides the device list.
     */
    private void setTempDeviceAdapter(List<TempDeviceResponse.Data> data) {
        if (!data.isEmpty()) {
            recyclerDevice.setVisibility(View.VISIBLE);
            recyclerDevice.setLayoutManager(new LinearLayoutManager(getContext()));
            tempDeviceListAdapter = new TempDeviceListAdapter(this, data, getContext());
            recyclerDevice.setAdapter(tempDeviceListAdapter);
        } else {
            // Cleared for the same reason; unlike meters, no placeholder text is shown for an
            // empty device list.
            tempDeviceListAdapter = null;
            recyclerDevice.setVisibility(View.GONE);
        }
    }

    /**
     * Only the exact status strings "Wifi enabled" and "Mobile data enabled" count as online; any
     * other string takes the offline branch.
     */
    private void getWeatherInfo(String token) {
        // No weather request is made when offline; a NetworkChangeListener is registered instead.
        if (!NetWorkChecking.getConnectivityStatusString(getContext()).equals("Wifi enabled") && !NetWorkChecking.getConnectivityStatusString(getContext()).equals("Mobile data enabled")) {
            broadcastReceiver = new NetworkChangeListener();
            broadcastIntent();
        } else {
            // getWeather runs for each emission of the weather LiveData while the view lives.
            mViewModel.weatherInfoResponse(token).observe(getViewLifecycleOwner(), this::getWeather);
        }
    }

    private void getWeather(WeatherInfoResponse weatherInfoResponse) {
        // A null response leaves the header unchanged.
        if (weatherInfoResponse != null) {
            // getData() is read without a null check, so a reply with a null data object is not
            // handled.
            String temperature = weatherInfoResponse.getData().getWeatherTemperature();
            String humidity = weatherInfoResponse.getData().getWeatherHumidity();
            // Exact, case-sensitive match; unlisted descriptions get the haze icon.
            switch (weatherInfoResponse.getData().getWeatherDescription()) {
                case "Clear sky":
                case "Mainly clear":
                    txtWeatherStatus.setText(weatherInfoResponse.getData().getWeatherDescription());
                    imgConditionImage.setImageResource(R.drawable.sunny);
                    break;
                case "Partly cloudy":
                case "Overcast":
                case "Overcast clouds":
                case "Broken clouds":
                case "Scattered clouds":
                    txtWeatherStatus.setText(weatherInfoResponse.getData().getWeatherDescription());
                    imgConditionImage.setImageResource(R.drawable.ic_cloudy);
                    break;
                case "Rain":
                case "Rain showers":
                    txtWeatherStatus.setText(weatherInfoResponse.getData().getWeatherDescription());
                    imgConditionImage.setImageResource(R.drawable.rainy);
                    break;
                case "patchy rain possible":
                case "Drizzle":
                    txtWeatherStatus.setText(weatherInfoResponse.getData().getWeatherDescription());
                    imgConditionImage.setImageResource(R.drawable.partly_rainy);
                    break;
                case "windy":
                    txtWeatherStatus.setText(weatherInfoResponse.getData().getWeatherDescription());
                    imgConditionImage.setImageResource(R.drawable.windy);
                    break;
                case "Thunderstorm":
                    txtWeatherStatus.setText(weatherInfoResponse.getData().getWeatherDescription());
                    imgConditionImage.setImageResource(R.drawable.strom);
                    break;
                // "Fog" shares the default branch: an unlisted description such as "Light snow"
                // still appears as text, paired with the haze icon.
                case "Fog":
                default:
                    txtWeatherStatus.setText(weatherInfoResponse.getData().getWeatherDescription());
                    imgConditionImage.setImageResource(R.drawable.ic_haze);
                    break;
            }
            String city = weatherInfoResponse.getData().getWeatherCity();
            // Temperature, humidity and city are shown as the strings the server sent, with no
            // formatting.
            txtWeatherTemp.setText(temperature);
            txtLocation.setText(city);
            txtHumidity.setText(humidity);
        }
    }

    private void currentDateTime() {
        Timer timer = new Timer();
        // Runs at once and then every 1000 ms on the Timer's thread; the text is set on the UI
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long date = System.currentTimeMillis();
                // The pattern gives a two-digit day, abbreviated month name and four-digit year;
                // the label is rewritten every second though its text changes only at midnight.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                String currentDate = sdf.format(date);
                // TimerTask runs on a background thread, so the text is handed to the view's UI
                // thread through post.
                txtDate.post(() -> txtDate.setText(currentDate));
            }
        }, 0, 1000);
    }

    public void broadcastIntent() {
        // Connectivity broadcasts then go to NetworkChangeListener; this needs the fragment to
        // still be attached, since getContext is used directly.
        getContext().registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when this receiver was never registered.
        try {
            getContext().unregisterReceiver(broadcastReceiver);
        } catch (Exception ignored) {
        }
    }

    private void initViews(View root) {
        branchNameSpinner = root.findViewById(R.id.branchNameSpinner);
        recyclerEnergy = root.findViewById(R.id.recyclerEnergy);
        recyclerDevice = root.findViewById(R.id.recyclerDevice);
        txtNoMeterFound = root.findViewById(R.id.txtNoMeterFound);
        edtSearch = root.findViewById(R.id.edtSearch);

        // One listener drives both lists: each keystroke cancels the pending searches, and the
        // finished text is searched in whichever lists are shown.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (energyAdapter != null) {
                    energyAdapter.cancelTimer();
                }
                if (tempDeviceListAdapter != null) {
                    tempDeviceListAdapter.cancelTimer();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (energyAdapter != null) {
                    // Receives the full current text, so clearing the box passes "" to both
                    // adapters.
                    energyAdapter.searchItems(s.toString());
                }
                if (tempDeviceListAdapter != null) {
                    tempDeviceListAdapter.searchItems(s.toString());
                }
            }
        });
    }

    private void toolbarSettings(View root) {
        txtDate = root.findViewById(R.id.txtDate);
        userType = root.findViewById(R.id.txtUserTyp);
        txtLocation = root.findViewById(R.id.txtLocation);
        txtWeatherStatus = root.findViewById(R.id.txtWeatherStatus);
        txtWeatherTemp = root.findViewById(R.id.txtWeatherTemp);
        txtHumidity = root.findViewById(R.id.txtHumidity);
        imgConditionImage = root.findViewById(R.id.imgConditionImage);
        profileImage = root.findViewById(R.id.profileImage);
        // This screen shows its title in place of the profile image.
        profileImage.setVisibility(View.GONE);
        txtFragmentName = root.findViewById(R.id.txtFragmentName);
        txtFragmentName.setVisibility(View.VISIBLE);
        // Fixed title text for this tab, shown where the other tabs show the profile image.
        txtFragmentName.setText("Energy & Temp");
        layoutSearch = root.findViewById(R.id.layoutSearch);
        // The only screen that shows the toolbar's search row.
        layoutSearch.setVisibility(View.VISIBLE);

        txtUserName = root.findViewById(R.id.txtUserName);
        // Missing keys read as "", so a stored first name "A" with no last name shows "Welcome A "
        // with a trailing space.
        txtUserName.setText("Welcome " + PreferenceHelper.retriveData(getContext(), "userName") + " " + PreferenceHelper.retriveData(getContext(), "useLastName"));
        // A marquee-ellipsized TextView only scrolls while it is selected.
        txtUserName.setSelected(true);
        // The stored roles string is shown unchanged; it is "" when nothing was saved.
        userType.setText(PreferenceHelper.retriveData(getContext(), "userRoles"));
    }
}
