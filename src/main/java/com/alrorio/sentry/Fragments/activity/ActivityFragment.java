/*
 * Shows an activity screen with a header (user name, role, a live date and the current weather)
 * and a list area that a spinner switches between security notifications and a security log.
 * onCreateView shows a loading overlay, binds the views, starts a once-a-second date timer,
 * fetches the weather and registers a connectivity receiver and a local reload receiver. It then
 * builds the spinner, whose selection starts the fetch of the matching list. Each fetch observes
 * view-model LiveData for the view's lifetime, checks connectivity again, then fills a
 * RecyclerView or shows an empty-state text; when offline it shows a retry dialog that recreates
 * the activity. onDestroyView stops the timer and unregisters both receivers.
 */
package com.alrorio.sentry.Fragments.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrorio.sentry.Adapter.NotificationDatewiseAdapter;
import com.alrorio.sentry.Adapter.NotificationTodayAdapter;
import com.alrorio.sentry.Adapter.NotificationYesterdayAdapter;
import com.alrorio.sentry.Adapter.SecurityLogAdapter;
import com.alrorio.sentry.Adapter.SecurityNotificationAdapter;
import com.alrorio.sentry.Common.CustomLoading;
import com.alrorio.sentry.Common.NetWorkChecking;
import com.alrorio.sentry.Common.NetworkChangeListener;
import com.alrorio.sentry.Common.PreferenceHelper;
import com.alrorio.sentry.Fragments.energy.EnergyViewModel;
import com.alrorio.sentry.Fragments.security.SecurityNotificationViewModel;
import com.alrorio.sentry.Model.NotificationTodayResponse;
import com.alrorio.sentry.Model.NotificationYesterdayResponse;
import com.alrorio.sentry.Model.SecurityLogResponse;
import com.alrorio.sentry.Model.SecurityNotificationResponse;
import com.alrorio.sentry.Model.WeatherInfoResponse;
import com.alrorio.sentry.R;
import com.alrorio.sentry.Service.MyFirebaseInstanceService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityFragment extends Fragment {
    private TextView txtDate, txtUserName, txtLocation, txtTitleDay, txtTitleYesterday, txtWeatherStatus, txtWeatherTemp, txtHumidity, txtNotificationTittle, txtTime, txtFragmentName,txtNoTempNotificationDataFound,txtNoSecurityDataFound;
    private LinearLayout layoutTempNotification, layoutSecurityNotification,layoutSearch;
    private AppCompatImageView imgConditionImage;
    private FrameLayout todayLayout, yesterdayLayout, datewiseLayout;
    /**
     * Action string built from the service class name plus "TempBroadcast"; the local receiver
     * registered in onCreateView listens for it and rebuilds the spinner when the extra "API"
     * equals "reload".
     */
    public static final String ACTION_LOCATION_BROADCAST = MyFirebaseInstanceService.class.getName() + "TempBroadcast";
    private RecyclerView recyclerTodayNotification, recyclerYesterdayNotification, recyclerDatewiseNotification, recyclerSecurityNotification,recyclerSecurityLog;
    private NotificationTodayAdapter adapter;
    private NotificationYesterdayAdapter yAdapter;
    private NotificationDatewiseAdapter dAdapter;
    private SecurityNotificationAdapter securityAdapter;
    private SecurityLogAdapter securityLogAdapter;
    private ActivityViewModel mViewModel;
    private EnergyViewModel viewModel;
    private CircleImageView profileImage;
    private SecurityNotificationViewModel sViewModel;
    private String token;
    /**
     * Parsed from the stored "userID" in onCreateView and used only by getNotificationData.
     */
    int user_id;
    private AppCompatSpinner action_bar_spinner;
    /**
     * Text of the spinner item chosen last; it is also saved under PREF_SELECTED_ITEM in the
     * "MyPrefs" preferences so that the next spinner rebuild can restore it.
     */
    private String selectedItem;
    private static final String PREF_SELECTED_ITEM = "selected_item";
    private TextView userType;
    private AppCompatEditText edtSearch;
    private SwipeRefreshLayout notification_swipe;
    private CustomLoading customLoading;


    /**
     * Plain factory; the fragment takes no arguments, so the returned instance carries none.
     */
    public static ActivityFragment newInstance() {
        return new ActivityFragment();
    }

    private boolean isBackPressedOnce = false;

    /**
     * Holds the connectivity listener created in onCreateView; broadcastIntent registers this
     * instance, and onDestroyView unregisters it.
     */
    private BroadcastReceiver broadcastReceiver = null;
    /**
     * Kept in a field so that onDestroyView can unregister the same receiver instance from
     * LocalBroadcastManager.
     */
    private BroadcastReceiver reloadReceiver;
    /**
     * The watcher currently attached to edtSearch; each list binding removes it and installs its
     * own, so typing filters only the list bound last.
     */
    private TextWatcher searchWatcher;
    /**
     * Created by currentDateTime during onCreateView; onDestroyView calls cancel on it, so that
     * order of calls has to hold.
     */
    private Timer timer;

    @SuppressLint({"SetTextI18n", "CutPasteId"})
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_activity, container, false);
        customLoading = new CustomLoading(getContext());
        // The overlay stays up until a list callback dismisses it; the weather path never
        // dismisses it.
        customLoading.showLoading("Loading...");
        // toolbarSettings and initViews must run before currentDateTime and the spinner setup,
        // which use txtDate, the section layouts and the spinner that these two methods look up.
        toolbarSettings(root);

        // The connectivity listener is registered before the first fetch; onDestroyView
        // unregisters the instance held in this field.
        broadcastReceiver = new NetworkChangeListener();
        broadcastIntent();

        // ViewModelProvider(this) scopes all three view models to this fragment, so they are kept
        // across configuration changes of the fragment.
        mViewModel = new ViewModelProvider(this).get(ActivityViewModel.class);
        viewModel = new ViewModelProvider(this).get(EnergyViewModel.class);
        sViewModel = new ViewModelProvider(this).get(SecurityNotificationViewModel.class);

        // Integer.parseInt throws NumberFormatException if the stored "userID" is not a decimal
        // integer, which aborts onCreateView.
        user_id = Integer.parseInt(PreferenceHelper.retriveData(getContext(), "userID"));
        token = PreferenceHelper.retriveData(getContext(), "userToken");

        initViews(root);
        currentDateTime();

        // Pull-to-refresh keeps the spinner visible for 2000 ms, then stops it and reloads both
        // the weather and the spinner setup.
        notification_swipe.setOnRefreshListener(() -> {

            // The colors are set inside the listener, so they take effect from the first pull
            // onward.
            notification_swipe.setColorScheme( R.color.refresh_blue, R.color.refresh_purple,R.color.refresh_green, R.color.refresh_orange);
            // Handler() with no argument binds to the current thread's looper, which is the main
            // thread inside this listener.
            new Handler().postDelayed(() -> {
                notification_swipe.setRefreshing(false);
                root.post(() -> {
                    getWeatherInfo(token);
                    // Rebuilding the spinner sets a new adapter and restores the saved selection;
                    // the resulting item-selected callback is what fetches the chosen list again.
                    spinnerDefaultItemDataByDaily();

                });
            }, 2000);
        });


        getWeatherInfo(token);

        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(reloadReceiver = new BroadcastReceiver() {
                                      @Override
                                      public void onReceive(Context context, Intent intent) {
                                          String status = intent.getStringExtra("API");
                                          // The status is null-checked first because a broadcast
                                          // without the "API" extra yields null; any value other
                                          // than "reload" is ignored.
                                          if (status != null && status.equals("reload")) {
                                              spinnerDefaultItemDataByDaily();
                                          }
                                      }
                                  },
                        new IntentFilter(ACTION_LOCATION_BROADCAST));


        // Initial spinner setup; its first item-selected callback starts the first list fetch.
        spinnerDefaultItemDataByDaily();

        return root;
    }

    /**
     * Observes the security notifications for the view's lifetime; each emission re-checks
     * connectivity before touching the list.
     */
    private void getSecurityNotificationData() {

        sViewModel.securityNotificationList(token).observe(getViewLifecycleOwner(),
                securityNotificationResponse -> {
                    // Only the exact strings "Wifi enabled" and "Mobile data enabled" count as
                    // online; any other status text takes the offline branch.
                    if (NetWorkChecking.getConnectivityStatusString(getContext()).equals("Wifi enabled") || NetWorkChecking.getConnectivityStatusString(getContext()).equals("Mobile data enabled")) {
                        if (securityNotificationResponse != null) {
                            setSecurityNotificationAdapter(securityNotificationResponse.getData());
                        } else {
                            // A null response leaves whatever list was shown before and only shows
                            // a toast.
                            Toast.makeText(getContext(), "Internal Server Error!!!", Toast.LENGTH_SHORT).show();
                        }
                        customLoading.dismissLoading();

                    } else {
                        customLoading.dismissLoading();
                        // Retry dialog with a custom layout and a transparent window background,
                        // so only the layout's own drawing shows; touching outside does not close
                        // it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.check_layout_dialog, null);
                        AppCompatButton btnRetry = itemView.findViewById(R.id.btnRetry);
                        builder.setView(itemView);
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();

                        btnRetry.setOnClickListener(view -> {
                            // Recreating the host activity rebuilds this fragment, so onCreateView
                            // runs again with all of its fetches.
                            getActivity().recreate();
                        });
                    }

                });
    }

    /**
     * data must not be null because isEmpty is called on it directly; each non-empty call creates
     * a new layout manager and adapter.
     */
    private void setSecurityNotificationAdapter(List<SecurityNotificationResponse.Data> data) {
        if (!data.isEmpty()) {
            recyclerSecurityNotification.setVisibility(View.VISIBLE);
            txtNoSecurityDataFound.setVisibility(View.GONE);
            recyclerSecurityNotification.setLayoutManager(new LinearLayoutManager(getContext()));
            securityAdapter = new SecurityNotificationAdapter(getContext(), data);
            recyclerSecurityNotification.setHasFixedSize(true);
            recyclerSecurityNotification.setAdapter(securityAdapter);

            // One search watcher at a time: the one for the list shown last replaces the previous.
            edtSearch.removeTextChangedListener(searchWatcher);
            // The watcher reads the securityAdapter field rather than capturing the adapter, so it
            // always targets the adapter bound most recently.
            edtSearch.addTextChangedListener(searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (securityAdapter != null) {
                        securityAdapter.cancelTimer();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (securityAdapter != null) {
                        securityAdapter.searchTag(s.toString());
                    }
                }
            });
            customLoading.dismissLoading();
        } else {
            // An empty list hides the recycler and shows the shared empty-state text; the previous
            // search watcher stays attached.
            customLoading.dismissLoading();
            recyclerSecurityNotification.setVisibility(View.GONE);
            txtNoSecurityDataFound.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Same flow as getSecurityNotificationData, but for the security log and its adapter.
     */
    private void getSecurityLog(){
        sViewModel.securityLogResponse(token).observe(getViewLifecycleOwner(),
                securityLogResponse -> {
                    if (NetWorkChecking.getConnectivityStatusString(getContext()).equals("Wifi enabled") || NetWorkChecking.getConnectivityStatusString(getContext()).equals("Mobile data enabled")) {
                        if (securityLogResponse != null) {
                            setSecurityLogAdapter(securityLogResponse.getData());
                        } else {
                            Toast.makeText(getContext(), "Internal Server Error!!!", Toast.LENGTH_SHORT).show();
                        }
                        customLoading.dismissLoading();

                    } else {
                        customLoading.dismissLoading();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.check_layout_dialog, null);
                        AppCompatButton btnRetry = itemView.findViewById(R.id.btnRetry);
                        builder.setView(itemView);
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();

                        btnRetry.setOnClickListener(view -> {
                            getActivity().recreate();
                        });
                    }

                });
    }

    /**
     * Both lists share layoutSecurityNotification and txtNoSecurityDataFound, so binding the log
     * also hides the notification list.
     */
    private void setSecurityLogAdapter(List<SecurityLogResponse.Data> data) {
        if (!data.isEmpty()) {
            recyclerSecurityNotification.setVisibility(View.GONE);
            recyclerSecurityLog.setVisibility(View.VISIBLE);
            txtNoSecurityDataFound.setVisibility(View.GONE);
            recyclerSecurityLog.setLayoutManager(new LinearLayoutManager(getContext()));
            // SecurityLogAdapter receives this fragment as well as the context.
            securityLogAdapter = new SecurityLogAdapter(this,getContext(), data);
            recyclerSecurityLog.setHasFixedSize(true);
            recyclerSecurityLog.setAdapter(securityLogAdapter);

            edtSearch.removeTextChangedListener(searchWatcher);
            // As with the notification list, this watcher replaces the previous one and reads the
            // securityLogAdapter field at typing time.
            edtSearch.addTextChangedListener(searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (securityLogAdapter != null) {
                        securityLogAdapter.cancelTimer();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (securityLogAdapter != null) {
                        securityLogAdapter.searchItems(s.toString());
                    }
                }
            });

            customLoading.dismissLoading();
        } else {
            // The notification list was already hidden by the spinner's "Log" branch, so only the
            // log list and the empty text need changing here.
            customLoading.dismissLoading();
            recyclerSecurityLog.setVisibility(View.GONE);
            txtNoSecurityDataFound.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Rebuilds the spinner from R.array.Spinner_Items2, restores the saved choice and installs the
     * listener that drives the list fetches; when getActivity returns null it only logs.
     */
    private void spinnerDefaultItemDataByDaily() {
        if (getActivity() != null) {
            final SharedPreferences preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            String savedSelectedItem = preferences.getString(PREF_SELECTED_ITEM, null);

            ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.Spinner_Items2, R.layout.layout_color_spinner);
            arrayAdapter.setDropDownViewResource(R.layout.layout_spinner_dropdown);
            action_bar_spinner.setAdapter(arrayAdapter);

            if (savedSelectedItem != null) {
                // getPosition returns INVALID_POSITION (-1) when the saved text is no longer in
                // the array; the spinner then stays on its first item. For example, if "Log" sat
                // at index 1, setSelection(1) would be called.
                int position = arrayAdapter.getPosition(savedSelectedItem);
                if (position != AdapterView.INVALID_POSITION) {
                    action_bar_spinner.setSelection(position);
                }
            }

            // The item-selected callback for the restored selection is delivered after layout, so
            // this listener, set after setSelection, still receives it.
            action_bar_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedItem = parent.getItemAtPosition(position).toString();
                    // Every selection is persisted with apply, which writes asynchronously, so the
                    // next rebuild restores it.
                    preferences.edit().putString(PREF_SELECTED_ITEM, selectedItem).apply();

                    // Only "Sentry" and "Log" change the view and fetch data; any other item is
                    // saved but leaves the screen as it is.
                    if ("Sentry".equals(selectedItem)) {
                        layoutSecurityNotification.setVisibility(View.VISIBLE);
                        layoutTempNotification.setVisibility(View.GONE);
                        // The log list is hidden up front; the notification list's own visibility
                        // is set when its data is bound.
                        recyclerSecurityLog.setVisibility(View.GONE);
                        getSecurityNotificationData();

                    }else if ("Log".equals(selectedItem)){
                        layoutSecurityNotification.setVisibility(View.VISIBLE);
                        layoutTempNotification.setVisibility(View.GONE);
                        recyclerSecurityLog.setVisibility(View.VISIBLE);
                        recyclerSecurityNotification.setVisibility(View.GONE);
                        getSecurityLog();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Spinner calls this when its selection disappears, for example when the
                    // adapter becomes empty.
                    Toast.makeText(getContext(), "No item here", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Log.e("Fragment", "Fragment not attached to any activity");
        }
    }


    /**
     * When online, weather is observed through the view model for the lifetime of the view; when
     * offline, the connectivity listener is registered again and nothing is fetched.
     */
    private void getWeatherInfo(String token) {
        if (NetWorkChecking.getConnectivityStatusString(getContext()).equals("Wifi enabled") || NetWorkChecking.getConnectivityStatusString(getContext()).equals("Mobile data enabled")) {
            viewModel.weatherInfoResponse(token).observe(getViewLifecycleOwner(), this::getWeather);
        } else {
            // Offline, no weather is observed; broadcastIntent registers the connectivity listener
            // again.
            broadcastIntent();
        }
    }

    /**
     * A null response is ignored and leaves the old header values. A switch on a String calls
     * hashCode, so a null description throws NullPointerException.
     */
    private void getWeather(WeatherInfoResponse weatherInfoResponse) {
        if (weatherInfoResponse != null) {
            String temperature = weatherInfoResponse.getData().getWeatherTemperature();
            String humidity = weatherInfoResponse.getData().getWeatherHumidity();

            // Matching is exact and case-sensitive. For example, "Rain showers" picks the rainy
            // icon, while "Light rain" falls to default and shows the haze icon with the raw text.
            switch (weatherInfoResponse.getData().getWeatherDescription()) {
                case "Clear sky":
                case "Mainly clear":
                    String description5 = String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(description5);
                    txtWeatherStatus.setText(description5);
                    imgConditionImage.setImageResource(R.drawable.sunny);
                    break;
                case "Rain":
                case "Rain showers":
                    String description3 = String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(description3);
                    txtWeatherStatus.setText(description3);
                    imgConditionImage.setImageResource(R.drawable.rainy);
                    break;
                case "Partly cloudy":
                case "Overcast":
                case "Overcast clouds":
                case "Broken clouds":
                case "Scattered clouds":
                    String description1 = String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(description1);
                    txtWeatherStatus.setText(description1);
                    imgConditionImage.setImageResource(R.drawable.ic_cloudy);
                    break;
                case "Fog":
                    String description6 = String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(description6);
                    txtWeatherStatus.setText(description6);
                    imgConditionImage.setImageResource(R.drawable.ic_haze);
                    break;
                case "Drizzle":
                    String description2 = String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(description2);
                    txtWeatherStatus.setText(description2);
                    imgConditionImage.setImageResource(R.drawable.partly_rainy);
                    break;
                case "Thunderstorm":
                    String description = String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(description);
                    txtWeatherStatus.setText(description);
                    imgConditionImage.setImageResource(R.drawable.strom);
                    break;
                // Only the lowercase spelling "windy" matches here; "Windy" goes to default.
                case "windy":
                    String description4 = String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(description4);
                    txtWeatherStatus.setText(description4);
                    imgConditionImage.setImageResource(R.drawable.windy);
                    break;
                case "patchy rain possible":
                    String description7= String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(description7);
                    txtWeatherStatus.setText(description7);
                    imgConditionImage.setImageResource(R.drawable.partly_rainy);
                    break;
                // Any description not listed above is shown as received, with the haze icon.
                default:
                    txtWeatherStatus.setText(weatherInfoResponse.getData().getWeatherDescription());
                    imgConditionImage.setImageResource(R.drawable.ic_haze);
                    break;
            }
            // Temperature, city and humidity are displayed exactly as the server sends them,
            // without any formatting.
            String city = weatherInfoResponse.getData().getWeatherCity();
            txtWeatherTemp.setText(temperature);
            txtLocation.setText(city);
            txtHumidity.setText(humidity);
        }
    }

    /**
     * Observes today's notifications for user_id. A non-empty list shows the today section titled
     * with the response message, an empty list hides the whole section, and a null response shows
     * the empty-state text.
     */
    private void getNotificationData() {
        mViewModel.notificationTodayResponse(token, user_id).observe(getViewLifecycleOwner(),
                notificationTodayResponse -> {
                    if (NetWorkChecking.getConnectivityStatusString(getContext()).equals("Wifi enabled") || NetWorkChecking.getConnectivityStatusString(getContext()).equals("Mobile data enabled")) {

                        if (notificationTodayResponse != null) {
                            // Because the size is checked here first, setNotificationAdapter only
                            // ever receives a non-empty list from this path.
                            if (notificationTodayResponse.getData().size() != 0) {
                                todayLayout.setVisibility(View.VISIBLE);
                                txtTitleDay.setText(notificationTodayResponse.getMessage());
                                recyclerTodayNotification.setVisibility(View.VISIBLE);
                                txtTitleDay.setVisibility(View.VISIBLE);
                                setNotificationAdapter(notificationTodayResponse.getData());

                            } else {
                                todayLayout.setVisibility(View.GONE);
                            }
                        } else {
                            recyclerTodayNotification.setVisibility(View.GONE);
                            txtNoTempNotificationDataFound.setVisibility(View.VISIBLE);
                        }
                        customLoading.dismissLoading();

                    }else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.check_layout_dialog, null);
                        AppCompatButton btnRetry = itemView.findViewById(R.id.btnRetry);
                        builder.setView(itemView);
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();

                        btnRetry.setOnClickListener(view -> {
                            getActivity().recreate();
                        });
                    }


                });

    }
    /**
     * Binds today's list with a fresh layout manager and adapter; an empty list hides the recycler
     * and shows the shared empty-state text.
     */
    private void setNotificationAdapter(List<NotificationTodayResponse.Data> data) {
        if (!data.isEmpty()) {
            recyclerTodayNotification.setVisibility(View.VISIBLE);
            txtNoTempNotificationDataFound.setVisibility(View.GONE);
            recyclerTodayNotification.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new NotificationTodayAdapter(getContext(), data);
            recyclerTodayNotification.setHasFixedSize(true);
            recyclerTodayNotification.setAdapter(adapter);
            customLoading.dismissLoading();
        }else {
            customLoading.dismissLoading();
            recyclerTodayNotification.setVisibility(View.GONE);
            txtNoTempNotificationDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same pattern as setNotificationAdapter, but for yesterday's recycler; it uses the same
     * empty-state text as the today list.
     */
    private void setYesterdayNotificationAdapter(List<NotificationYesterdayResponse.Data> data) {
        if (!data.isEmpty()) {
            recyclerYesterdayNotification.setVisibility(View.VISIBLE);
            txtNoTempNotificationDataFound.setVisibility(View.GONE);
            recyclerYesterdayNotification.setLayoutManager(new LinearLayoutManager(getContext()));
            yAdapter = new NotificationYesterdayAdapter(getContext(), data);
            recyclerYesterdayNotification.setHasFixedSize(true);
            recyclerYesterdayNotification.setAdapter(yAdapter);
            customLoading.dismissLoading();
        } else {
            customLoading.dismissLoading();
            recyclerYesterdayNotification.setVisibility(View.GONE);
            txtNoTempNotificationDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers the listener for CONNECTIVITY_ACTION on the fragment's context, so it may only be
     * called while the fragment is attached.
     */
    public void broadcastIntent() {
        getContext().registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    /**
     * Cleans up what onCreateView started: the timer, the local reload receiver and the
     * connectivity receiver.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timer.cancel();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(reloadReceiver);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch absorbs that.
        try {
            getContext().unregisterReceiver(broadcastReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs at once and then every 1000 ms on the Timer's own thread, setting the text on the UI
     * thread, until onDestroyView; the date uses the pattern "dd MMM yyyy", a two-digit day, short
     * month name and four-digit year, in the device's default locale.
     */
    private void currentDateTime() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long date = System.currentTimeMillis();
                // A new formatter is created on every run, so no SimpleDateFormat instance is
                // shared between threads.
                SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
                String dateString = df.format(date);
                // TimerTask runs on the timer's background thread, so the text is posted to the
                // view's UI thread rather than set directly.
                txtDate.post(() -> txtDate.setText(dateString));
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
                sdf.format(new Date());
            }
        }, 0, 1000);
    }


    @SuppressLint("CutPasteId")
    private void initViews(View root) {
        recyclerDatewiseNotification = root.findViewById(R.id.recyclerDatewiseNotification);
        recyclerTodayNotification = root.findViewById(R.id.recyclerTodayNotification);
        recyclerYesterdayNotification = root.findViewById(R.id.recyclerYesterdayNotification);
        recyclerSecurityNotification = root.findViewById(R.id.recyclerSecurityNotification);
        recyclerSecurityLog = root.findViewById(R.id.recyclerSecurityLog);
        edtSearch = root.findViewById(R.id.edtS);
        todayLayout = root.findViewById(R.id.layoutToday);
        yesterdayLayout = root.findViewById(R.id.layoutYesterday);
        datewiseLayout = root.findViewById(R.id.layoutDay);
        txtTitleDay = root.findViewById(R.id.txtTitleDay);
        txtTitleYesterday = root.findViewById(R.id.txtTitleYesterday);
        txtNotificationTittle = root.findViewById(R.id.txtNotificationTittle);
        txtNoTempNotificationDataFound = root.findViewById(R.id.txtNoTempNotificationDataFound);
        txtNoSecurityDataFound = root.findViewById(R.id.txtNoSecurityDataFound);
        notification_swipe = root.findViewById(R.id.notification_swipe);
        action_bar_spinner = root.findViewById(R.id.action_bar_spinner_notification);
    }
    @SuppressLint({"SetTextI18n", "CutPasteId"})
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
        txtFragmentName.setText(R.string.activities);
        layoutSearch = root.findViewById(R.id.layoutSearch);
        layoutSecurityNotification = root.findViewById(R.id.layoutSecurityNotification);
        layoutTempNotification = root.findViewById(R.id.layoutTempNotification);

        layoutSearch.setVisibility(View.GONE);


        txtUserName = root.findViewById(R.id.txtUserName);
        // If retriveData returns null for either name part, Java string concatenation inserts the
        // text "null".
        txtUserName.setText("Welcome " + PreferenceHelper.retriveData(getContext(), "userName") + " " + PreferenceHelper.retriveData(getContext(), "useLastName"));
        // Selecting the TextView is what lets it scroll when its layout asks for marquee
        // ellipsizing.
        txtUserName.setSelected(true);
        userType.setText(PreferenceHelper.retriveData(getContext(), "userRoles"));
    }

}
