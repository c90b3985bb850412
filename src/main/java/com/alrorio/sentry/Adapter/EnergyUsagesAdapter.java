/*
 * Builds one chart row per meter record, passing data from the record through onBindViewHolder
 * into the views that MyViewHolder caches. For each row, a single pass over the record's time list
 * fills three lists: the axis labels, the raw energy strings and the chart points. The last energy
 * string becomes the headline reading. The points go into one styled LineDataSet,
 * MyXAxisValueFormatter turns x values into labels from the time array, and the viewport opens at
 * the newest end. The status string then picks the online or offline dot.
 */
package com.alrorio.sentry.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrorio.sentry.Graph.MyXAxisValueFormatter;
import com.alrorio.sentry.Model.EnergyGraphDataResponse;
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

/**
 * One line chart per energy meter. Time labels and energy strings (kWh) are parallel lists, and
 * each point's x value is its index.
 */
public class EnergyUsagesAdapter extends RecyclerView.Adapter<EnergyUsagesAdapter.MyViewHolder> {

    private Context context;
    private List<EnergyGraphDataResponse.Data> energyGraphDataResponseList;
    /**
     * Both are rewritten on every bind from the row being bound and read only later in that same
     * bind, so between binds they hold the last bound row's counts.
     */
    private int totalDataPoints, visibleDataPoints;

