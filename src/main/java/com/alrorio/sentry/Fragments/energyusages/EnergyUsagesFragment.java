/*
 * Shows a device's energy usage screen. On creation it reads the device id from the arguments,
 * fills the toolbar from stored preferences, starts a once-per-second date clock, and requests
 * weather and then the daily usage list through the view model. The Day, Week and Month buttons
 * restyle themselves and reload the list by type. Month also reveals a month picker, and a picked
 * month reloads the list with a month-year string. The floating button opens a start/end date
 * dialog; submitting asks the view model for a report link, queues it with the system
 * DownloadManager, and polls that download once per second on the main thread. Back press and the
 * toolbar arrow both replace this screen with the energy screen, and onDestroyView stops the
 * clock, the polling and the connectivity receiver.
 */
package com.alrorio.sentry.Fragments.energyusages;

import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrorio.sentry.Adapter.EnergyUsagesAdapter;
import com.alrorio.sentry.Common.CustomLoading;
import com.alrorio.sentry.Common.MonthYearPickerDialog;
import com.alrorio.sentry.Common.NetWorkChecking;
import com.alrorio.sentry.Common.NetworkChangeListener;
import com.alrorio.sentry.Common.PreferenceHelper;
import com.alrorio.sentry.Fragments.energy.EnergyFragment;
import com.alrorio.sentry.Model.EnergyGraphDataResponse;
import com.alrorio.sentry.Model.ExcelDownloadRequest;
import com.alrorio.sentry.Model.ExcelDownloadResponse;
import com.alrorio.sentry.Model.WeatherInfoResponse;
import com.alrorio.sentry.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps view references, the current filter and the download bookkeeping as fields, so the
 * listeners and observers below share state through them instead of receiving it as arguments.
 */
public class EnergyUsagesFragment extends Fragment {

    private EnergyUsagesViewModel mViewModel;
    private TextView txtDate, userType;
    private TextView txtLocation, txtWeatherStatus, txtWeatherTemp, txtHumidity;
    private AppCompatTextView txtUserName;
    private AppCompatImageView imgConditionImage;
    private CircleImageView profileImage;
    private AppCompatButton btnDay, btnWeek, btnOneMonth;
    private AppCompatSpinner action_bar_spinner;
    private CustomLoading customLoading;
    private BroadcastReceiver broadcastReceiver = null;
    private String token;
    private EnergyUsagesAdapter adapterForEnergy;
    private RecyclerView recyclerGraphForTemp;
    private TextView txtNoDataFound;
    /**
     * Device whose data every request uses; it is read from the DEVICE_ID argument and stays 0
     * when no arguments were passed.
     */
    private int deviceId;
    private String startDate, endDate;
    /**
     * Filter sent by getTemp; it starts as daily and filterByType overwrites it with daily, weekly
     * or monthly.
     */
    private String type = "daily";
    /**
     * Type sent together with a picked month; it is never reassigned in this class.
     */
    private String typeMonth = "monthly";
    /**
     * Month chosen in the month dialog, written as month-year with a 1-based month and no zero
     * padding, so month index 2 of year Y becomes 3-Y.
     */
    private String monthYear;
    /**
     * Point at the text views of the most recent date dialog; downloadExcel reads them, so each
     * showDatePickerDialog call rebinds them.
     */
    private TextView txtDateStart, txtDateEnd;
    private TextView txtFragmentName, txtDeviceName;
    private LinearLayout layoutSearch;
    private FloatingActionButton fab;
    private String fileLink;
    /**
     * Reset to false when a download is queued and set to true once a poll sees success; the
     * polling runnable returns at its top while it is true.
     */
    private boolean isDownloadComplete;
    private DownloadManager downloadManager;
    /**
     * Id returned by enqueue, used by checkDownloadStatus to query just this download.
     */
    private long downloadId;
    /**
     * Main-thread handler created for each download; onDestroyView removes pending polls from it.
     */
    private Handler handler;
    private RelativeLayout layoutMonth;
    private LottieAnimationView animationView;
    private String selectedItem;
    private LinearLayout layoutDownload;
    private Timer timer;

    /**
     * Returns a fragment with no arguments, so deviceId stays 0 unless arguments are set before
     * the view is created.
     */
    public static EnergyUsagesFragment newInstance() {
        return new EnergyUsagesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_energy_usages, container, false);
        // The owner is this fragment, so the view model lives as long as the fragment instance,
        // not the activity.
        mViewModel = new ViewModelProvider(this).get(EnergyUsagesViewModel.class);

