package com.alrorio.sentry.Graph;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * X axis labels: the chart's x values are reading indexes, and each one shows the time string
 * of that reading.
 */
public class MyXAxisValueFormatter extends ValueFormatter {

    private final String[] mValues;

    public MyXAxisValueFormatter(String[] values) {
        this.mValues = values;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        // The axis also asks for positions with no reading (e.g. past the last one).
        if (index < 0 || index >= mValues.length) {
            return "";
        }
        return mValues[index];
    }
}
