// Stand-in for MPAndroidChart (which no registry serves), covering only what the app calls.
package com.github.mikephil.charting.components;

/**
 * The chart's legend (one colour box and label per data set).
 */
public class Legend extends ComponentBase {
}
