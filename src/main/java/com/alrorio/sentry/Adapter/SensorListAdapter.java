/*
 * Shows one row per temperature sensor of a single device, with its place, its temperature and an
 * online state, each colored by a rule. TempDeviceListAdapter builds one for each device row and
 * passes in that device's id and name. Every sensor row uses that id and name when tapped to open
 * DetailsFragment in place of the navigation host's content. Taps reach the adapter through the
 * IRecyclerClickListener that is set on the view holder at bind time.
 */
package com.alrorio.sentry.Adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.alrorio.sentry.Fragments.details.DetailsFragment;
import com.alrorio.sentry.Fragments.energy.EnergyFragment;
import com.alrorio.sentry.Interface.IRecyclerClickListener;
import com.alrorio.sentry.Model.TempDeviceResponse;
import com.alrorio.sentry.R;

import java.util.List;

public class SensorListAdapter extends RecyclerView.Adapter<SensorListAdapter.MyViewHolder> {

    /**
     * The sensors of one device, read by position at each bind; its size is the row count.
     */
    public List<TempDeviceResponse.Data.Sensor> childModelArrayList;
    /**
     * Id and name of the device that owns these sensors, not of any single sensor; the click
     * handler passes them as ASSETS_ID and ASSETS_NAME.
     */
    public Integer id;
    public String name;
    /**
     * Fragment whose fragment manager performs the navigation when a row is tapped.
     */
    private EnergyFragment homeFragment;

    public SensorListAdapter(List<TempDeviceResponse.Data.Sensor> childModelArrayList, Integer id, String name, EnergyFragment homeFragment) {
        this.childModelArrayList = childModelArrayList;
        this.id = id;
        this.homeFragment = homeFragment;
        this.name = name;
    }


    @NonNull
    @Override
    public SensorListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sensor_item, parent, false);
        return new SensorListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SensorListAdapter.MyViewHolder holder, int position) {
        holder.txtLocation.setText(childModelArrayList.get(position).getPlace());
        holder.txtTemp.setText(childModelArrayList.get(position).getTemperature().toString() + " °C");
        holder.txtStatus.setText(childModelArrayList.get(position).getStatus().toString());

        // False shows a red "Offline" and true a green "Online"; together the two checks set both
        // the text and the color.
        if (childModelArrayList.get(position).getStatus() == false) {
            holder.txtStatus.setText("Offline");
            holder.txtStatus.setTextColor(Color.parseColor("#FF0000"));
        }

        if (childModelArrayList.get(position).getStatus() == true) {
            holder.txtStatus.setText("Online");
            holder.txtStatus.setTextColor(Color.parseColor("#04c704"));
        }

        // Temperatures above 4 °C are red and those at or below 4 °C are green, so 4.0 is green
        // and 4.1 is red.
        if (childModelArrayList.get(position).getTemperature() > 4) {
            holder.txtTemp.setTextColor(Color.parseColor("#FF0000"));
        } else if (childModelArrayList.get(position).getTemperature() <= 4) {
            holder.txtTemp.setTextColor(Color.parseColor("#04c704"));
        }

        // Every sensor row of the device opens the same details screen, because the bundle carries
        // the device's id and name and ignores pos.
        holder.setListener(((v, pos) -> {

            DetailsFragment detailsFragment = new DetailsFragment();
            FragmentManager fm = homeFragment.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putInt("ASSETS_ID", id);
            bundle.putString("ASSETS_NAME", name);
            detailsFragment.setArguments(bundle);
            Log.e("TAG: ", "" + id);
            Log.e("TAG: ", "" + name);
            ft.replace(R.id.navHostFragment, detailsFragment);
            // Putting the replace on the back stack lets Back return to the list.
            ft.addToBackStack(null);
            ft.commit();
        }));

    }

    @Override
    public int getItemCount() {
        return childModelArrayList.size();
    }

    /**
     * Holds the three text views and passes each item tap, with its adapter position, to the
     * listener set in onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private IRecyclerClickListener listener;
        AppCompatTextView txtLocation;
        AppCompatTextView txtTemp;
        AppCompatTextView txtStatus;

        public void setListener(IRecyclerClickListener listener) {
            this.listener = listener;
        }

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtLocation = itemView.findViewById(R.id.txtLocation);
            txtTemp = itemView.findViewById(R.id.txtTemp);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Relies on setListener having run in onBindViewHolder before any tap.
            listener.onItemClickListener(v, getAdapterPosition());
        }
    }
}
