// Stand-in for MPAndroidChart (which no registry serves), covering only what the app calls.
package com.github.mikephil.charting.utils;

/**
 * Holds the horizontal zoom limits of a chart.
 */
public class ViewPortHandler {

    private float minScaleX = 1f;
    private float maxScaleX = Float.MAX_VALUE;

    public void setMinimumScaleX(float xScale) {
        this.minScaleX = xScale;
    }

    public float getMinScaleX() {
        return minScaleX;
    }

    public void setMaximumScaleX(float xScale) {
        this.maxScaleX = xScale;
    }

    public float getMaxScaleX() {
        return maxScaleX;
    }
}
