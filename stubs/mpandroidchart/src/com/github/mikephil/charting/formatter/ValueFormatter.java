// Stand-in for MPAndroidChart (which no registry serves), covering only what the app calls.
package com.github.mikephil.charting.formatter;

/**
 * Turns an axis or entry value into the text the chart shows for it.
 */
public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
