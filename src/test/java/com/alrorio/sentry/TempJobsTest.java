/*
 * Runs the Temp tab under Robolectric, checking its lists and graphs and the Excel report that
 * starts from the energy usage screen. Each test logs in through Backend, taps the bottom
 * navigation and then polls with Backend.waitFor until the screen in the nav host and its lists
 * show the backend's replies. find, items, row and texts all go through current(), so they read
 * whichever destination is showing at the moment of the call. assertGraph keeps the last adapter
 * it accepted in graphs, so each call waits for a newer reply and cannot pass on the previous one.
 * Pickers are driven by clicking their layout and then the latest dialog Robolectric recorded.
 */
package com.alrorio.sentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alrorio.sentry.Fragments.details.DetailsFragment;
import com.alrorio.sentry.Fragments.energy.EnergyFragment;
import com.alrorio.sentry.Fragments.energyusages.EnergyUsagesFragment;
import com.github.mikephil.charting.charts.LineChart;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.junit.runners.model.Statement;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;

/**
 * The Temp tab, energy usage, the Excel report, temperature details and Back, run from
 * the bottom nav against the backend stand-in (central@ sees every store).
 */
@RunWith(RobolectricTestRunner.class)
public class TempJobsTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * The stand-in's readings end at the hour it starts in, its graphs run up to the hour (and day)
     * of the request, and the tests reckon both from their own clock: start no test in the last
     * minute of an hour (or day), so that all of these fall in one hour.
     */
    @Rule(order = -2)
    public final TestRule oneHour = (base, description) -> new Statement() {
        // order = -2 puts this rule outside the Backend rule, which has the default order of -1,
        // so any wait happens before the backend starts.
        @Override
        public void evaluate() throws Throwable {
            LocalDateTime now = LocalDateTime.now();
            // Milliseconds to the next full hour. At 10:59:30.000 that is 30000, so the test
            // sleeps 30.1 s and starts just past 11:00. At 10:30 it is 1800000 and there is no
            // wait.
            long left = Duration.between(now, now.truncatedTo(ChronoUnit.HOURS).plusHours(1)).toMillis();
            if (left < 60_000) Thread.sleep(left + 100);
            base.evaluate();
        }
    };

    /**
     * The main activity from Backend.logIn; every helper reaches fragments through it, so each
     * test must call openTemp or openEnergyUsage first.
     */
    private Activity activity;
    /** The graph list's adapter when assertGraph last passed: each reply brings a new one. */
    private RecyclerView.Adapter<?> graphs;

    @Test
    public void tempTabListsTheStoresMetersAndDevicesAndSearchFiltersBoth() {
        openTemp();
        Spinner stores = find(R.id.branchNameSpinner);
        // The central account sees three stores, and the spinner opens on the first.
        assertEquals(3, stores.getCount());
        assertEquals("Gulshan 1", stores.getSelectedItem().toString());
        assertTrue(texts(R.id.recyclerEnergy).startsWith("Gulshan 1\n"));
        // (?s) lets .* cross lines: the Cold Room device must list both sensors, each with a °C
        // reading and Online.
        assertTrue(texts(R.id.recyclerDevice), texts(R.id.recyclerDevice).matches(
                "(?s)Cold Room\n.*Chiller 1\n.* °C\nOnline\nFreezer 1\n.* °C\nOnline\n"));

        // "cold" matches only the device, so the meter list empties.
        search("cold");
        assertTrue(Backend.waitFor(() -> items(R.id.recyclerEnergy) == 0 && items(R.id.recyclerDevice) == 1));
        search("GUL");
        // Right after "GUL" is typed, with the main looper held, the lists still show the "cold"
        // result of 0 meters and 1 device. The filter's new result only lands after waiting: the
        // store name matches its meter but not the device.
        Backend.holdMainLooper();
        assertEquals(0, items(R.id.recyclerEnergy));
        assertEquals(1, items(R.id.recyclerDevice));
        assertTrue(Backend.waitFor(() -> items(R.id.recyclerEnergy) == 1 && items(R.id.recyclerDevice) == 0));
        // A search of only a space brings both lists back to one item each.
        search(" ");
        assertTrue(Backend.waitFor(() -> items(R.id.recyclerEnergy) == 1 && items(R.id.recyclerDevice) == 1));

        // Dhanmondi 27: two meters, no temperature device; Agrabad: a device and no meter.
        stores.setSelection(1);
        // A store with no temperature device hides the device list entirely rather than showing it
        // empty.
        assertTrue(Backend.waitFor(() -> items(R.id.recyclerEnergy) == 2
                && find(R.id.recyclerDevice).getVisibility() == View.GONE));
        stores.setSelection(2);
        // A store with no meter shows the no-meter text and hides the meter list.
        assertTrue(Backend.waitFor(() -> find(R.id.txtNoMeterFound).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, find(R.id.recyclerEnergy).getVisibility());
        assertTrue(Backend.waitFor(() -> texts(R.id.recyclerDevice).startsWith("Dairy Fridge\n")));
    }

    @Test
    public void energyUsageShowsDailyWeeklyAndMonthlyRowsAndTheMonthPicker() {
        openEnergyUsage();
        // The month chooser stays hidden until the monthly view is picked.
        assertEquals(View.GONE, find(R.id.layoutMonth).getVisibility());
        assertTrue(texts(R.id.recyclerGraphForAll).matches("(?s)Place: Main Meter\n[0-9.]+ kWh\n.*"));
        Calendar now = Calendar.getInstance();
        // The daily graph has 24 points, and the last is labelled with the current hour, for
        // example 14:00 at 14:20.
        assertGraph(R.id.line_chart_energy, 24, label("HH:00", now));

        find(R.id.btnWeek).performClick();
        assertGraph(R.id.line_chart_energy, 7, label("dd MMM", now));
        find(R.id.btnOneMonth).performClick();
        assertEquals(View.VISIBLE, find(R.id.layoutMonth).getVisibility());
        // The monthly graph has one point per day so far: on the 7th it has 7, the same count as
        // the weekly graph, which is why assertGraph also needs a new adapter.
        assertGraph(R.id.line_chart_energy, now.get(Calendar.DAY_OF_MONTH), label("dd MMM", now));

        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        pickMonth(last);
        // A past month runs to its last day: a 31-day month gives 31 points, the last labelled
        // "31" and the month's short name.
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        assertGraph(R.id.line_chart_energy, last.get(Calendar.DAY_OF_MONTH), label("dd MMM", last));

        // The stand-in keeps 120 days of readings: half a year back has none.
        Calendar old = Calendar.getInstance();
        old.add(Calendar.MONTH, -6);
        pickMonth(old);
        // With no readings, the no-data text shows and the graph list is hidden.
        assertTrue(Backend.waitFor(() -> find(R.id.txtNoDataFound).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, find(R.id.recyclerGraphForAll).getVisibility());
    }

    @Test
    public void excelReportGoesFromTheDateDialogToDownloadManager() throws Exception {
        openEnergyUsage();
        Dialog dialog = openReportDialog();
        // The end date defaults to today, written with day and month unpadded.
        String today = new SimpleDateFormat("d-M-yyyy").format(Calendar.getInstance().getTime());
        assertEquals(today, ((TextView) dialog.findViewById(R.id.txtDateEnd)).getText().toString());
        // Submitting with no start date only shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select start and end date", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Cleared so that the next toast read is a new one.
        ShadowToast.reset();

        Calendar start = Calendar.getInstance();
        // Three days back, so the report covers three days up to today.
        start.add(Calendar.DATE, -3);
        pickDate(dialog, R.id.dateLayoutStart, start);
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Download Started", Backend.waitForToast());

        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download was handed to DownloadManager.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        String url = shadowOf(request).getUri().toString();
        String isoStart = new SimpleDateFormat("yyyy-MM-dd").format(start.getTime());
        // The URL names meter 101 and the start date in ISO form, and ends in .xlsx.
        assertTrue(url, url.startsWith(backend.server.baseUrl() + "/media/reports/energy_101_" + isoStart + "_") && url.endsWith(".xlsx"));
        // What DownloadManager would fetch: a real workbook for meter 101 and the chosen days.
        try (InputStream in = new URL(url).openStream(); XSSFWorkbook book = new XSSFWorkbook(in)) {
            Sheet sheet = book.getSheet("Energy");
            assertEquals("Main Meter (EM-0101)", sheet.getRow(1).getCell(1).getStringCellValue());
            assertEquals(isoStart, sheet.getRow(2).getCell(1).getStringCellValue());
            // More than 6 + 3 * 24 = 78 rows, which is at least three days of hourly rows past the
            // first six.
            assertTrue(sheet.getLastRowNum() > 6 + 3 * 24);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Marks the download finished, then advances the looper a second so the app sees it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The expected toast text ends with a space.
        assertEquals("File Downloaded Successfully ", ShadowToast.getTextOfLatestToast());

        // A while later another report, and a tab chosen before it ends: its end finds no screen
        // to report to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        dialog = openReportDialog();
        pickDate(dialog, R.id.dateLayoutStart, start);
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertTrue(Backend.waitFor(() -> shadowOf(downloads).getRequestCount() == 2));
        activity.findViewById(R.id.navigation_security).performClick();
        Backend.settle();
        ShadowToast.reset();
        shadowOf(shadowOf(downloads).getRequest(1)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the tab change, the finished second download raises no toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void excelReportRefusedOrOfflineStartsNoDownload() {
        openEnergyUsage();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Start after end: the report is refused.
        Dialog dialog = openReportDialog();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, -5);
        // Start today and end five days back, so start falls after end.
        pickDate(dialog, R.id.dateLayoutStart, Calendar.getInstance());
        pickDate(dialog, R.id.dateLayoutEnd, end);
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Data Download not successful", Backend.waitForToast());

        // Offline when the reply arrives: nothing is handed to DownloadManager.
        ShadowToast.reset();
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        dialog = openReportDialog();
        pickDate(dialog, R.id.dateLayoutStart, end);
        dialog.findViewById(R.id.btnSubmit).performClick();
        Backend.settle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Offline, there is neither a toast nor a download request.
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void temperatureDetailsShowDailyWeeklyAndMonthlyGraphs() {
        openTemp();
        // Tapping the first device row opens its details screen.
        row(R.id.recyclerDevice, 0).performClick();
        // Two graph rows, one for each of Cold Room's two sensors.
        assertTrue(Backend.waitFor(() -> current() instanceof DetailsFragment && items(R.id.recyclerGraphForAll) == 2));
        assertEquals("Cold Room", ((TextView) find(R.id.txtDeviceName)).getText().toString());
        assertTrue(Backend.visibleTexts(row(R.id.recyclerGraphForAll, 0)).matches("(?s)Place: Chiller 1\n-?[0-9.]+ °C\n.*"));
        Calendar now = Calendar.getInstance();
        assertGraph(R.id.line_chart_temp, 24, label("HH:00", now));
        LineChart chart = row(R.id.recyclerGraphForAll, 0).findViewById(R.id.line_chart_temp);
        // The left-axis formatter rounds to whole degrees: 2.6 becomes "3°C".
        assertEquals("3°C", chart.getAxisLeft().getValueFormatter().getFormattedValue(2.6f));

        find(R.id.btnWeek).performClick();
        assertGraph(R.id.line_chart_temp, 7, label("dd MMM", now));
        find(R.id.btnOneMonth).performClick();
        assertGraph(R.id.line_chart_temp, now.get(Calendar.DAY_OF_MONTH), label("dd MMM", now));

        Calendar old = Calendar.getInstance();
        old.add(Calendar.MONTH, -6);
        pickMonth(old);
        assertTrue(Backend.waitFor(() -> find(R.id.txtNoDataFound).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, find(R.id.recyclerGraphForAll).getVisibility());
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        pickMonth(last);
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        assertGraph(R.id.line_chart_temp, last.get(Calendar.DAY_OF_MONTH), label("dd MMM", last));
        // Once a month with data is picked, the no-data text hides again.
        assertEquals(View.GONE, find(R.id.txtNoDataFound).getVisibility());
    }

    @Test
    public void backFromEitherScreenReturnsToTheTempTabAndStopsItsClock() {
        // The threads the energy usage screen started; Back must stop them.
        Set<Thread> clocks = openEnergyUsage();
        activity.onBackPressed();
        assertTrue(Backend.waitFor(() -> current() instanceof EnergyFragment && items(R.id.recyclerDevice) == 1));
        assertTrue(Backend.stopped(clocks));
        // A snapshot, so that clocksSince afterwards yields only the threads the details screen
        // starts.
        Set<Thread> earlier = Backend.clocks();

        // A sensor row opens its device's details; the arrow goes back as Back does.
        RecyclerView sensors = row(R.id.recyclerDevice, 0).findViewById(R.id.sensorRecyclerView);
        // Child 1 of the sensor list is a sensor row, and it opens Cold Room's details as the
        // device row does.
        sensors.getChildAt(1).performClick();
        assertTrue(Backend.waitFor(() -> current() instanceof DetailsFragment && items(R.id.recyclerGraphForAll) == 2));
        assertEquals("Cold Room", ((TextView) find(R.id.txtDeviceName)).getText().toString());
        Set<Thread> detailsClocks = Backend.clocksSince(earlier);
        find(R.id.profileImage).performClick();
        assertTrue(Backend.waitFor(() -> current() instanceof EnergyFragment && items(R.id.recyclerEnergy) == 1
                && items(R.id.recyclerDevice) == 1));
        // Back restores the full lists, not a filtered or changed store.
        assertTrue(texts(R.id.recyclerDevice).startsWith("Cold Room\n"));
        assertTrue(Backend.stopped(detailsClocks));
    }

    /**
     * Logs in with the central account, opens the Temp tab and waits for one meter and one device
     * to load.
     */
    private void openTemp() {
        activity = Backend.logIn("central@sentry.test", "Central@123");
        activity.findViewById(R.id.navigation_temp).performClick();
        assertTrue(Backend.waitFor(() -> current() instanceof EnergyFragment
                && items(R.id.recyclerEnergy) == 1 && items(R.id.recyclerDevice) == 1));
    }

    /** Opens the first meter's energy usage; returns the clock it started. */
    private Set<Thread> openEnergyUsage() {
        openTemp();
        Set<Thread> earlier = Backend.clocks();
        row(R.id.recyclerEnergy, 0).performClick();
        // Waits for the energy usage screen and its single graph row before taking the new
        // threads.
        assertTrue(Backend.waitFor(() -> current() instanceof EnergyUsagesFragment && items(R.id.recyclerGraphForAll) == 1));
        return Backend.clocksSince(earlier);
    }

    private Fragment current() {
        // The NavHostFragment is found under navHostFragment, and the showing destination sits in
        // its child fragment manager under the same id.
        Fragment host = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        return host.getChildFragmentManager().findFragmentById(R.id.navHostFragment);
    }

    private <T extends View> T find(int id) {
        return current().getView().findViewById(id);
    }

    /**
     * A list with no adapter yet, before its first reply, counts as 0 items.
     */
    private int items(int recyclerId) {
        RecyclerView list = find(recyclerId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * getChildAt covers only laid-out rows, so this is null before the list has drawn.
     */
    private View row(int recyclerId, int i) {
        return ((RecyclerView) find(recyclerId)).getChildAt(i);
    }

    private String texts(int id) {
        return Backend.visibleTexts(find(id));
    }

    private void search(String text) {
        ((TextView) find(R.id.edtSearch)).setText(text);
    }

    /**
     * Locale.ENGLISH keeps "dd MMM" month names matching the chart labels whatever the default
     * locale is.
     */
    private static String label(String pattern, Calendar at) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(at.getTime());
    }

    /**
     * Waits until the next reply fills the graph list (the weekly and the monthly chart are alike on
     * the 7th) and its first row's chart has `points` points, the last labelled `lastLabel`.
     */
    private void assertGraph(int chartId, int points, String lastLabel) {
        // Captured before waiting; the lambda compares against this, because graphs is updated
        // only after the wait succeeds.
        RecyclerView.Adapter<?> before = graphs;
        assertTrue("chart of " + points + " points up to " + lastLabel, Backend.waitFor(() -> {
            View row = row(R.id.recyclerGraphForAll, 0);
            LineChart chart = row == null ? null : row.findViewById(chartId);
            // The chart must come from a different adapter than last time, have exactly points
            // entries, and its x formatter must label index points - 1 with lastLabel.
            return ((RecyclerView) find(R.id.recyclerGraphForAll)).getAdapter() != before
                    && chart != null && chart.getData().getEntryCount() == points
                    && lastLabel.equals(chart.getXAxis().getValueFormatter().getFormattedValue(points - 1));
        }));
        graphs = ((RecyclerView) find(R.id.recyclerGraphForAll)).getAdapter();
    }

    private void pickMonth(Calendar month) {
        // Clicking the month layout opens an AlertDialog with year and month pickers.
        find(R.id.layoutMonth).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) picker.findViewById(R.id.yearPicker)).setValue(month.get(Calendar.YEAR));
        ((NumberPicker) picker.findViewById(R.id.monthPicker)).setValue(month.get(Calendar.MONTH));
        // The month is set from Calendar.MONTH, where January is 0.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private Dialog openReportDialog() {
        // The floating button opens the report date dialog.
        find(R.id.fab).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void pickDate(Dialog dialog, int layoutId, Calendar day) {
        dialog.findViewById(layoutId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the date pick reaches the report dialog before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
