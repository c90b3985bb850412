package com.alrorio.sentry.Graph;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Y axis labels for temperature: whole degrees with the unit, e.g. "28°C".
 */
public class MyYAxisValueFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return Math.round(value) + "°C";
    }
}
