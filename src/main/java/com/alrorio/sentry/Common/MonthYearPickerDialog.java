/*
 * show() inflates two NumberPickers each time it is called and starts them at the month and year
 * given to the constructor. The listener is called only from the OK button, with the pickers'
 * values at that moment. Cancel just dismisses the dialog.
 */
package com.alrorio.sentry.Common;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.alrorio.sentry.R;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/**
 * A month-and-year picker. OK reports the chosen year and the zero-based month (as
 * Calendar.MONTH) with day 1; there is no DatePicker, so the view argument is null.
 */
public class MonthYearPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int month, int dayOfMonth);
    }

    /**
     * The year picker spans this many years on either side of the starting year, so year Y offers
     * Y − 10 to Y + 10.
     */
    private static final int YEAR_SPAN = 10;

    private final Context context;
    private final OnDateSetListener listener;
    private final int year;
    private final int month;

    /**
     * month must be zero-based, from 0 to 11, to fit the month picker's range.
     */
    public MonthYearPickerDialog(Context context, OnDateSetListener listener, int year, int month) {
        this.context = context;
        this.listener = listener;
        this.year = year;
        this.month = month;
    }

    public void show() {
        // The view is inflated with no parent, because the dialog's setView places it.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_month_picker, null);
        NumberPicker monthPicker = view.findViewById(R.id.monthPicker);
        NumberPicker yearPicker = view.findViewById(R.id.yearPicker);

        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        // getShortMonths returns 13 entries, so the array is cut to 12 to match the twelve values
        // 0 to 11.
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        monthPicker.setValue(month);

        yearPicker.setMinValue(year - YEAR_SPAN);
        yearPicker.setMaxValue(year + YEAR_SPAN);
        yearPicker.setValue(year);

        new AlertDialog.Builder(context)
                .setTitle("Select Month")
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 1))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
