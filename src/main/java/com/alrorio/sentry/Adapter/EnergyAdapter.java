/*
 * Shows energy meter readings in rows of energy_list_item, each with store name, creation time,
 * kWh and customer count. Tapping a row replaces the screen in navHostFragment with a usage screen
 * for that reading's device, passed as the DEVICE_ID argument and added to the back stack.
 * searchItems filters by store name after a 500 ms delay on a Timer thread, then swaps the shown
 * list on the main thread. cancelTimer stops a search that is still pending. Two lists are kept:
 * the shown one, which each search replaces, and a full copy taken at construction, which every
 * search filters.
 */
package com.alrorio.sentry.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.alrorio.sentry.Fragments.energy.EnergyFragment;
import com.alrorio.sentry.Fragments.energyusages.EnergyUsagesFragment;
import com.alrorio.sentry.Interface.IRecyclerClickListener;
import com.alrorio.sentry.Model.EnergyMeterResponse;
import com.alrorio.sentry.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EnergyAdapter extends RecyclerView.Adapter<EnergyAdapter.MyViewHolder> {
    private EnergyFragment energyFragment;
    /**
     * The list that is shown and indexed by position. It starts as the caller's own list and is
     * replaced by a new list after each search, so later changes to the caller's list stop showing
     * once a search has run.
     */
    private List<EnergyMeterResponse.Data> energyMeterResponse;
    /**
     * A snapshot of the constructor's list. Later changes to the caller's list never reach it, so
     * searches only see the entries present at construction.
     */
    private List<EnergyMeterResponse.Data> searchEnergyMeterResponse;
    /**
     * The Timer from the most recent searchItems call, and the one cancelTimer stops.
     */
    private Timer timer;

    private Context context;

    public EnergyAdapter(EnergyFragment energyFragment, List<EnergyMeterResponse.Data> energyMeterResponse, Context context) {
        this.energyFragment = energyFragment;
        this.energyMeterResponse = energyMeterResponse;
        searchEnergyMeterResponse = new ArrayList<>();
        this.context = context;
        // searchEnergyMeterResponse is a separate copy of the full list: a search filters it into
        // energyMeterResponse, the list shown.
        searchEnergyMeterResponse.addAll(energyMeterResponse);


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.energy_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Each getter's result has toString called on it, so a null store name, time, kWh or
        // customer count throws here. Every entry must carry all four.
        holder.txtBranchName.setText(energyMeterResponse.get(position).getStoreName().toString());
        holder.txtDateTime.setText(energyMeterResponse.get(position).getCreatedAt().toString());
        holder.txtEnergyWat.setText(energyMeterResponse.get(position).getKwh().toString());
        holder.txtCustomerCount.setText(energyMeterResponse.get(position).getCustomerCount().toString());

        // The listener is set on every bind and uses position1, the row's position at click time,
        // so a recycled holder, or a list filtered since the bind, opens the device tapped.
        holder.setListener((view, position1) -> {
            EnergyUsagesFragment energyUsagesFragment = new EnergyUsagesFragment();
            // The transaction runs on the owning fragment's FragmentManager, so the usage screen
            // takes the list's place in the same container. addToBackStack(null) lets Back return
            // to the list.
            FragmentManager fm = energyFragment.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Bundle bundle = new Bundle();
            // The device of the tapped entry goes into the arguments bundle as an int under the
            // key DEVICE_ID.
            bundle.putInt("DEVICE_ID", energyMeterResponse.get(position1).getDevice());
            energyUsagesFragment.setArguments(bundle);
            ft.replace(R.id.navHostFragment, energyUsagesFragment);
            ft.addToBackStack(null);
            ft.commit();

        });

    }

    @Override
    public int getItemCount() {
        return energyMeterResponse.size();
    }

    /**
     * Schedules a one-shot filter 500 ms later on a new Timer's background thread. A blank or
     * whitespace-only keyword restores a copy of the full list. Any other keyword is matched as a
     * case-insensitive substring of the store name, so "main" matches a store named "Main Street".
     * The keyword is not trimmed for matching, so a trailing space must also occur in the name.
     */
    public void searchItems(final String searchKeyword) {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                List<EnergyMeterResponse.Data> found;
                if (searchKeyword.trim().isEmpty()) {
                    // This is a fresh copy, so the shown list and the full list never become the
                    // same object and later searches still start from every entry.
                    found = new ArrayList<>(searchEnergyMeterResponse);
                } else {
                    ArrayList<EnergyMeterResponse.Data> filteredData = new ArrayList<>();
                    for (EnergyMeterResponse.Data data : searchEnergyMeterResponse) {
                        // Both sides are lowercased with the default locale. A null store name
                        // throws here, on the timer thread.
                        if (data.getStoreName().toLowerCase().contains(searchKeyword.toLowerCase())) {
                            filteredData.add(data);
                        }
                    }
                    found = filteredData;
                }
                // The shown list is swapped, and the adapter notified, on the main thread where
                // rows are bound, so both are posted to the main looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    energyMeterResponse = found;
                    notifyDataSetChanged();
                });
            }
        }, 500);
    }

    /**
     * The null check covers the case where no search has run yet. Cancelling stops a search that
     * is still waiting out its 500 ms, but a result already posted to the main thread still
     * applies.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtBranchName;
        TextView txtDateTime;
        TextView txtEnergyWat;
        TextView txtCustomerCount;

        private IRecyclerClickListener listener;

        public void setListener(IRecyclerClickListener listener) {
            this.listener = listener;
        }

        @SuppressLint("ClickableViewAccessibility")
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtBranchName = itemView.findViewById(R.id.txtBranchName);
            txtDateTime = itemView.findViewById(R.id.txtDateTime);
            txtEnergyWat = itemView.findViewById(R.id.txtEnergyWat);
            txtCustomerCount = itemView.findViewById(R.id.txtCustomerCount);

            itemView.setOnClickListener(this);
        }

        /**
         * onBindViewHolder sets the listener before a row can be shown, so it is in place by the
         * time the row is tapped.
         */
        @Override
        public void onClick(View v) {
            // A row tapped while the list is being changed has no position yet.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) listener.onItemClickListener(v, getAdapterPosition());
        }
    }
}