    /**
     * Keeps the caller's list reference, which getItemCount and onBindViewHolder read directly, so
     * the caller's later changes to that list are seen on the next count or bind.
     */
    public EnergyUsagesAdapter(Context context, List<EnergyGraphDataResponse.Data> energyGraphDataResponseList) {
        this.context = context;
        this.energyGraphDataResponseList = energyGraphDataResponseList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false leaves the inflated row unattached, because RecyclerView adds it to the
        // parent itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_graph_for_energy, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        EnergyGraphDataResponse.Data item = energyGraphDataResponseList.get(position);

        // StringBuilder writes a null name as the text "null" instead of throwing.
        holder.txtDeviceId.setText(new StringBuilder("Place: ").append(item.getName()));
        holder.txtSerialNo.setText(new StringBuilder("Serial No: ").append(item.getSerial()));

        // These three lists are rebuilt on every bind, so a recycled holder never shows a previous
        // meter's points or labels.
        List<String> x_axis_time = new ArrayList<>();
        List<String> y_axis_energy = new ArrayList<>();
        ArrayList<Entry> dataValuesEnergy = new ArrayList<>();

        // getEnergy() needs at least as many entries as getTime(), each parsing as a float.
        for (int i = 0; i < item.getTime().size(); i++) {
            x_axis_time.add(item.getTime().get(i));
            y_axis_energy.add(item.getEnergy().get(i));
            // The x value is the loop index, so the points sit at x = 0, 1, 2, … and point i lines
            // up with label i of x_axis_time.
            dataValuesEnergy.add(new Entry(i, Float.parseFloat(y_axis_energy.get(i))));
        }

        // The last entry is the current reading, rounded to two decimals.
        if (!y_axis_energy.isEmpty()) {
            String energy = y_axis_energy.get(y_axis_energy.size() - 1);
            // Example: "12.3456" becomes 1234.56 after the multiply, Math.round gives 1235, and
            // dividing by 100.0 gives 12.35.
            double roundEnergy = Math.round(Double.valueOf(energy) * 100.0) / 100.0;
            holder.txtCurrentDateTimeId.setText(item.getDateTime());
            holder.txtEnergy.setText(new StringBuilder().append(roundEnergy).append(" kWh"));
        } else {
            holder.txtCurrentDateTimeId.setText(item.getDateTime());
            // The reading is cleared so that a recycled row does not keep the previous meter's
            // value when this meter has no data.
            holder.txtEnergy.setText("");
        }

        // The null label is never visible, because the legend is turned off further down.
        LineDataSet energyLineDataSet = new LineDataSet(dataValuesEnergy, null);

        energyLineDataSet.setColors(context.getResources().getColor(R.color.notification_color_Blue));
        energyLineDataSet.setCircleColor(context.getResources().getColor(R.color.notification_color_Blue));
        energyLineDataSet.setCircleHoleColor(context.getResources().getColor(R.color.notification_color_Blue));

        // Points are joined by straight segments, each point gets a radius-3 circle, and each
        // point's value is printed next to it.
        energyLineDataSet.setMode(LineDataSet.Mode.LINEAR);
        energyLineDataSet.setDrawFilled(false);
        energyLineDataSet.setDrawCircles(true);
        energyLineDataSet.setLineWidth(1.0f);
        energyLineDataSet.setDrawValues(true);
        energyLineDataSet.setCircleRadius(3.0f);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(energyLineDataSet);

        LineData data = new LineData(dataSets);

        // Only the left axis carries the energy scale.
        holder.line_chart_energy.getAxisRight().setEnabled(false);
        holder.line_chart_energy.setData(data);

        holder.line_chart_energy.invalidate();

        holder.line_chart_energy.getAxisLeft().setDrawGridLines(false);
        holder.line_chart_energy.getAxisRight().setDrawGridLines(false);
        holder.line_chart_energy.setExtraBottomOffset(5);
        holder.line_chart_energy.setExtraRightOffset(20f);
        holder.line_chart_energy.setExtraLeftOffset(10f);

        // Horizontal pinch zoom stays available, but double-tap zoom and vertical scaling are off.
        holder.line_chart_energy.setDoubleTapToZoomEnabled(false);
        holder.line_chart_energy.setScaleYEnabled(false);

        //hide legend and description
        Legend legend = holder.line_chart_energy.getLegend();
        legend.setEnabled(false);
        Description description = new Description();
        description.setEnabled(false);
        holder.line_chart_energy.setDescription(description);

        //x-axis time labels
        ValueFormatter xAxisFormatter = new MyXAxisValueFormatter(x_axis_time.toArray(new String[x_axis_time.size()]));
        XAxis xAxis = holder.line_chart_energy.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setTextColor(context.getResources().getColor(R.color.black));
        xAxis.setTextSize(12f);
        // A granularity of 1 keeps axis steps on whole x values, which are the indexes used for
        // the points.
        xAxis.setGranularity(1f);
        // A slight tilt keeps long time labels from running into each other.
        xAxis.setLabelRotationAngle(-20f);

        // Up to 14 points are in view at once; the view opens on the newest ones.
        totalDataPoints = y_axis_energy.size();
        // Example: with 30 points, visibleDataPoints is 14 and the view moves to x = 16, showing
        // 16 to 29. With 5 points it is 5 and the view starts at 0.
        visibleDataPoints = Math.min(totalDataPoints, 14);
        holder.line_chart_energy.getViewPortHandler().setMinimumScaleX(1.0f);
        // Users can zoom in horizontally up to 20 times but never out past the full data width.
        holder.line_chart_energy.getViewPortHandler().setMaximumScaleX(20.0f);
        holder.line_chart_energy.setVisibleXRangeMaximum(visibleDataPoints);
        holder.line_chart_energy.moveViewToX(totalDataPoints - visibleDataPoints);

        //y-axis: energy never goes below zero
        YAxis leftAxis = holder.line_chart_energy.getAxisLeft();
        leftAxis.setAxisMinimum(0);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(context.getResources().getColor(R.color.black));
        leftAxis.setTextSize(12f);

        // Only the exact lowercase "online" gets the online icon.
        if ("online".equals(item.getStatus())) {
            holder.imgDot.setImageResource(R.drawable.ic_onlione);
        } else {
            holder.imgDot.setImageResource(R.drawable.ic_offline);
        }
    }

    @Override
    public int getItemCount() {
        return energyGraphDataResponseList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtDeviceId;
        TextView txtSerialNo;
        LineChart line_chart_energy;
        ImageView imgDot;
        TextView txtCurrentDateTimeId;
        TextView txtEnergy;

        /**
         * The six views are looked up once per inflated row and reused on every bind.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtDeviceId = itemView.findViewById(R.id.txtDeviceId);
            txtSerialNo = itemView.findViewById(R.id.txtSerialNo);
            line_chart_energy = itemView.findViewById(R.id.line_chart_energy);
            imgDot = itemView.findViewById(R.id.imgDot);
            txtCurrentDateTimeId = itemView.findViewById(R.id.txtCurrentDateTimeId);
            txtEnergy = itemView.findViewById(R.id.txtEnergy);
        }
    }
}
