/*
 * Shows a date-filtered history of notifications in one of two lists, temperature ("t") or
 * security ("s"), under a header with a greeting, the user's role, a ticking date and the current
 * weather. onCreate binds the views, sets both ends of the range to today and installs the
 * spinner; the selection callback Android delivers after the adapter is set triggers the first
 * fetch when the item is Temp or Security. Each fetch builds a NotificationHistoryRequest and
 * observes the view model's LiveData. A response fills the matching RecyclerView or shows the
 * no-data text; with no Wi-Fi or mobile data the network receiver is registered instead. The date
 * pickers, spinner and pull-to-refresh share the type and range fields, so each acts on whatever
 * the others last wrote.
 */
package com.alrorio.sentry;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrorio.sentry.Adapter.NotificationHistoryAdapter;
import com.alrorio.sentry.Adapter.SecurityHistoryAdapter;
import com.alrorio.sentry.Common.CustomLoading;
import com.alrorio.sentry.Common.NetWorkChecking;
import com.alrorio.sentry.Common.NetworkChangeListener;
import com.alrorio.sentry.Common.PreferenceHelper;
import com.alrorio.sentry.Fragments.activity.ActivityViewModel;
import com.alrorio.sentry.Fragments.energy.EnergyViewModel;
import com.alrorio.sentry.Model.NotificationHistoryRequest;
import com.alrorio.sentry.Model.NotificationHistoryResponse;
import com.alrorio.sentry.Model.NotificationHistoryResponseForSecurity;
import com.alrorio.sentry.Model.WeatherInfoResponse;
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

public class NotificationHistoryActivity extends AppCompatActivity {
    private RecyclerView recycleTempNotificationHistory, recyclerSecurityNotificationHistory;
    private NotificationHistoryAdapter hAdapter;
    private SecurityHistoryAdapter securityAdapter;
    private ActivityViewModel hViewModel;
    private CustomLoading customLoading;
    /**
     * token is the session token from preferences, sent with every view-model request;
     * currentDate2 is today as yyyy-MM-dd, fixed once in onCreate and reused by pull-to-refresh.
     */
    private String token, currentDate2;
    private EnergyViewModel mViewModel;
    /**
     * Holds the NetworkChangeListener that broadcastIntent registers and onDestroy unregisters.
     */
    private BroadcastReceiver broadcastReceiver = null;
    /**
     * The two dates hold the last accepted range, starting at today; each picker validates its new
     * value against the other one here.
     */
    private String selectedItem, selectedStartDate, selectedEndDate;
    /**
     * "t" routes fetches to the temperature endpoint and list, "s" to the security ones; only the
     * spinner changes it.
     */
    private String type = "t";
    private FloatingActionButton btnDownload;
    TextView txtDateStart, txtDateEnd;
    private TextView txtNoDataFound;
    private TextView txtFragmentName, txtDate, txtUserTyp, txtUserName, txtLocation, txtWeatherStatus,
            txtWeatherTemp, txtHumidity;
    private AppCompatImageView imgConditionImage;
    private CircleImageView profileImage;
    private LinearLayout dateLayoutStart, dateLayoutEnd;
    private ImageView imgBack;
    private AppCompatSpinner action_bar_spinner;
    private LinearLayout layoutSearch;
    private SwipeRefreshLayout notification_swipe;

