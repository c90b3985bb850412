/*
 * Draws one line chart card per device from parallel lists of time and temperature strings. Each
 * card also shows the place, the serial number, the latest reading rounded to two decimals with
 * its date-time, and an online or offline dot. Each bind rebuilds the chart: readings become
 * entries whose x value is the reading's index, and the time strings go to the x-axis formatter
 * and the marker so an index maps back to its label. The viewport is zoom-limited and scrolled to
 * the newest points. The two static label lists are scratch space that every bind clears and
 * refills.
 */
package com.alrorio.sentry.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alrorio.sentry.Graph.MyXAxisValueFormatter;
import com.alrorio.sentry.Graph.MyYAxisValueFormatter;
import com.alrorio.sentry.Graph.XYMarkerViewForTemp;
import com.alrorio.sentry.Model.DeviceDataListGraphResponse;
import com.alrorio.sentry.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class TempGraphAdapter extends RecyclerView.Adapter<TempGraphAdapter.MyViewHolder> {

    private Context context;
    /**
     * Static, so all instances share them; each bind clears both lists before filling them, so
     * they hold only the device bound last.
     */
    private static List<String> x_axis_time = new ArrayList<>();
    private static List<String> y_axis_temp = new ArrayList<>();
    private List<DeviceDataListGraphResponse.Data> assetsDataListGraphResponseList;
    /**
     * The width in x units of the range the chart scrolls within, and how many of those units show
     * at once; both are set on each bind.
     */
    private int totalDataPoints, visibleDataPoints;

    public TempGraphAdapter(Context context, List<DeviceDataListGraphResponse.Data> assetsDataListGraphResponseList) {
        this.context = context;
        this.assetsDataListGraphResponseList = assetsDataListGraphResponseList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_graph_for_temp, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        holder.txtDeviceId.setText(new StringBuilder("Place: ").append(assetsDataListGraphResponseList.get(position).getName()));
        holder.txtSerialNo.setText(new StringBuilder("Serial No: ").append(assetsDataListGraphResponseList.get(position).getSerial()));

        ArrayList<Entry> dataValuesTemp = new ArrayList<>();

        x_axis_time.clear();
        y_axis_temp.clear();

        if (assetsDataListGraphResponseList != null) {
            // Walks the time list. The temperature list must be at least as long, and every
            // temperature must parse as a float, or parseFloat throws NumberFormatException.
            for (int i = 0; i < assetsDataListGraphResponseList.get(position).getTime().size(); i++) {
                x_axis_time.add(i, assetsDataListGraphResponseList.get(position).getTime().get(i));
                y_axis_temp.add(i, assetsDataListGraphResponseList.get(position).getTemperature().get(i));

                if (x_axis_time != null && y_axis_temp != null) {
                    // The x value is the index i, not a time, so the x-axis formatter turns i back
                    // into the i-th time label.
                    dataValuesTemp.add(new Entry(i, Float.parseFloat(y_axis_temp.get(i))));
                } else {
                    Toast.makeText(context, "no graph value", Toast.LENGTH_SHORT).show();
                }

            }

            if (!assetsDataListGraphResponseList.isEmpty() && !y_axis_temp.isEmpty()) {
                // The last element is the newest reading, shown as the current temperature.
                // Rounding keeps two decimals: "23.456" becomes 2345.6, rounds to 2346, and
                // divides back to 23.46.
                String temp = y_axis_temp.get(y_axis_temp.size() - 1);
                double roundTemp = Math.round(Double.valueOf(temp) * 100.0) / 100.0;
                holder.txtCurrentDateTimeId.setText(assetsDataListGraphResponseList.get(position).getDateTime());
                holder.txtTemp.setText(new StringBuilder().append(roundTemp).append(" °C"));
            } else {
                Toast.makeText(context, "Data Not Found!!!", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(context, "no data found", Toast.LENGTH_SHORT).show();
        }

        // A null label is passed because the legend is disabled below.
        LineDataSet tempLineDataSet = new LineDataSet(dataValuesTemp, null);

        tempLineDataSet.setColors(context.getResources().getColor(R.color.notification_color_red));
        tempLineDataSet.setCircleColor(context.getResources().getColor(R.color.notification_color_red));

        tempLineDataSet.setCircleHoleColor(context.getResources().getColor(R.color.notification_color_red));

        tempLineDataSet.setMode(LineDataSet.Mode.LINEAR);
        tempLineDataSet.setDrawFilled(false);
        tempLineDataSet.setDrawCircles(true);

        tempLineDataSet.setLineWidth(1.0f);

        tempLineDataSet.setDrawValues(true);
        tempLineDataSet.setCircleRadius(3.0f);

        Drawable drawableTemp = ContextCompat.getDrawable(context, R.drawable.temp_data_color);

        tempLineDataSet.setFillDrawable(drawableTemp);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(tempLineDataSet);

        LineData data = new LineData(dataSets);

        // Only the left axis carries values; the right one is hidden.
        holder.line_chart_temp.getAxisRight().setEnabled(false);
        holder.line_chart_temp.setData(data);

        holder.line_chart_temp.invalidate();

        holder.line_chart_temp.getAxisLeft().setDrawGridLines(false);
        holder.line_chart_temp.getAxisRight().setDrawGridLines(false);
        holder.line_chart_temp.setExtraBottomOffset(5);
        holder.line_chart_temp.setExtraRightOffset(20f);
        holder.line_chart_temp.setExtraLeftOffset(10f);

        holder.line_chart_temp.setDoubleTapToZoomEnabled(false);
        // Zoom is horizontal only, and double-tap zoom is off.
        holder.line_chart_temp.setScaleYEnabled(false);

        //hide legend and description
        Legend legend = holder.line_chart_temp.getLegend();
        legend.setEnabled(false);
        Description description = new Description();
        description.setEnabled(false);
        holder.line_chart_temp.setDescription(description);

        //x-axis time conversion
        ValueFormatter xAxisFormatter = new MyXAxisValueFormatter(x_axis_time.toArray(new String[x_axis_time.size()]));
        XAxis xAxis = holder.line_chart_temp.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        // The formatter received a copy of the labels made by toArray, so it keeps this device's
        // times after the next bind clears the static list.
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setTextColor(context.getResources().getColor(R.color.black));
        xAxis.setTextSize(12f);
        xAxis.setGranularity(1f);

        xAxis.setLabelRotationAngle(-20f);

        float minScaleX, maxScaleX;

        // Up to 31 readings are laid out against a fixed width of 31 with 14 visible, so the view
        // scrolls to x = 31 − 14 = 17. Zoom runs from 1x to 13x.
        if (y_axis_temp.size() <= 31) {
            Log.e("sizeOFData", "onBindViewHolder: " + y_axis_temp.size());
            totalDataPoints = 31;
            visibleDataPoints = Math.min(totalDataPoints, 14);
            minScaleX = 1.0f;
            maxScaleX = 13.0f;
            holder.line_chart_temp.getViewPortHandler().setMinimumScaleX(minScaleX);
            holder.line_chart_temp.getViewPortHandler().setMaximumScaleX(maxScaleX);

        } else {
            // Larger sets use their own count and show 7 points. For 50 readings the view moves to
            // x = 50 − 7 = 43, showing the last seven. Zoom runs from 1x to 20x.
            totalDataPoints = y_axis_temp.size();
            visibleDataPoints = Math.min(totalDataPoints, 7);

            minScaleX = 1.0f;
            maxScaleX = 20.0f;
            holder.line_chart_temp.getViewPortHandler().setMinimumScaleX(minScaleX);
            holder.line_chart_temp.getViewPortHandler().setMaximumScaleX(maxScaleX);
        }

        // Caps the visible span at visibleDataPoints x units, then scrolls so the window's left
        // edge sits at totalDataPoints minus that span.
        holder.line_chart_temp.setVisibleXRangeMaximum(visibleDataPoints);
        holder.line_chart_temp.moveViewToX(totalDataPoints - visibleDataPoints);

        //y-axis
        ValueFormatter yAxisFormatter = new MyYAxisValueFormatter();
        YAxis leftAxis = holder.line_chart_temp.getAxisLeft();
        leftAxis.setValueFormatter(yAxisFormatter);
        // The left axis is fixed from −20 to 60 whatever the data, so the scale is the same for
        // every device.
        leftAxis.setAxisMinimum(-20);
        leftAxis.setAxisMaximum(60);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(context.getResources().getColor(R.color.black));

        leftAxis.setTextSize(12f);

        // The marker gets the same formatter as the x-axis and is attached to this chart.
        XYMarkerViewForTemp mv = new XYMarkerViewForTemp(context, xAxisFormatter);

        mv.setChartView(holder.line_chart_temp);
        holder.line_chart_temp.setMarker(mv);

        // Any status other than exactly lowercase "online" shows the offline dot.
        if (assetsDataListGraphResponseList.get(position).getStatus().equals("online")) {
            holder.imgDot.setImageResource(R.drawable.ic_onlione);
        } else {
            holder.imgDot.setImageResource(R.drawable.ic_offline);
        }
    }

    @Override
    public int getItemCount() {
        return assetsDataListGraphResponseList.size();
    }

    /**
     * Holds the card's views only; all chart setup happens in onBindViewHolder because the data
     * differ for each row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtDeviceId;
        TextView txtSerialNo;
        LineChart line_chart_temp;
        ImageView imgDot;
        TextView txtCurrentDateTimeId;
        TextView txtTemp;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtDeviceId = itemView.findViewById(R.id.txtDeviceId);
            txtSerialNo = itemView.findViewById(R.id.txtSerialNo);
            line_chart_temp = itemView.findViewById(R.id.line_chart_temp);
            imgDot = itemView.findViewById(R.id.imgDot);
            txtCurrentDateTimeId = itemView.findViewById(R.id.txtCurrentDateTimeId);
            txtTemp = itemView.findViewById(R.id.txtTemp);
        }
    }
}
