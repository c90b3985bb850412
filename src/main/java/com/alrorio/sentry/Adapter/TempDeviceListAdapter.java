/*
 * Shows the temperature devices as rows, each with its name, its reading time and a nested list of
 * that device's sensors drawn by SensorListAdapter. The adapter keeps two lists: the full set,
 * copied once in the constructor, and the displayed set. searchItems replaces the displayed set
 * with a case-insensitive name match, then refreshes the rows on the main thread. Tapping a device
 * row opens DetailsFragment with that device's id and name and puts the transaction on the back
 * stack. cancelTimer lets the caller stop a pending search.
 */
package com.alrorio.sentry.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrorio.sentry.Fragments.details.DetailsFragment;
import com.alrorio.sentry.Fragments.energy.EnergyFragment;
import com.alrorio.sentry.Interface.IRecyclerClickListener;
import com.alrorio.sentry.Model.TempDeviceResponse;
import com.alrorio.sentry.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TempDeviceListAdapter extends RecyclerView.Adapter<TempDeviceListAdapter.MyViewHolder> {

    /**
     * Reassigned on every bind, so it refers only to the child adapter of the row bound last.
     */
    SensorListAdapter adapter;
    /**
     * Timer of the latest searchItems call, the one cancelTimer stops.
     */
    private Timer timer;
    private EnergyFragment homeFragment;
    /**
     * The displayed rows; this starts as the caller's list and is swapped for each search result,
     * so positions index into whatever was last found.
     */
    private List<TempDeviceResponse.Data> deviceListResponseList;
    /**
     * The full device set that every search filters; it is a separate copy, so swapping the
     * displayed list never shrinks it.
     */
    private List<TempDeviceResponse.Data> searchDeviceListResponseList;
    private Context context;

    public TempDeviceListAdapter(EnergyFragment homeFragment, List<TempDeviceResponse.Data> deviceListResponseList, Context context) {
        this.homeFragment = homeFragment;
        this.deviceListResponseList = deviceListResponseList;
        searchDeviceListResponseList = new ArrayList<>();
        this.context = context;
        searchDeviceListResponseList.addAll(deviceListResponseList);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_device_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // String concatenation makes a null name or time show as the text "null" instead of
        // throwing.
        holder.txtSiteName.setText("" + deviceListResponseList.get(position).getName());
        holder.txtTempTime.setText("" + deviceListResponseList.get(position).getTemperatureTime());

        // Each bind gives the nested list a fresh vertical layout manager and a new
        // SensorListAdapter for this position's sensors, so a recycled holder never keeps the
        // previous device's sensors.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        holder.childRecyclerView.setLayoutManager(layoutManager);
        holder.childRecyclerView.setHasFixedSize(true);

        adapter = new SensorListAdapter(deviceListResponseList.get(position).getSensors(), deviceListResponseList.get(position).getId(), deviceListResponseList.get(position).getName(), homeFragment);

        List<TempDeviceResponse.Data.Sensor> sensorArrayList = new ArrayList<>();
        holder.childRecyclerView.setAdapter(adapter);

        // The lambda uses pos, the row's position at click time, so a list filtered since the
        // bind still opens the device tapped. Navigation matches a tap on a sensor row: same
        // target and same keys.
        holder.setListener(((v, pos) -> {

           DetailsFragment detailsFragment = new DetailsFragment();
           FragmentManager fm = homeFragment.getFragmentManager();
           FragmentTransaction ft = fm.beginTransaction();
           Bundle bundle = new Bundle();
           bundle.putInt("ASSETS_ID", deviceListResponseList.get(pos).getId());
           bundle.putString("ASSETS_NAME", deviceListResponseList.get(pos).getName());
           detailsFragment.setArguments(bundle);
           Log.e("TAG: ", "" + deviceListResponseList.get(pos).getId());
           Log.e("TAG2: ", "" + deviceListResponseList.get(pos).getName());
           ft.replace(R.id.navHostFragment, detailsFragment);
           ft.addToBackStack(null);
           ft.commit();
        }));
    }

    @Override
    public int getItemCount() {
        return deviceListResponseList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private IRecyclerClickListener listener;
        TextView txtSiteName;
        TextView txtTempTime;
        ImageView imgDot;
        RecyclerView childRecyclerView;

        public void setListener(IRecyclerClickListener listener) {
            this.listener = listener;
        }

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtSiteName = itemView.findViewById(R.id.txtSiteName);
            txtTempTime = itemView.findViewById(R.id.txtTemperatureDate);
            imgDot = itemView.findViewById(R.id.imgDot);
            childRecyclerView = itemView.findViewById(R.id.sensorRecyclerView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A row tapped while the list is being changed has no position yet.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) listener.onItemClickListener(v, getAdapterPosition());
        }
    }

    /**
     * Filters device names for searchKeyword on a timer thread after DELAY ms. A blank or
     * whitespace-only keyword restores the full list. Otherwise matching is a case-insensitive
     * substring test, so "cold" keeps "Cold Room 2" and drops "Freezer".
     */
    public void searchItems(final String searchKeyword) {

        // Each call starts its own timer, and only this latest one is stored for cancelTimer.
        timer = new Timer();
        final long DELAY = 500;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                List<TempDeviceResponse.Data> found;
                if (searchKeyword.trim().isEmpty()) {
                    found = searchDeviceListResponseList;
                } else {
                    final ArrayList<TempDeviceResponse.Data> filteredData = new ArrayList<>();
                    for (TempDeviceResponse.Data data : searchDeviceListResponseList) {
                        if (data.getName().toLowerCase().contains(searchKeyword.toLowerCase())) {
                            filteredData.add(data);
                        }
                    }
                    found = filteredData;
                }

                // The list swap and notifyDataSetChanged must run on the main thread, where the
                // rows are bound, so they are posted from the timer thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    deviceListResponseList = found;
                    notifyDataSetChanged();
                });
            }
        }, DELAY);
    }

    /**
     * Discards the not-yet-run search from the most recent searchItems call; before any search the
     * field is null and nothing happens.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
