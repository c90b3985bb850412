/*
 * Binds a list of gateway status entries to rows of branch_gateway_item, one row for each list
 * entry. Each row shows the entry's location and its online text. The text is green when the
 * online flag is true and red when the flag is false or null. The list is held by reference and
 * read on every bind and count, so changes to it show only after the owner notifies the adapter.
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

import com.alrorio.sentry.Model.StatusCheckResponse;
import com.alrorio.sentry.R;

import java.util.List;

public class BranchGatewayAdapter extends RecyclerView.Adapter<BranchGatewayAdapter.MyViewHolder>{
    private Context context;
 /**
  * Held by reference, not copied. Both getItemCount and onBindViewHolder read it, so it must not
  * be null.
  */
 public List<StatusCheckResponse.Gateway> statusCheckResponses;

    public BranchGatewayAdapter(List<StatusCheckResponse.Gateway> statusCheckResponses, Context context) {
        this.statusCheckResponses = statusCheckResponses;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.branch_gateway_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.txtLocation.setText(statusCheckResponses.get(position).getLocation());
        Boolean isOnline = statusCheckResponses.get(position).getOnline();
        // A null flag counts as offline, so an entry with no status shows red. Both branches set a
        // colour, which a recycled row needs so it drops the previous row's colour.
        if (isOnline != null && isOnline) {
            holder.txtGatewayStatus.setTextColor(Color.GREEN);
            // Calling toString on a null online text throws a NullPointerException, so every entry
            // must carry one.
            holder.txtGatewayStatus.setText(statusCheckResponses.get(position).getOnlineText().toString());
        }else {
            holder.txtGatewayStatus.setTextColor(Color.RED);
            holder.txtGatewayStatus.setText(statusCheckResponses.get(position).getOnlineText().toString());
        }
    }

    @Override
    public int getItemCount() {
        return statusCheckResponses.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView txtLocation;
        AppCompatTextView txtGatewayStatus;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtLocation = itemView.findViewById(R.id.txtLocation);
            txtGatewayStatus = itemView.findViewById(R.id.txtGatewayStatus);

            // The whole row is the click target, and the holder handles the click itself in
            // onClick.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only logs the clicked position
            Log.d("ScannerListAdapter", "Item Clicked - Position: " + getAdapterPosition());
        }
    }
}
