// Stand-in for MPAndroidChart (which no registry serves), covering only what the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * What the chart shows next to a tapped entry.
 */
public interface IMarker {

    /** Called with the tapped entry before each draw, so the marker can update its content. */
    void refreshContent(Entry e, Highlight highlight);

    /** Where the marker's top left corner goes, relative to the tapped point. */
    MPPointF getOffset();

    /** Draws the marker for the point at (posX, posY) in chart pixels. */
    void draw(Canvas canvas, float posX, float posY);
}
