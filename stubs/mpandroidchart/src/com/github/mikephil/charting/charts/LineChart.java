// Stand-in for MPAndroidChart (which no registry serves), covering only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart view that keeps the data and settings it is given and draws them plainly: straight
 * lines inside a left/bottom axis, labels from the axes' formatters, a window no wider than the
 * visible x range (a horizontal drag moves it), and the marker at the entry nearest a tap.
 */
public class LineChart extends View {

    private static final int Y_LABEL_COUNT = 6;
    private static final int X_LABEL_COUNT = 6;

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    /**
     * This stub never reads or updates this handler; the plot area lives in content instead. In
     * MPAndroidChart, the chart's ViewPortHandler holds the content rectangle and the zoom and pan
     * matrix.
     */
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private IMarker marker;
    private Highlight highlighted;

    private float extraLeftOffset, extraRightOffset, extraBottomOffset;
    private boolean doubleTapToZoomEnabled = true;
    private boolean scaleYEnabled = true;
    /** 0 means the whole x range of the data is shown. */
    private float visibleXRangeMaximum;
    /** Requested left edge of the window, in x values; clamped to the data when used. */
    private float viewX = -Float.MAX_VALUE;

    // Computed by prepare(): the x window, the y range, the labels and the plot area in pixels.
    private float lowX, rangeX, minY, maxY;
    private final List<Float> xLabelValues = new ArrayList<>();
    private final List<String> xLabels = new ArrayList<>();
    private final float[] yLabelValues = new float[Y_LABEL_COUNT];
    private final String[] yLabelsLeft = new String[Y_LABEL_COUNT];
    private final String[] yLabelsRight = new String[Y_LABEL_COUNT];
    private float xLabelAreaHeight;
    private final RectF content = new RectF();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float touchDownX, lastTouchX;
    private boolean dragging;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        this.highlighted = null;
    }

    public LineData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * The description is stored but never drawn in this stub. MPAndroidChart draws an enabled
     * description's text in a corner of the chart.
     */
    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    /** The entry picked by the last tap, or null. */
    public Highlight getHighlighted() {
        return highlighted;
    }

    /** Extra space in dp below the chart. */
    public void setExtraBottomOffset(float offset) {
        this.extraBottomOffset = offset;
    }

    /** Extra space in dp right of the chart. */
    public void setExtraRightOffset(float offset) {
        this.extraRightOffset = offset;
    }

    /** Extra space in dp left of the chart. */
    public void setExtraLeftOffset(float offset) {
        this.extraLeftOffset = offset;
    }

    /**
     * Only stored: this stub has no double-tap handling. MPAndroidChart zooms in on a double tap
     * while this is enabled, which is the default.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoomEnabled;
    }

    /**
     * Only stored: this stub has no pinch or scale gestures at all. MPAndroidChart lets the user
     * scale the y axis by pinching while this is enabled.
     */
    public void setScaleYEnabled(boolean enabled) {
        this.scaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return scaleYEnabled;
    }

    /** The widest x range shown at once; wider data is shown as a window that can be dragged. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        this.visibleXRangeMaximum = maxXRange;
    }

    public float getVisibleXRangeMaximum() {
        return visibleXRangeMaximum;
    }

    /** Puts the window's left edge at xValue (kept within the data). */
    public void moveViewToX(float xValue) {
        this.viewX = xValue;
        invalidate();
    }

    /** The x value at the left edge of the window. */
    public float getLowestVisibleX() {
        computeWindow();
        return lowX;
    }

    private boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    private void computeWindow() {
        if (!hasData()) {
            return;
        }
        float xMin = data.getXMin();
        float xMax = data.getXMax();
        float dataRange = xMax - xMin;
        if (visibleXRangeMaximum > 0 && dataRange > visibleXRangeMaximum) {
            rangeX = visibleXRangeMaximum;
            lowX = Math.max(xMin, Math.min(viewX, xMax - rangeX));
        } else if (dataRange > 0) {
            rangeX = dataRange;
            lowX = xMin;
        } else {
            rangeX = 1f;
            lowX = xMin - 0.5f;
        }

        Float fixedMin = axisLeft.getAxisMinimum();
        Float fixedMax = axisLeft.getAxisMaximum();
        float space = (data.getYMax() - data.getYMin()) * 0.1f;
        minY = fixedMin != null ? fixedMin : data.getYMin() - space;
        maxY = fixedMax != null ? fixedMax : data.getYMax() + space;
        if (maxY <= minY) {
            minY -= 1f;
            maxY += 1f;
        }
    }

    /** Works out the window, the labels and the plot area for the current size. */
    private void prepare() {
        computeWindow();
        float d = getResources().getDisplayMetrics().density;

        float leftLabelWidth = 0, rightLabelWidth = 0;
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            // The labels split minY..maxY into equal fifths, so minY 0 and maxY 7 give 0, 1.4,
            // 2.8, 4.2, 5.6 and 7. MPAndroidChart instead rounds the axis interval to a "nice"
            // step.
            yLabelValues[i] = minY + i * (maxY - minY) / (Y_LABEL_COUNT - 1);
            yLabelsLeft[i] = format(axisLeft.getValueFormatter(), yLabelValues[i]);
            yLabelsRight[i] = format(axisRight.getValueFormatter(), yLabelValues[i]);
            paint.setTextSize(axisLeft.getTextSize() * d);
            leftLabelWidth = Math.max(leftLabelWidth, paint.measureText(yLabelsLeft[i]));
            paint.setTextSize(axisRight.getTextSize() * d);
            rightLabelWidth = Math.max(rightLabelWidth, paint.measureText(yLabelsRight[i]));
        }

        xLabelValues.clear();
        xLabels.clear();
        float step = rangeX / X_LABEL_COUNT;
        float granularity = xAxis.getGranularity();
        if (granularity > 0) {
            step = Math.max(granularity, (float) Math.ceil(step / granularity) * granularity);
        }
        paint.setTextSize(xAxis.getTextSize() * d);
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        float textHeight = paint.getTextSize();
        xLabelAreaHeight = 0;
        for (float x = (float) Math.ceil(lowX / step) * step; x <= lowX + rangeX + step * 0.001f; x += step) {
            String label = format(xAxis.getValueFormatter(), x);
            xLabelValues.add(x);
            xLabels.add(label);
            float rotatedHeight = (float) (Math.abs(paint.measureText(label) * Math.sin(angle))
                    + Math.abs(textHeight * Math.cos(angle)));
            xLabelAreaHeight = Math.max(xLabelAreaHeight, rotatedHeight + 6 * d);
        }

        float left = getPaddingLeft() + extraLeftOffset * d + 4 * d;
        if (axisLeft.isEnabled()) {
            left += leftLabelWidth + 6 * d;
        }
        float right = getWidth() - getPaddingRight() - extraRightOffset * d - 4 * d;
        if (axisRight.isEnabled()) {
            right -= rightLabelWidth + 6 * d;
        }
        float top = getPaddingTop() + 12 * d;
        float bottom = getHeight() - getPaddingBottom() - extraBottomOffset * d - 4 * d;
        if (xAxis.isEnabled()) {
            bottom -= xLabelAreaHeight;
        }
        if (legend.isEnabled() && hasLegendLabels()) {
            bottom -= 16 * d;
        }
        content.set(left, top, Math.max(left, right), Math.max(top, bottom));
    }

    private boolean hasLegendLabels() {
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLabel() != null) {
                return true;
            }
        }
        return false;
    }

    private static String format(ValueFormatter formatter, float value) {
        if (formatter != null) {
            return formatter.getFormattedValue(value);
        }
        if (value == Math.round(value)) {
            return String.valueOf(Math.round(value));
        }
        return String.valueOf(Math.round(value * 10f) / 10f);
    }

    private float xToPixel(float x) {
        return content.left + (x - lowX) / rangeX * content.width();
    }

    private float yToPixel(float y) {
        return content.bottom - (y - minY) / (maxY - minY) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density;
        if (!hasData()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * d);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        prepare();
        drawAxes(canvas, d);
        drawDataSets(canvas, d);
        drawLegend(canvas, d);
        drawMarker(canvas);
    }

    private void drawAxes(Canvas canvas, float d) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1 * d);

        if (axisLeft.isEnabled() || axisRight.isEnabled()) {
            for (int i = 0; i < Y_LABEL_COUNT; i++) {
                float y = yToPixel(yLabelValues[i]);
                if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()
                        || axisRight.isEnabled() && axisRight.isDrawGridLinesEnabled()) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(content.left, y, content.right, y, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                if (axisLeft.isEnabled()) {
                    drawYLabel(canvas, axisLeft, yLabelsLeft[i], content.left - 6 * d, y, Paint.Align.RIGHT, d);
                }
                if (axisRight.isEnabled()) {
                    drawYLabel(canvas, axisRight, yLabelsRight[i], content.right + 6 * d, y, Paint.Align.LEFT, d);
                }
            }
        }

        if (xAxis.isEnabled()) {
            float angle = xAxis.getLabelRotationAngle();
            for (int i = 0; i < xLabels.size(); i++) {
                float x = xToPixel(xLabelValues.get(i));
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                paint.setTextSize(xAxis.getTextSize() * d);
                paint.setTextAlign(Paint.Align.CENTER);
                int saveId = canvas.save();
                canvas.translate(x, content.bottom + xLabelAreaHeight / 2f + 2 * d);
                canvas.rotate(angle);
                canvas.drawText(xLabels.get(i), 0, paint.getTextSize() / 3f, paint);
                canvas.restoreToCount(saveId);
            }
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        if (axisLeft.isEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisRight.isEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
        if (xAxis.isEnabled()) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
    }

    private void drawYLabel(Canvas canvas, AxisBase axis, String label, float x, float y, Paint.Align align, float d) {
        paint.setColor(axis.getTextColor());
        paint.setTextSize(axis.getTextSize() * d);
        paint.setTextAlign(align);
        canvas.drawText(label, x, y + paint.getTextSize() / 3f, paint);
    }

    private void drawDataSets(Canvas canvas, float d) {
        int saveId = canvas.save();
        float margin = 6 * d;
        canvas.clipRect(content.left - margin, content.top - margin, content.right + margin, content.bottom + margin);
        for (ILineDataSet set : data.getDataSets()) {
            int count = set.getEntryCount();
            if (count == 0) {
                continue;
            }
            path.reset();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) {
                    path.moveTo(xToPixel(e.getX()), yToPixel(e.getY()));
                } else {
                    path.lineTo(xToPixel(e.getX()), yToPixel(e.getY()));
                }
            }

            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(xToPixel(set.getEntryForIndex(count - 1).getX()), content.bottom);
                fill.lineTo(xToPixel(set.getEntryForIndex(0).getX()), content.bottom);
                fill.close();
                int fillSave = canvas.save();
                canvas.clipPath(fill);
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                    drawable.draw(canvas);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor());
                    paint.setAlpha(85);
                    canvas.drawPath(fill, paint);
                }
                canvas.restoreToCount(fillSave);
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * d);
            canvas.drawPath(path, paint);
            paint.setStrokeWidth(1 * d);

            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = xToPixel(e.getX());
                float py = yToPixel(e.getY());
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(px, py, set.getCircleRadius() * d, paint);
                    paint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(px, py, set.getCircleRadius() * d / 2f, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(Color.DKGRAY);
                    paint.setTextSize(9 * d);
                    paint.setTextAlign(Paint.Align.CENTER);
                    // Point values always go through the built-in rounding, to at most one
                    // decimal. MPAndroidChart formats them with the data set's value formatter.
                    canvas.drawText(format(null, e.getY()), px, py - set.getCircleRadius() * d - 3 * d, paint);
                }
            }
        }
        canvas.restoreToCount(saveId);
    }

    private void drawLegend(Canvas canvas, float d) {
        if (!legend.isEnabled() || !hasLegendLabels()) {
            return;
        }
        float x = content.left;
        float y = getHeight() - getPaddingBottom() - extraBottomOffset * d - 8 * d;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(10 * d);
        paint.setTextAlign(Paint.Align.LEFT);
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLabel() == null) {
                continue;
            }
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - 4 * d, x + 8 * d, y + 4 * d, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(set.getLabel(), x + 12 * d, y + 4 * d, paint);
            x += 12 * d + paint.measureText(set.getLabel()) + 12 * d;
        }
    }

    private void drawMarker(Canvas canvas) {
        if (marker == null || highlighted == null || highlighted.getDataSetIndex() >= data.getDataSetCount()) {
            return;
        }
        ILineDataSet set = data.getDataSetByIndex(highlighted.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == highlighted.getX() && e.getY() == highlighted.getY()) {
                if (e.getX() >= lowX && e.getX() <= lowX + rangeX) {
                    marker.refreshContent(e, highlighted);
                    marker.draw(canvas, xToPixel(e.getX()), yToPixel(e.getY()));
                }
                return;
            }
        }
    }

    /** Picks the shown entry nearest to touchX; a second tap on the same entry clears it. */
    private void highlightNearest(float touchX) {
        Highlight nearest = null;
        float best = Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() < lowX || e.getX() > lowX + rangeX) {
                    continue;
                }
                float distance = Math.abs(xToPixel(e.getX()) - touchX);
                if (distance < best) {
                    best = distance;
                    nearest = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        if (nearest != null && highlighted != null && nearest.getX() == highlighted.getX()
                && nearest.getDataSetIndex() == highlighted.getDataSetIndex()) {
            highlighted = null;
        } else {
            highlighted = nearest;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                lastTouchX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - touchDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    prepare();
                    if (content.width() > 0) {
                        // The window follows the finger one to one, and stops when the finger
                        // lifts. MPAndroidChart by default keeps the chart gliding after a fling
                        // (drag deceleration).
                        viewX = lowX - (event.getX() - lastTouchX) / content.width() * rangeX;
                        invalidate();
                    }
                }
                lastTouchX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    prepare();
                    highlightNearest(event.getX());
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
