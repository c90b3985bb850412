// Stand-in for MPAndroidChart (which no registry serves), covering only what the app calls.
package com.github.mikephil.charting.components;

/**
 * The chart's description corner; the app only switches it off.
 */
public class Description extends ComponentBase {

    public Description() {
    }
}
