/*
 * Binds a list of sensor status entries to rows of branch_sensor_item, showing the type and
 * location on every row. The third field depends on the sensor type. Camera rows show the sensor's
 * name under a "Sensor Name" header. All other rows show the online text under a "Status" header,
 * in green or red. Each bind also writes the row's raw values to the debug log.
 */
package com.alrorio.sentry.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alrorio.sentry.Interface.IRecyclerClickListener;
import com.alrorio.sentry.Model.StatusCheckResponse;
import com.alrorio.sentry.R;

import java.util.List;

public class BranchSensorAdapter extends RecyclerView.Adapter<BranchSensorAdapter.MyViewHolder> {
    private Context context;
    /**
     * Held by reference and read on every bind and count, so a null list makes getItemCount throw.
     * Changes to it appear only after the owner notifies the adapter.
     */
    public List<StatusCheckResponse.Sensor> statusCheckResponses;

    public BranchSensorAdapter(List<StatusCheckResponse.Sensor> statusCheckResponses, Context context) {
        this.statusCheckResponses = statusCheckResponses;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.branch_sensor_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String sensorType = statusCheckResponses.get(position).getSensorType();
        String location = statusCheckResponses.get(position).getLocation();
        // The value from getName is shown only on Camera rows.
        String sensorName = statusCheckResponses.get(position).getName();
        // Boxed, so it may be null. The non-camera branch counts null as offline and colours the
        // row red.
        Boolean isOnline = statusCheckResponses.get(position).getOnline();
        String onlineText = statusCheckResponses.get(position).getOnlineText();

        // Log the retrieved data for debugging
        Log.d("SensorAdapter", "SensorType: " + sensorType);
        // Each value is logged before it is used, and string concatenation prints a null value as
        // "null" rather than failing.
        Log.d("SensorAdapter", "Location: " + location);
        Log.d("SensorAdapter", "LastSignalTime: " + sensorName);
        Log.d("SensorAdapter", "IsOnline: " + isOnline);
        Log.d("SensorAdapter", "OnlineText: " + onlineText);

        // setText with a null type or location shows an empty field instead of throwing.
        holder.txtSensorType.setText(sensorType);
        holder.txtLocation.setText(location);

        // Putting the literal first makes the comparison null-safe, so a null sensor type takes
        // the non-camera branch. Camera rows show the name in the status field, in the plain colour
        // of the row's other values, and relabel its header. Both are set on every bind, as a
        // recycled row may have shown the other kind of sensor.
        if ("Camera".equals(sensorType)) {
            holder.txtSensorStatus.setText(sensorName);
            // This copies the whole ColorStateList of txtLocation rather than one colour, so any
            // state-dependent colours the layout gives that view carry over to the status field.
            holder.txtSensorStatus.setTextColor(holder.txtLocation.getTextColors());
            holder.txtSensorStatusHeader.setText("Sensor Name");
        } else {
            holder.txtSensorStatusHeader.setText("Status");
            // A null or false flag gives red. The online text is then set whichever colour
            // applies, and a null text leaves the field empty.
            if (isOnline != null && isOnline) {
                holder.txtSensorStatus.setTextColor(Color.GREEN);
            } else {
                holder.txtSensorStatus.setTextColor(Color.RED);
            } holder.txtSensorStatus.setText(onlineText);
        }
    }

    @Override
    public int getItemCount() {
        // Uses the list's current size, so the row count follows the list once the adapter is
        // notified.
        return statusCheckResponses.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        AppCompatTextView txtLocation;
        AppCompatTextView txtSensorStatus;
        AppCompatTextView txtSensorType;
        AppCompatTextView txtSensorStatusHeader;

        private IRecyclerClickListener listener;
        public void setListener(IRecyclerClickListener listener) {
            this.listener = listener;
        }
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtLocation = itemView.findViewById(R.id.txtLocation);
            txtSensorStatus = itemView.findViewById(R.id.txtSensorStatus);
            txtSensorType = itemView.findViewById(R.id.txtSensorType);
            txtSensorStatusHeader = itemView.findViewById(R.id.txtSensorStatusHeader);


        }
    }
}