        // Views must be bound before any request or listener runs, because the callbacks below
        // write into them.
        initView(root);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is absent.
            deviceId = bundle.getInt("DEVICE_ID");
            Log.e("EnergyUsagesFragment", "DEVICE ID: " + deviceId);
        }
        // A new receiver is created here, and broadcastIntent registers this same instance on
        // creation and again after each failed connectivity check.
        broadcastReceiver = new NetworkChangeListener();
        broadcastIntent();



         // Binds the date and weather views; it must run before currentDateTime and
         // getWeatherInfo, whose callbacks write into those views.
         toolbarSettings(root);

        customLoading = new CustomLoading(getContext());
        // Every response handler below dismisses this overlay, null results included, so whichever
        // response arrives first hides it.
        customLoading.showLoading("Loading...");

        currentDateTime();

        token = PreferenceHelper.retriveData(getContext(), "userToken");
        getWeatherInfo(token);

        filterButtonClick();
        // The first load uses the daily filter directly and does not touch the button styles.
        filterByType("daily");

        // Enabled from the start and registered with the view lifecycle owner, so it is removed
        // together with the view. Instead of popping, it replaces the host container with a new
        // energy screen and adds that to the back stack.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                EnergyFragment energyFragment = new EnergyFragment();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.navHostFragment, energyFragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        return root;
    }

    /**
     * Binds the list, filter and picker views. The floating button opens the report date-range
     * dialog and the month row opens the month picker; toolbar views are bound separately in
     * toolbarSettings.
     */
    private void initView(View root) {
        btnDay = root.findViewById(R.id.btnDay);
        btnWeek = root.findViewById(R.id.btnWeek);
        btnOneMonth = root.findViewById(R.id.btnOneMonth);
        action_bar_spinner = root.findViewById(R.id.action_bar_spinner);
        recyclerGraphForTemp = root.findViewById(R.id.recyclerGraphForAll);
        txtNoDataFound = root.findViewById(R.id.txtNoDataFound);
        txtDeviceName = root.findViewById(R.id.txtDeviceName);
        animationView = root.findViewById(R.id.animationView);
        layoutMonth = root.findViewById(R.id.layoutMonth);
        layoutDownload = root.findViewById(R.id.layoutDownload);

        fab = root.findViewById(R.id.fab);

        fab.setOnClickListener(view -> {
            showDatePickerDialog();
        });

        layoutMonth.setOnClickListener(view -> {
            showMonthPicker();
        });


    }

    /**
     * Builds the report date-range dialog. The end date is prefilled with today as day-month-year
     * without zero padding (the 5th of March shows as 5-3- and the year), while the start stays
     * empty, so submit is refused until a start date is picked.
     */
    private void showDatePickerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.date_picker, null);
        LinearLayout dateLayoutStart = itemView.findViewById(R.id.dateLayoutStart);
        LinearLayout dateLayoutEnd = itemView.findViewById(R.id.dateLayoutEnd);
        AppCompatImageView imgBack = itemView.findViewById(R.id.imgBack);
        AppCompatButton btnSubmit = itemView.findViewById(R.id.btnSubmit);
        txtDateStart = itemView.findViewById(R.id.txtDateStart);
        txtDateEnd = itemView.findViewById(R.id.txtDateEnd);
        // Get current date
        final Calendar calendar = Calendar.getInstance();
        int mDate = calendar.get(Calendar.DATE);
        int mMonth = calendar.get(Calendar.MONTH);
        int mYear = calendar.get(Calendar.YEAR);
        // Increment month by 1 (0-based to 1-based)
        String currentDate = mDate + "-" + String.valueOf(mMonth + 1) + "-" + mYear;
        txtDateEnd.setText(currentDate);
        builder.setView(itemView);
        final AlertDialog dialog = builder.create();
        // prevents dialog from closing when touching outside of it
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the inflated layout supply its own shape instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // Each row passes itself to its picker, which then finds the matching text view inside
        // that row.
        dateLayoutStart.setOnClickListener(this::showDatePickerStart);
        dateLayoutEnd.setOnClickListener(this::showDatePickerEnd);
        imgBack.setOnClickListener(v -> dialog.dismiss());

        // Only checks that both fields are non-blank; it does not compare which date comes first.
        btnSubmit.setOnClickListener(view -> {
            if (txtDateStart.getText().toString().trim().isEmpty() || txtDateEnd.getText().toString().trim().isEmpty()) {
                Toast.makeText(getContext(), "Please select start and end date", Toast.LENGTH_SHORT).show();
            } else {
                downloadExcel();
                dialog.dismiss();
            }
        });

    }

    /**
     * Sends the two dialog dates exactly as displayed, as day-month-year text, together with
     * deviceId converted to a string.
     */
    private void downloadExcel() {
        startDate = txtDateStart.getText().toString();
        endDate = txtDateEnd.getText().toString();
        ExcelDownloadRequest request = new ExcelDownloadRequest();
        request.setEnergyDevice(String.valueOf(deviceId));
        request.setStartDate(startDate);
        request.setEndDate(endDate);

        // The activity is the observer's owner, so the observer stays active as long as the
        // activity, not just this view.
        mViewModel.excelDownloadResponse(token, request).observe(getActivity(), new Observer<ExcelDownloadResponse>() {
            @Override
            public void onChanged(ExcelDownloadResponse excelDownloadResponse) {
                // Connectivity is checked when the response arrives, not before the request.
                // Without Wi-Fi or mobile data the response is dropped, the overlay hidden and the
                // receiver registered again.
                if (NetWorkChecking.getConnectivityStatusString(getContext()).equals("Wifi enabled") ||
                        NetWorkChecking.getConnectivityStatusString(getContext()).equals("Mobile data enabled")) {

                    if (excelDownloadResponse != null) {
                        fileLink = excelDownloadResponse.getFile();
                        downloadFile(fileLink);
                    } else {
                        Toast.makeText(getContext(), "Data Download not successful", Toast.LENGTH_SHORT).show();
                    }
                    customLoading.dismissLoading();
                } else {
                    customLoading.dismissLoading();
                    broadcastIntent();
                }
            }
        });
    }

    /**
     * Opens a picker that starts at today and allows no later day, and writes the choice into the
     * txtDateStart view found inside the clicked row.
     */
    private void showDatePickerStart(View v) {
        Calendar calendar = Calendar.getInstance();
        int mDate = calendar.get(Calendar.DATE);
        int mMonth = calendar.get(Calendar.MONTH);
        int mYear = calendar.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                R.style.my_dialog_theme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Increment month by 1 (0-based to 1-based)
                        String pickedDate = dayOfMonth + "-" + String.valueOf((month + 1)) + "-" + year;
                        TextView txtStartDate = v.findViewById(R.id.txtDateStart);
                        txtStartDate.setText(pickedDate);
                    }
                }, mYear, mMonth, mDate);

        // Set maximum date for DatePickerDialog to today (current date)
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        datePickerDialog.show();
    }

    /**
     * Works like the start picker but writes into txtDateEnd inside the clicked row, so a picked
     * day replaces the prefilled today.
     */
    private void showDatePickerEnd(View view1) {
        Calendar calendar = Calendar.getInstance();
        int mDate = calendar.get(Calendar.DATE);
        int mMonth = calendar.get(Calendar.MONTH);
        int mYear = calendar.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                R.style.my_dialog_theme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Increment month by 1 (0-based to 1-based)
                        String pickedDate = dayOfMonth + "-" + String.valueOf((month + 1)) + "-" + year;
                        TextView txtEndDate = view1.findViewById(R.id.txtDateEnd);
                        txtEndDate.setText(pickedDate);
                    }
                }, mYear, mMonth, mDate);

        // Set maximum date for DatePickerDialog to today (current date)
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        datePickerDialog.show();
    }


    /**
     * Queues the report with the system download manager into the public Downloads folder, named
     * from the URL's last two segments plus .xlsx, then schedules the first status poll one second
     * later.
     */
    private void downloadFile(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE); // Wi-Fi or Mobile data
        request.setDescription("Report download in progress");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); // Notification during and after the download
        request.setVisibleInDownloadsUi(true); // To show the file in Download section of phone

        // Set the file name and path for the downloaded file
        String fileName = getFileNameFromUrl(url);
        request.setTitle(fileName); // This will be the file name shown in the notification and download
        String downloadsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
        // For example, a URL ending in /files/r1 is saved as files__r1.xlsx.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName + ".xlsx");

        // The manager is stored in a field because checkDownloadStatus queries it later from the
        // handler.
        downloadManager = (DownloadManager) requireContext().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request); // downloadId is a class-level variable
        Toast.makeText(getContext(), "Download Started", Toast.LENGTH_SHORT).show();
        // Start checking the download status periodically
        isDownloadComplete = false;
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(checkDownloadStatus, 1000);
    }

    /**
     * Runs on the main looper and queries only downloadId. On failure it shows a toast and returns
     * without reposting. On success it sets the flag, shows a toast, and still reposts once, and
     * that next run returns at its top. Pending, running and paused states, and an empty cursor,
     * simply lead to another poll a second later.
     */
    private Runnable checkDownloadStatus = new Runnable() {
        @Override
        public void run() {
            if (isDownloadComplete) {
                return; // Stop checking if the download is complete
            }

            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            // An empty cursor, for example after the download was removed from the manager, skips
            // the status check and falls through to the repost.
            if (cursor.moveToFirst()) {
                // The status column is read by name, so the query must return the standard
                // download manager columns.
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    isDownloadComplete = true;
                    Toast.makeText(requireContext(), "File Downloaded Successfully ", Toast.LENGTH_SHORT).show();

                    String path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    File file = new File(Uri.parse(path).getPath());
                } else if (status == DownloadManager.STATUS_FAILED) {
                    Toast.makeText(requireContext(), "Download failed", Toast.LENGTH_SHORT).show();
                    // Polling stops because of the return without a repost; the flag is left
                    // false.
                    isDownloadComplete = false;
                    cursor.close();
                    return;
                }
            }
            // The cursor is closed on every path that reaches here, before the next poll is
            // scheduled.
            cursor.close();


            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Joins the last two slash-separated URL segments with a double underscore, so a URL ending in
     * /files/r1 gives files__r1. Trailing empty segments are dropped by split, so a trailing slash
     * does not add an empty name. A string with no slash yields one element, and index length
     * minus 2 then throws.
     */
    private String getFileNameFromUrl(String url) {
        String[] split = url.split("/");
        return split[split.length - 2] + "__" + split[split.length - 1];
    }

    /**
     * Opens the month-year picker at the current month and year. A picked month is made 1-based
     * and loaded immediately, without showing the loading overlay.
     */
    private void showMonthPicker() {
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);

        MonthYearPickerDialog monthYearPickerDialog = new MonthYearPickerDialog(getContext(), new MonthYearPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Increment month by 1 (0-based to 1-based)
                monthYear = (month + 1) + "-" + year;
                filterByTypeMonth(monthYear);
            }
        }, mYear, mMonth);

        monthYearPickerDialog.show();
    }

    /**
     * Stores the month and requests the monthly data for it; the result is shown through the same
     * list handling as the Day, Week and Month filters.
     */
    private void filterByTypeMonth(String month_Year) {
        monthYear = month_Year;
        getTempMonth(token, deviceId, typeMonth, monthYear);
    }

    /**
     * Each button highlights itself, clears the other two and reloads by type. Only Month shows
     * the month row, while Day and Week hide it again. Month first loads the plain monthly data,
     * and a month picked afterwards loads through getTempMonth.
     */
    private void filterButtonClick() {
        btnDay.setOnClickListener(v -> {
            btnDay.setBackgroundResource(R.drawable.active_button_bg);
            btnDay.setTextColor(getResources().getColor(R.color.login_text_color));

            btnWeek.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnWeek.setTextColor(getResources().getColor(R.color.white));

            btnOneMonth.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnOneMonth.setTextColor(getResources().getColor(R.color.white));
            layoutMonth.setVisibility(View.GONE);
            filterByType("daily");
        });

        btnWeek.setOnClickListener(v -> {
            btnDay.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnDay.setTextColor(getResources().getColor(R.color.white));

            btnWeek.setBackgroundResource(R.drawable.active_button_bg);
            btnWeek.setTextColor(getResources().getColor(R.color.login_text_color));

            btnOneMonth.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnOneMonth.setTextColor(getResources().getColor(R.color.white));
            layoutMonth.setVisibility(View.GONE);
            filterByType("weekly");
        });

        btnOneMonth.setOnClickListener(v -> {
            btnDay.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnDay.setTextColor(getResources().getColor(R.color.white));

            btnWeek.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnWeek.setTextColor(getResources().getColor(R.color.white));

            btnOneMonth.setBackgroundResource(R.drawable.active_button_bg);
            btnOneMonth.setTextColor(getResources().getColor(R.color.login_text_color));
            layoutMonth.setVisibility(View.VISIBLE);
            filterByType("monthly");
        });

    }

    /**
     * Stores the type and starts a load without clearing the list, so the previous data stays on
     * screen until a response replaces it.
     */
    private void filterByType(String filter_type) {
        type = filter_type;
        getTemp(token, deviceId, type);
    }

    /**
     * Observes with the view lifecycle owner, so updates stop when the view is destroyed. A null
     * response only hides the overlay and keeps the old list. A non-null response must carry a
     * non-null data list, because its size is logged before use.
     */
    private void getTemp(String token, Integer deviceId, String type) {
        mViewModel.energyGraphDataResponseLiveData(token, deviceId, type).observe(
                getViewLifecycleOwner(), energyGraphDataResponse -> {
                    if (energyGraphDataResponse != null) {
                        Log.e("Val ", "Energy Graph Size: " + energyGraphDataResponse.getData().size());
                        graphListAdapterForEnergyUsages(energyGraphDataResponse.getData());
                        customLoading.dismissLoading();
                    } else {
                        customLoading.dismissLoading();
                    }
                }
        );
    }

    /**
     * Handled the same way as getTemp, with the month-year string passed as an extra request
     * value.
     */
    private void getTempMonth(String token, Integer deviceId, String type, String month_year) {

        mViewModel.energyGraphDataResponseLiveDataMonth(token, deviceId, type, month_year).observe(
                getViewLifecycleOwner(), new Observer<EnergyGraphDataResponse>() {
                    @Override
                    public void onChanged(EnergyGraphDataResponse energyGraphDataResponse) {
                        if (energyGraphDataResponse != null) {
                            Log.e("Val ", "Energy Graph Size: " + energyGraphDataResponse.getData().size());
                            graphListAdapterForEnergyUsages(energyGraphDataResponse.getData());
                            customLoading.dismissLoading();
                        } else {
                            customLoading.dismissLoading();
                        }
                    }
                }
        );
    }

    /**
     * Switches between the empty message and the list. When there is data it builds a new layout
     * manager and adapter each time instead of updating the existing ones, and both branches hide
     * the overlay.
     */
    private void graphListAdapterForEnergyUsages(List<EnergyGraphDataResponse.Data> data) {
        if (data.isEmpty()) {
            customLoading.dismissLoading();
            recyclerGraphForTemp.setVisibility(View.GONE);
            txtNoDataFound.setVisibility(View.VISIBLE);
        } else {
            txtNoDataFound.setVisibility(View.GONE);
            recyclerGraphForTemp.setVisibility(View.VISIBLE);
            recyclerGraphForTemp.setLayoutManager(new LinearLayoutManager(getContext()));
            adapterForEnergy = new EnergyUsagesAdapter(getContext(), data);
            recyclerGraphForTemp.setHasFixedSize(true);
            recyclerGraphForTemp.setAdapter(adapterForEnergy);
            customLoading.dismissLoading();
        }
    }


    /**
     * Requests weather only when NetWorkChecking returns exactly the Wi-Fi or mobile data message
     * text. Otherwise it registers the receiver again, and the overlay stays until another
     * response hides it.
     */
    private void getWeatherInfo(String token) {
        if (NetWorkChecking.getConnectivityStatusString(getContext()).equals("Wifi enabled") ||
                NetWorkChecking.getConnectivityStatusString(getContext()).equals("Mobile data enabled")) {
            mViewModel.weatherInfoResponse(token).observe(getViewLifecycleOwner(), this::getWeather);
        } else {
            broadcastIntent();
        }
    }

    /**
     * Maps the description to an icon by exact, case-sensitive match, so "Clear sky" picks the
     * sunny icon while "clear sky" falls to the default haze icon. The description text is shown
     * in every case, and a null response leaves the toolbar unchanged.
     */
    private void getWeather(WeatherInfoResponse weatherInfoResponse) {
        if (weatherInfoResponse != null) {
            customLoading.dismissLoading();
            String temperature = weatherInfoResponse.getData().getWeatherTemperature();
            String humidity = weatherInfoResponse.getData().getWeatherHumidity();
            String weatherCondition;
            // A switch on a String dereferences it, so a null description throws here.
            switch (weatherInfoResponse.getData().getWeatherDescription()) {
                case "Clear sky":
                case "Mainly clear":
                    weatherCondition = String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(weatherCondition);
                    imgConditionImage.setImageResource(R.drawable.sunny);
                    break;
                case "Rain":
                case "Rain showers":
                    weatherCondition = String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(weatherCondition);
                    imgConditionImage.setImageResource(R.drawable.rainy);
                    break;
                case "patchy rain possible":
                case "Drizzle":
                    weatherCondition = String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(weatherCondition);
                    imgConditionImage.setImageResource(R.drawable.partly_rainy);
                    break;
                case "Partly cloudy":
                case "Overcast":
                case "Overcast clouds":
                case "Broken clouds":
                case "Scattered clouds":
                    weatherCondition = String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(weatherCondition);
                    imgConditionImage.setImageResource(R.drawable.ic_cloudy);
                    break;
                case "windy":
                    weatherCondition = String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(weatherCondition);
                    imgConditionImage.setImageResource(R.drawable.windy);
                    break;
                case "Thunderstorm":
                    weatherCondition = String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(weatherCondition);
                    imgConditionImage.setImageResource(R.drawable.strom);
                    break;
                case "Fog":
                    weatherCondition = String.valueOf(weatherInfoResponse.getData().getWeatherDescription());
                    txtWeatherStatus.setText(weatherCondition);
                    imgConditionImage.setImageResource(R.drawable.ic_haze);
                    break;
                default:
                    weatherCondition = weatherInfoResponse.getData().getWeatherDescription();
                    txtWeatherStatus.setText(weatherCondition);
                    imgConditionImage.setImageResource(R.drawable.ic_haze);
                    break;
            }
            // Temperature, city and humidity are shown as the strings the response returns, with
            // no units or formatting added.
            String city = weatherInfoResponse.getData().getWeatherCity();
            txtWeatherTemp.setText(temperature);
            txtLocation.setText(city);
            txtHumidity.setText(humidity);
        }
    }

    private void currentDateTime() {
        // The task runs on the Timer's own thread, starts at once and repeats every second until
        // onDestroyView; "dd MMM yyyy" gives text such as "05 Mar" followed by the year.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long date = System.currentTimeMillis();
                // Each tick creates a new formatter with the default locale, so the month
                // abbreviation follows the device language.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                String currentDate = dateFormat.format(date);
                // A Timer thread must not touch views, so the text update is posted to the view's
                // UI thread.
                txtDate.post(() -> txtDate.setText(currentDate));
            }
        }, 0, 1000);

    }

    /**
     * Binds the shared toolbar views and fills them from stored preferences. The profile image
     * becomes a back arrow that opens the energy screen the same way the back press does, and the
     * search row is hidden.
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
        // Selection is what lets a marquee-ellipsized TextView scroll, if the layout uses marquee,
        // so a long name can move across the toolbar.
        txtUserName.setSelected(true);
        userType.setText(PreferenceHelper.retriveData(getContext(), "userRoles"));

        profileImage = root.findViewById(R.id.profileImage);

        profileImage.setVisibility(View.VISIBLE);
        // The same image view now shows a left arrow instead of a profile picture and acts as the
        // back control.
        profileImage.setImageResource(R.drawable.ic_arrow_left);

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

        layoutSearch = root.findViewById(R.id.layoutSearch);
        layoutSearch.setVisibility(View.GONE);

    }

    /**
     * Registers the held NetworkChangeListener for connectivity changes. It runs on creation and
     * again after each failed connectivity check, each time with the same receiver instance.
     */
    public void broadcastIntent() {
        getContext().registerReceiver(broadcastReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION
        ));
    }

    /**
     * Stops the clock and the download status checks, whose toasts need the fragment attached.
     * Only the receiver currently held in broadcastReceiver is unregistered, and any exception
     * thrown while unregistering is ignored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // currentDateTime runs in onCreateView, so the timer exists whenever a view was created.
        timer.cancel();
        if (handler != null) {
            // The handler exists only after a download was queued; removing the runnable stops any
            // pending poll, whose toast would otherwise call requireContext on a detached
            // fragment.
            handler.removeCallbacks(checkDownloadStatus);
        }
        // Unregister the receiver to prevent memory leaks
        try {
            getContext().unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }

    }

}
