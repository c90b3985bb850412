package com.alrorio.sentry.Graph;

import android.content.Context;
import android.widget.TextView;

import com.alrorio.sentry.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * The box shown above a tapped temperature point: the reading's time (from the same formatter as
 * the x axis) and its temperature.
 */
public class XYMarkerViewForTemp extends MarkerView {

    private final TextView txtValue;
    private final ValueFormatter xAxisValueFormatter;

    public XYMarkerViewForTemp(Context context, ValueFormatter xAxisValueFormatter) {
        super(context, R.layout.custom_marker_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        txtValue = findViewById(R.id.txtValue);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        txtValue.setText(new StringBuilder("Time: ").append(xAxisValueFormatter.getFormattedValue(e.getX()))
                .append("\nTemp: ").append(Math.round(e.getY() * 100.0) / 100.0).append(" °C"));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centred above the point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