    int user_id;
    /**
     * Created in currentDateTime and cancelled in onDestroy.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_history);

        // Must run before getWeatherInfo, because getWeather writes into the header views bound
        // here.
        toolbarSettings();

        // Registered at startup whatever the connectivity; later offline checks call
        // broadcastIntent again.
        broadcastReceiver = new NetworkChangeListener();
        broadcastIntent();

        // Both view models are scoped to this activity and come back as the same instances after a
        // configuration change.
        hViewModel = new ViewModelProvider(this).get(ActivityViewModel.class);
        mViewModel = new ViewModelProvider(this).get(EnergyViewModel.class);

        initViews();

        customLoading = new CustomLoading(this);

        currentDateTime();

        Date date = new Date();
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar.getInstance();
        // Formatted with the same pattern the pickers parse with, so the range checks can compare
        // this value directly.
        currentDate2 = df1.format(date);

        txtDateStart.setText(currentDate2);
        txtDateEnd.setText(currentDate2);
        selectedStartDate = currentDate2;
        selectedEndDate = currentDate2;

        dateLayoutStart.setOnClickListener(this::showDatePickerStart);
        dateLayoutEnd.setOnClickListener(this::showDatePickerEnd);

        // Integer.parseInt throws NumberFormatException if the stored value is not a decimal
        // integer.
        user_id = Integer.parseInt(PreferenceHelper.retriveData(this, "userID"));
        token = PreferenceHelper.retriveData(this, "userToken");

        // Weather loads once per creation; pull-to-refresh does not reload it.
        getWeatherInfo(token);

        notification_swipe.setOnRefreshListener(() -> {
            notification_swipe.setColorScheme(R.color.refresh_blue, R.color.refresh_purple,
                    R.color.refresh_green, R.color.refresh_orange);

            // The no-argument Handler posts to this thread's looper, the main one, so the reload
            // runs on the UI thread about 2000 ms after the pull.
            new Handler().postDelayed(() -> {
                notification_swipe.setRefreshing(false);

                // Refresh always reloads only today for the current type and ignores any range
                // picked earlier.
                if (type.equals("t")) {
                    getNotificationHistoryData(type, currentDate2, currentDate2);
                } else if (type.equals("s")) {
                    getNotificationHistoryDataForSecurity(type, currentDate2, currentDate2);
                }

                // Only the fetch observers set a list back to VISIBLE, so these resets leave the
                // display to whatever the fetch result applies.
                recycleTempNotificationHistory.setVisibility(View.GONE);
                recyclerSecurityNotificationHistory.setVisibility(View.GONE);
                txtNoDataFound.setVisibility(View.GONE);
                txtDateStart.setText(currentDate2);
                txtDateEnd.setText(currentDate2);
                // The next pick starts from the range shown: today.
                selectedStartDate = currentDate2;
                selectedEndDate = currentDate2;
            }, 2000);
        });

        spinnerDefaultItemDataByDaily();
    }

    /**
     * The dialog always opens on today rather than on the current start date.
     */
    private void showDatePickerStart(View view) {
        final Calendar cal = Calendar.getInstance();
        int mDate = cal.get(Calendar.DATE);
        int mMonth = cal.get(Calendar.MONTH);
        int mYear = cal.get(Calendar.YEAR);

        DatePickerDialog.OnDateSetListener dateSetListener = (view1, year, month, dayOfMonth) -> {
            String previous = selectedStartDate;
            // DatePicker months are zero-based, hence month + 1; a pick of month index 2, day 5
            // gives year-3-5 with no zero padding, which the yyyy-MM-dd parse below still reads,
            // since the "-" separators bound each numeric field.
            selectedStartDate = year + "-" + String.valueOf(month + 1) + "-" + dayOfMonth;
            txtDateStart.setText(selectedStartDate);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            try {
                Date startDate;
                Date endDate;
                startDate = dateFormat.parse(selectedStartDate);
                endDate = dateFormat.parse(selectedEndDate); // which date you want to compare your start date.

                // Both dates parse to midnight, so the four branches reduce to one rule: when end
                // is on or after start, fetch for the current type; otherwise reject the pick.
                if (endDate.after(startDate) && type.equals("t")) {
                    getNotificationHistoryData(type, selectedStartDate, selectedEndDate);
                } else if (endDate.after(startDate) && type.equals("s")) {
                    getNotificationHistoryDataForSecurity(type, selectedStartDate, selectedEndDate);
                } else if (endDate.equals(startDate) && type.equals("t")) {
                    getNotificationHistoryData(type, selectedStartDate, selectedEndDate);
                } else if (endDate.equals(startDate) && type.equals("s")) {
                    getNotificationHistoryDataForSecurity(type, selectedStartDate, selectedEndDate);
                } else {
                    Toast.makeText(this, "Please select valid date range...", Toast.LENGTH_LONG).show();
                    // An invalid pick is not kept, so a later spinner change sends the last valid range.
                    selectedStartDate = previous;
                    txtDateStart.setText(previous);

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.my_dialog_theme, dateSetListener,
                mYear, mMonth, mDate);
        // No future day can be chosen, so neither end of the range can pass today.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Mirrors showDatePickerStart, except that the new end date is checked against the start date
     * already kept.
     */
    private void showDatePickerEnd(View view) {
        final Calendar cal = Calendar.getInstance();
        int mDate = cal.get(Calendar.DATE);
        int mMonth = cal.get(Calendar.MONTH);
        int mYear = cal.get(Calendar.YEAR);

        DatePickerDialog.OnDateSetListener dateSetListener = (view1, year, month, dayOfMonth) -> {
            String previous = selectedEndDate;
            selectedEndDate = year + "-" + String.valueOf(month + 1) + "-" + dayOfMonth;
            txtDateEnd.setText(selectedEndDate);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            try {
                Date startDate;
                Date endDate;
                startDate = dateFormat.parse(selectedStartDate);
                endDate = dateFormat.parse(selectedEndDate); //which date you want to compare your start date.

                if (endDate.after(startDate) && type.equals("t")) {
                    getNotificationHistoryData(type, selectedStartDate, selectedEndDate);
                } else if (endDate.after(startDate) && type.equals("s")) {
                    getNotificationHistoryDataForSecurity(type, selectedStartDate, selectedEndDate);
                } else if (endDate.equals(startDate) && type.equals("t")) {
                    getNotificationHistoryData(type, selectedStartDate, selectedEndDate);
                } else if (endDate.equals(startDate) && type.equals("s")) {
                    getNotificationHistoryDataForSecurity(type, selectedStartDate, selectedEndDate);
                } else {
                    Toast.makeText(this, "Please select valid date range...", Toast.LENGTH_LONG).show();
                    selectedEndDate = previous;
                    txtDateEnd.setText(previous);

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.my_dialog_theme, dateSetListener,
                mYear, mMonth, mDate);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * The adapter is filled from the Spinner_Items array resource, and each selection re-fetches
     * with the range currently held.
     */
    private void spinnerDefaultItemDataByDaily() {
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(this, R.array.Spinner_Items,
                R.layout.layout_color_spinner);
        arrayAdapter.setDropDownViewResource(R.layout.layout_spinner_dropdown);
        action_bar_spinner.setAdapter(arrayAdapter);
        action_bar_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Matching is by exact label text; any other label leaves type and the lists as
                // they are.
                selectedItem = adapterView.getItemAtPosition(position).toString();
                if ("Temp".equals(selectedItem)) {
                    type = "t";
                    getNotificationHistoryData("t", selectedStartDate, selectedEndDate);

                } else if ("Security".equals(selectedItem)) {
                    type = "s";
                    getNotificationHistoryDataForSecurity("s", selectedStartDate, selectedEndDate);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(getApplicationContext(), "No item here", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the loading dialog, sends the type and range, and leaves hiding it to the observer:
     * every branch below dismisses it.
     */
    private void getNotificationHistoryData(String type, String startDate, String endDate) {
        //Show Loading
        customLoading.showLoading("Loading...");

        Log.e("notifHistory", "type: " + type + startDate + endDate);

        NotificationHistoryRequest request = new NotificationHistoryRequest();
        request.setType(type);
        request.setStartDate(startDate);
        request.setEndDate(endDate);

        // Connectivity is checked when the observer runs, after the request, not before sending
        // it.
        hViewModel.notificationHistoryResponse(token, request).observe(this, notificationHistoryResponse -> {
            // Any status other than these two strings counts as offline: the loading dialog
            // closes, the receiver is registered again and the response is dropped.
            if (!NetWorkChecking.getConnectivityStatusString(this).equals("Wifi enabled") &&
                    !NetWorkChecking.getConnectivityStatusString(this).equals("Mobile data enabled")) {
                customLoading.dismissLoading();
                broadcastIntent();
            } else {
                // A null response is treated as a failed request.
                if (notificationHistoryResponse != null) {
                    customLoading.dismissLoading();
                    setTempNotificationHistoryAdapter(notificationHistoryResponse.getData());

                } else {
                    customLoading.dismissLoading();
                    Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Mirrors getNotificationHistoryData, but uses the security endpoint, and its response fills
     * the security list.
     */
    private void getNotificationHistoryDataForSecurity(String type, String startDate, String endDate) {
        //Show Loading
        customLoading.showLoading("Loading...");

        Log.e("notifHistorySecurity", "type: " + type + startDate + endDate);

        NotificationHistoryRequest request = new NotificationHistoryRequest();
        request.setType(type);
        request.setStartDate(startDate);
        request.setEndDate(endDate);

        hViewModel.notificationHistoryResponseForSecurity(token, request).observe(this, notificationHistoryResponse -> {
            if (!NetWorkChecking.getConnectivityStatusString(this).equals("Wifi enabled") &&
                    !NetWorkChecking.getConnectivityStatusString(this).equals("Mobile data enabled")) {
                customLoading.dismissLoading();
                broadcastIntent();
            } else {
                if (notificationHistoryResponse != null) {
                    customLoading.dismissLoading();
                    setSecurityNotificationHistoryAdapter(notificationHistoryResponse.getData());

                } else {
                    customLoading.dismissLoading();
                    Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Leaves exactly one of the security list, temperature list and no-data text visible.
     */
    private void setSecurityNotificationHistoryAdapter(List<NotificationHistoryResponseForSecurity.Data> data) {
        if (!data.isEmpty()) {
            recyclerSecurityNotificationHistory.setVisibility(View.VISIBLE);
            recycleTempNotificationHistory.setVisibility(View.GONE);
            txtNoDataFound.setVisibility(View.GONE);
            // A new layout manager and adapter are set on each call, replacing the previous
            // contents outright.
            recyclerSecurityNotificationHistory.setLayoutManager(new LinearLayoutManager(this));
            securityAdapter = new SecurityHistoryAdapter(this, data);
            recyclerSecurityNotificationHistory.setHasFixedSize(true);
            recyclerSecurityNotificationHistory.setAdapter(securityAdapter);
            customLoading.dismissLoading();
        } else {
            customLoading.dismissLoading();
            recyclerSecurityNotificationHistory.setVisibility(View.GONE);
            recycleTempNotificationHistory.setVisibility(View.GONE);
            txtNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    private void setTempNotificationHistoryAdapter(List<NotificationHistoryResponse.Data> data) {
        if (!data.isEmpty()) {
            recycleTempNotificationHistory.setVisibility(View.VISIBLE);
            recyclerSecurityNotificationHistory.setVisibility(View.GONE);
            txtNoDataFound.setVisibility(View.GONE);
            recycleTempNotificationHistory.setLayoutManager(new LinearLayoutManager(this));
            hAdapter = new NotificationHistoryAdapter(this, data);
            recycleTempNotificationHistory.setHasFixedSize(true);
            recycleTempNotificationHistory.setAdapter(hAdapter);
            customLoading.dismissLoading();
        } else {
            customLoading.dismissLoading();
            recycleTempNotificationHistory.setVisibility(View.GONE);
            recyclerSecurityNotificationHistory.setVisibility(View.GONE);
            txtNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the history fetches, connectivity is checked before the request, so nothing is
     * requested while offline.
     */
    private void getWeatherInfo(String token) {
        if (!NetWorkChecking.getConnectivityStatusString(getApplicationContext()).equals("Wifi enabled") &&
                !NetWorkChecking.getConnectivityStatusString(getApplicationContext()).equals("Mobile data enabled")) {
            broadcastIntent();
        } else {
            //weatherInfo
            mViewModel.weatherInfoResponse(token).observe(this, this::getWeather);
        }
    }

    /**
     * A null response leaves the header's weather views unchanged.
     */
    private void getWeather(WeatherInfoResponse weatherInfoResponse) {
        if (weatherInfoResponse != null) {
            String temperature = weatherInfoResponse.getData().getWeatherTemperature();
            String humidity = weatherInfoResponse.getData().getWeatherHumidity();
            // Descriptions must match these labels exactly, case included; any other text is still
            // displayed but gets the haze icon from default.
            switch (weatherInfoResponse.getData().getWeatherDescription()) {
                case "Broken clouds":
                case "Scattered clouds":
                case "Overcast clouds":
                case "Overcast":
                case "Partly cloudy":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.ic_cloudy);
                    break;
                case "Clear sky":
                case "Mainly clear":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.sunny);
                    break;
                case "Fog":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.ic_haze);
                    break;
                case "Drizzle":
                case "patchy rain possible":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.partly_rainy);
                    break;
                case "Thunderstorm":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.strom);
                    break;
                case "windy":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.windy);
                    break;
                case "Rain":
                case "Rain showers":
                    txtWeatherStatus.setText(String.valueOf(weatherInfoResponse.getData().getWeatherDescription()));
                    imgConditionImage.setImageResource(R.drawable.rainy);
                    break;
                default:
                    txtWeatherStatus.setText(weatherInfoResponse.getData().getWeatherDescription());
                    imgConditionImage.setImageResource(R.drawable.ic_haze);
                    break;
            }
            String city = weatherInfoResponse.getData().getWeatherCity();

            // Temperature, humidity and city are shown as the strings the response gives, with no
            // units or formatting added.
            txtWeatherTemp.setText(temperature);
            txtLocation.setText(city);
            txtHumidity.setText(humidity);
        }
    }

    /**
     * Listens for connectivity broadcasts through NetworkChangeListener; called at creation and
     * after each offline check.
     */
    public void broadcastIntent() {
        registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception ignored) {

        }
    }

    private void currentDateTime() {
        // Ticks every second until onDestroy.
        timer = new Timer();
        // First run has no delay, then repeats every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long date = System.currentTimeMillis();

                // Creating date format
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                String dateString = sdf.format(date);
                // Timer runs off the main thread; views must be touched on the UI thread
                runOnUiThread(() -> txtDate.setText(dateString));

                SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm:ss aa");
                sdfTime.format(new Date());
            }
        }, 0L, 1000L);
    }

    private void initViews() {
        recycleTempNotificationHistory = findViewById(R.id.recycleTempNotificationHistory);
        recyclerSecurityNotificationHistory = findViewById(R.id.recyclerSecurityNotificationHistory);
        dateLayoutStart = findViewById(R.id.dateLayoutStart);
        dateLayoutEnd = findViewById(R.id.dateLayoutEnd);

        txtDateStart = findViewById(R.id.txtDateStart);
        txtDateEnd = findViewById(R.id.txtDateEnd);

        btnDownload = findViewById(R.id.btnDownload);
        // The download button only shows a toast.
        btnDownload.setOnClickListener(view -> Toast.makeText(this, "Under Development", Toast.LENGTH_SHORT).show());

        txtNoDataFound = findViewById(R.id.txtNoDataFound);
        notification_swipe = findViewById(R.id.notification_swipe);
        action_bar_spinner = findViewById(R.id.action_bar_spinner);
    }

    private void toolbarSettings() {
        txtDate = findViewById(R.id.txtDate);
        txtUserTyp = findViewById(R.id.txtUserTyp);
        txtUserName = findViewById(R.id.txtUserName);
        txtLocation = findViewById(R.id.txtLocation);
        txtWeatherStatus = findViewById(R.id.txtWeatherStatus);
        txtWeatherTemp = findViewById(R.id.txtWeatherTemp);
        txtHumidity = findViewById(R.id.txtHumidity);
        imgConditionImage = findViewById(R.id.imgConditionImage);

        // Reads the first and last name stored under the userName and useLastName keys.
        txtUserName.setText("Welcome " + PreferenceHelper.retriveData(getApplicationContext(),
                "userName") + " " + PreferenceHelper.retriveData(getApplicationContext(), "useLastName"));
        // Selection is what lets a TextView set to marquee ellipsis scroll a long greeting.
        txtUserName.setSelected(true);

        profileImage = findViewById(R.id.profileImage);
        profileImage.setVisibility(View.VISIBLE);
        // The shared toolbar's profile image is reused as a back arrow that closes this activity.
        profileImage.setImageResource(R.drawable.ic_arrow_left);
        profileImage.setOnClickListener(view -> finish());

        txtFragmentName = findViewById(R.id.txtFragmentName);
        txtFragmentName.setVisibility(View.VISIBLE);
        txtFragmentName.setText("Notification History");

        layoutSearch = findViewById(R.id.layoutSearch);
        // The search area in the shared toolbar is hidden on this screen.
        layoutSearch.setVisibility(View.GONE);

        txtUserTyp.setText(PreferenceHelper.retriveData(getApplicationContext(), "userRoles"));
    }
}
