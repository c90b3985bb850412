/*
 * Shows one asset's graph data under a toolbar with the user's greeting, today's date and the
 * current weather. onCreateView reads the asset id and name from the arguments and the token from
 * preferences, then wires the range buttons, the spinner and the month picker. Each of these
 * fetches through DetailsViewModel and shows the returned list in a TempGraphAdapter on one
 * RecyclerView. The fields type, selectedItem and monthYear keep the current choices between
 * calls. The system back button and the toolbar arrow both replace this screen with
 * EnergyFragment.
 */
package com.alrorio.sentry.Fragments.details;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrorio.sentry.Adapter.TempGraphAdapter;
import com.alrorio.sentry.Common.CustomLoading;
import com.alrorio.sentry.Common.MonthYearPickerDialog;
import com.alrorio.sentry.Common.NetWorkChecking;
import com.alrorio.sentry.Common.NetworkChangeListener;
import com.alrorio.sentry.Common.PreferenceHelper;
import com.alrorio.sentry.Fragments.energy.EnergyFragment;
import com.alrorio.sentry.Model.DeviceDataListGraphResponse;
import com.alrorio.sentry.Model.WeatherInfoResponse;
import com.alrorio.sentry.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DetailsFragment extends Fragment {


    private TextView txtDeviceName, txtNoDataFound, txtWeatherTemp, txtLocation, txtHumidity, txtWeatherStatus, userType,
            txtDate;
    private AppCompatImageView imgConditionImage;
    private AppCompatTextView txtUserName;
    private AppCompatSpinner action_bar_spinner;
    private AppCompatButton btnDay, btnWeek, btnOneMonth, btnSixMonth, btnOneYear;
    private RecyclerView recyclerGraphForTemp;
    private DetailsViewModel mViewModel;
    private CircleImageView profileImage;
    private LinearLayout layoutSearch;
    /**
     * Set only when an arguments bundle exists and stays null otherwise; it is unboxed to int when
     * passed to the ViewModel fetch methods.
     */
    private Integer assetsID;
    private String assetName;
    private String user_id, token;
    private RelativeLayout monthLayout;
    /**
     * type is the range sent with spinner and button fetches and is overwritten by filterByType;
     * typeMonth is the fixed range sent with every month-picker fetch.
     */
    private String type = "daily", typeMonth = "monthly";

    private String data;
    /**
     * Text of the spinner's current item; the spinner and the range buttons fetch only while it
     * equals "Temp".
     */
    private String selectedItem;
    private TempGraphAdapter adapterForTemp;
    private CustomLoading customLoading;
    private LottieAnimationView animationView;
    /**
     * Month and year joined as "month-year" with a 1-based month; picker month 0 gives "1-"
     * followed by the year.
     */
    private String  monthYear;
    private TextView txtFragmentName, txtTime;
    private ImageView imgBack;
    private BroadcastReceiver broadcastReceiver = null;
    /**
     * Created in currentDateTime and cancelled in onDestroyView, so it lives exactly as long as
     * the view.
     */
    private Timer timer;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_details, container, false);

        // This receiver is unregistered in onDestroyView.
        broadcastReceiver = new NetworkChangeListener();
        // Registers the listener for connectivity-change broadcasts while this view exists.
        broadcastIntent();

        // Must run before currentDateTime and getWeatherInfo, because both later write to the
        // toolbar views bound here (txtDate and the weather fields).
        toolbarSettings(root);

        // Scoped to this fragment, so the same ViewModel is returned after a configuration change.
        mViewModel = new ViewModelProvider(this).get(DetailsViewModel.class);

        // Binds the views that the argument handling, button listeners, spinner and month layout
        // below use; calling them first would dereference null fields.
        initView(root);

        customLoading = new CustomLoading(getContext());

        // Dismissed from the graph callbacks and list binders once a graph response arrives.
        customLoading.showLoading("Loading...");


        currentDateTime();

        user_id = PreferenceHelper.retriveData(getContext(), "userID");
        // The token is passed to every fetch, so it is read before the spinner, the buttons and
        // getWeatherInfo can start one.
        token = PreferenceHelper.retriveData(getContext(), "userToken");

        Bundle bundle = getArguments();
        if (bundle != null) {

            // getInt returns 0 when the key is absent, so with any bundle present assetsID is
            // never null.
            assetsID = bundle.getInt("ASSETS_ID");
            assetName = bundle.getString("ASSETS_NAME");

            txtDeviceName.setText(assetName);

            Log.e("Val-assetsId", "" + assetsID);
            Log.e("Val", "" + assetName);
        }

        filterButtonClick();

        // Setting the adapter makes the spinner report its initially selected item through
        // onItemSelected, which starts the first daily fetch when that item is "Temp".
        spinnerDefaultItemDataByDaily();

        getWeatherInfo(token);

        // Month picker
        monthLayout.setOnClickListener(v -> showMonthPicker());

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                EnergyFragment energyFragment = new EnergyFragment();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.navHostFragment, energyFragment);
                // The replacement is recorded on the back stack, so pressing back from
                // EnergyFragment restores this screen.
                ft.addToBackStack(null);
                ft.commit();
            }
        };
        // Tied to the view's lifecycle, so the callback is removed and stops intercepting back
        // presses once this view is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        return root;
    }

    /**
     * Opens the picker preset to the current year and month; choosing a month triggers a monthly
     * fetch for it.
     */
    private void showMonthPicker() {
        final Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);

        MonthYearPickerDialog datePickerDialog = new MonthYearPickerDialog(getContext(),
                new MonthYearPickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // The month is treated as 0-based like Calendar.MONTH, so 1 is added;
                        // picker month 11 becomes "12-" followed by the year.
                        monthYear = (month + 1) + "-" + year;
                        filterByTypeMonth(monthYear);
                    }
                }, mYear, mMonth);
        datePickerDialog.show();
    }

    /**
     * Unlike filterByType, this fetches whatever the spinner shows, and it always uses typeMonth
     * as the range.
     */
    private void filterByTypeMonth(String month_Year) {

        monthYear = month_Year;
        getTempMonth(token, assetsID, typeMonth, monthYear);


    }

    // Monthly graph data
    private void getTempMonth(String token, Integer deviceId, String type, String month_year) {
        // Observed with the view's lifecycle, so delivery stops once the view is destroyed; a null
        // response only closes the loading indicator and leaves the list as it was.
        mViewModel.tempDataResponseDataMonth(token, deviceId, type, month_year).observe(getViewLifecycleOwner(), tempGraphDataResponse -> {
            if (tempGraphDataResponse != null) {
                Log.e("Val ", "Energy Graph Size: " + tempGraphDataResponse.getData().size());
                graphListAdapterForEnergyUsages(tempGraphDataResponse.getData());
                customLoading.dismissLoading();
            } else {
                customLoading.dismissLoading();

            }

        });

    }

    /**
     * An empty list hides the recycler and shows txtNoDataFound.
     */
    private void graphListAdapterForEnergyUsages(List<DeviceDataListGraphResponse.Data> data) {
        if (!data.isEmpty()) {
            txtNoDataFound.setVisibility(View.GONE);
            recyclerGraphForTemp.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are set on each non-empty response, replacing the
            // list the previous range showed.
            recyclerGraphForTemp.setLayoutManager(new LinearLayoutManager(getContext()));
            adapterForTemp = new TempGraphAdapter(getContext(), data);
            recyclerGraphForTemp.setHasFixedSize(true);
            recyclerGraphForTemp.setAdapter(adapterForTemp);
            customLoading.dismissLoading();
        } else {
            customLoading.dismissLoading();
            recyclerGraphForTemp.setVisibility(View.GONE);
            txtNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    private void getWeatherInfo(String token) {

        // Weather is fetched only when NetWorkChecking returns one of these two exact strings; any
        // other status calls broadcastIntent instead.
        if (NetWorkChecking.getConnectivityStatusString(getContext()).equals("Wifi enabled")
                || NetWorkChecking.getConnectivityStatusString(getContext()).equals("Mobile data enabled")) {
            // The method reference sends each emitted response to getWeather on the main thread.
            mViewModel.weatherInfoResponse(token).observe(getViewLifecycleOwner(), this::getWeather);

        } else {
            broadcastIntent();
        }
    }

    private void getWeather(WeatherInfoResponse weatherInfoResponse) {

        // A null response leaves every weather view unchanged.
        if (weatherInfoResponse != null) {

            String temperature = weatherInfoResponse.getData().getWeatherTemperature();
            String humidity = weatherInfoResponse.getData().getWeatherHumidity();
            // Matching is exact and case-sensitive: "Patchy rain possible" with a capital P would
            // not match its case and would fall to the default, which shows the text with the haze
            // icon.
            switch (weatherInfoResponse.getData().getWeatherDescription()) {
                case "Clear sky":
                case "Mainly clear":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.sunny);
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
                case "Partly cloudy":
                case "Overcast":
                case "Overcast clouds":
                case "Broken clouds":
                case "Scattered clouds":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.ic_cloudy);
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
                default:
                    txtWeatherStatus.setText(weatherInfoResponse.getData().getWeatherDescription());
                    imgConditionImage.setImageResource(R.drawable.ic_haze);
                    break;
            }


            // Temperature, city and humidity strings are shown as received, with no formatting or
            // units added here.
            String city = weatherInfoResponse.getData().getWeatherCity();
            txtWeatherTemp.setText(temperature);
            txtLocation.setText(city);
            txtHumidity.setText(humidity);

        }
    }

    private void currentDateTime() {
        timer = new Timer();
        // Fires at once, then every 1000 ms until onDestroyView. Only the date is shown, so the
        // text actually changes once a day.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {

                long date = System.currentTimeMillis();
                // Day, short month name in the default locale, and four-digit year, such as "05
                // Jan" followed by the year.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                String currentDate = dateFormat.format(date);
                // The task runs on the Timer's background thread, so the text is set through post,
                // which runs it on the UI thread.
                txtDate.post(() -> txtDate.setText(currentDate));

            }
        }, 0, 1000);
    }

    private void spinnerDefaultItemDataByDaily() {

        // Items come from the Spinner_Items array resource; only the "Temp" entry triggers a
        // fetch.
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.Spinner_Items, R.layout.layout_color_spinner);
        arrayAdapter.setDropDownViewResource(R.layout.layout_spinner_dropdown);
        action_bar_spinner.setAdapter(arrayAdapter);
        action_bar_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedItem = parent.getItemAtPosition(position).toString();
                // Other items are still stored in selectedItem; while one of them is chosen,
                // neither the spinner nor the range buttons fetch anything.
                if ("Temp".equals(selectedItem)) {
                    getTemp(token, assetsID, type);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                // Called only when the spinner loses its selection, for example when its adapter
                // empties.
                Toast.makeText(getContext(), "No item here", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches graph data for the given asset and range ("daily", "weekly" or "monthly") and passes
     * a non-null result to graphListAdapterForTemp.
     */
    private void getTemp(String token, Integer assetsID, String type) {

        mViewModel.deviceDataListGraphResponse(token, assetsID, type).observe(getViewLifecycleOwner(), deviceDataListGraphResponse -> {
            if (deviceDataListGraphResponse != null) {

                Log.e("Val ", "Graph Size: " + deviceDataListGraphResponse.getData().size());
                graphListAdapterForTemp(deviceDataListGraphResponse.getData());
                customLoading.dismissLoading();
            } else {
                customLoading.dismissLoading();
                // A null response closes the loading indicator and shows a toast, leaving the list
                // as it was.
                Toast.makeText(getContext(), "Data Not Found/response null", Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Same display rule as graphListAdapterForEnergyUsages: a non-empty list replaces the adapter,
     * and an empty one hides the list and shows txtNoDataFound.
     */
    private void graphListAdapterForTemp(List<DeviceDataListGraphResponse.Data> data) {
        if (!data.isEmpty()) {
            txtNoDataFound.setVisibility(View.GONE);
            recyclerGraphForTemp.setVisibility(View.VISIBLE);
            recyclerGraphForTemp.setLayoutManager(new LinearLayoutManager(getContext()));
            adapterForTemp = new TempGraphAdapter(getContext(), data);
            recyclerGraphForTemp.setHasFixedSize(true);
            recyclerGraphForTemp.setAdapter(adapterForTemp);
            customLoading.dismissLoading();
        } else {
            customLoading.dismissLoading();
            recyclerGraphForTemp.setVisibility(View.GONE);
            txtNoDataFound.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each range button highlights itself, gives the other two a transparent background with white
     * text, sets the month selector's visibility and then stores its range through filterByType.
     */
    private void filterButtonClick() {
        btnDay.setOnClickListener(v -> {

            //btnDay//
            btnDay.setBackgroundResource(R.drawable.active_button_bg);
            btnDay.setTextColor(getResources().getColor(R.color.login_text_color));

            //btnWeek//
            btnWeek.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnWeek.setTextColor(getResources().getColor(R.color.white));

            //btnOneMonth//
            btnOneMonth.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnOneMonth.setTextColor(getResources().getColor(R.color.white));

            // Hiding the month selector leaves monthYear as it was; it is read only on the
            // month-picker path.
            monthLayout.setVisibility(View.GONE);
            filterByType("daily");
        });
        btnWeek.setOnClickListener(v -> {

            //btnDay//
            btnDay.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnDay.setTextColor(getResources().getColor(R.color.white));

            //btnWeek//
            btnWeek.setBackgroundResource(R.drawable.active_button_bg);
            btnWeek.setTextColor(getResources().getColor(R.color.login_text_color));

            //btnOneMonth//
            btnOneMonth.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnOneMonth.setTextColor(getResources().getColor(R.color.white));

            monthLayout.setVisibility(View.GONE);
            filterByType("weekly");
        });
        btnOneMonth.setOnClickListener(v -> {

            //btnDay//
            btnDay.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnDay.setTextColor(getResources().getColor(R.color.white));

            //btnWeek//
            btnWeek.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnWeek.setTextColor(getResources().getColor(R.color.white));

            //btnOneMonth//
            btnOneMonth.setBackgroundResource(R.drawable.active_button_bg);
            btnOneMonth.setTextColor(getResources().getColor(R.color.login_text_color));

            // Showing the month selector lets the user request a specific month; the button itself
            // fetches the "monthly" range without a month.
            monthLayout.setVisibility(View.VISIBLE);
            filterByType("monthly");
        });
    }

    /**
     * The range is stored even when no fetch runs, so a later switch of the spinner to "Temp"
     * fetches with it.
     */
    private void filterByType(String filter_type) {
        type = filter_type;
        if ("Temp".equals(selectedItem)) {
            getTemp(token, assetsID, type);
        }
    }

    /**
     * Uses getContext(), so it may only be called while the fragment is attached.
     */
    public void broadcastIntent() {
        getContext().registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the once-per-second task so it no longer posts to txtDate after the view is gone.
        timer.cancel();
        // unregisterReceiver throws if the receiver is not currently registered; any exception it
        // throws is caught and ignored.
        try {
            getContext().unregisterReceiver(broadcastReceiver);
        } catch (Exception exception) {

        }

    }

    private void initView(View root) {

        btnDay = root.findViewById(R.id.btnDay);
        btnWeek = root.findViewById(R.id.btnWeek);
        btnOneMonth = root.findViewById(R.id.btnOneMonth);
        action_bar_spinner = root.findViewById(R.id.action_bar_spinner); // spinner

        recyclerGraphForTemp = root.findViewById(R.id.recyclerGraphForAll);

        txtNoDataFound = root.findViewById(R.id.txtNoDataFound);
        txtDeviceName = root.findViewById(R.id.txtDeviceName);
        animationView = root.findViewById(R.id.animationView);
        monthLayout = root.findViewById(R.id.layoutMonth);

    }

    /**
     * Fills the shared toolbar for this screen: a greeting from the stored first and last name,
     * the stored role, a back arrow in place of the profile picture, the "Details" title and a
     * hidden search box.
     */
    private void toolbarSettings(View root) {

        txtDate = root.findViewById(R.id.txtDate);
        userType = root.findViewById(R.id.txtUserTyp);
        txtUserName = root.findViewById(R.id.txtUserName);
        txtLocation = root.findViewById(R.id.txtLocation);
        txtWeatherStatus = root.findViewById(R.id.txtWeatherStatus);
        txtWeatherTemp = root.findViewById(R.id.txtWeatherTemp);
        txtHumidity = root.findViewById(R.id.txtHumidity);
        imgConditionImage = root.findViewById(R.id.imgConditionImage);
        txtUserName.setText("Welcome " + PreferenceHelper.retriveData(getContext(), "userName") + " " +
                PreferenceHelper.retriveData(getContext(), "useLastName"));
        // Selecting the view is what lets a marquee ellipsize, if the layout sets one, scroll a
        // long greeting.
        txtUserName.setSelected(true);
        userType.setText(PreferenceHelper.retriveData(getContext(), "userRoles"));
        profileImage = root.findViewById(R.id.profileImage);
        profileImage.setVisibility(View.VISIBLE);
        profileImage.setImageResource(R.drawable.ic_arrow_left);

        // Same navigation as the back-press callback: replace the host container with
        // EnergyFragment and add the change to the back stack.
        profileImage.setOnClickListener(view -> {
            EnergyFragment homeFragment = new EnergyFragment();
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.navHostFragment, homeFragment);
            ft.addToBackStack(null);
            ft.commit();
        });
        txtFragmentName = root.findViewById(R.id.txtFragmentName);
        txtFragmentName.setVisibility(View.VISIBLE);
        txtFragmentName.setText("Details");
        // searching
        layoutSearch = root.findViewById(R.id.layoutSearch);
        layoutSearch.setVisibility(View.GONE);
    }

}
