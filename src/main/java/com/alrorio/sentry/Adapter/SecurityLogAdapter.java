/*
 * Shows security log entries in rows of log_notification_item and lets a tap open the phone dialer
 * for the entry's person. Binding renders time, name, phone and store, with the action coloured
 * green. A click listener set on each holder during binding reads the current list at tap time.
 * searchItems waits 500 ms on a Timer thread, filters a snapshot taken at construction by first
 * name or store, then swaps the displayed list and refreshes it on the main thread; cancelTimer
 * stops the latest pending search.
 */
package com.alrorio.sentry.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alrorio.sentry.Fragments.activity.ActivityFragment;
import com.alrorio.sentry.Interface.IRecyclerClickListener;
import com.alrorio.sentry.Model.SecurityLogResponse;
import com.alrorio.sentry.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SecurityLogAdapter extends RecyclerView.Adapter<SecurityLogAdapter.MyViewHolder> {
    /**
     * Used to launch the dial intent, while context is used for colours and toasts.
     */
    private ActivityFragment activity;
    private Context context;
    /**
     * securityNotificationResponse is what the rows show and is replaced by each search;
     * searchSecurityList is the fixed set every search filters from.
     */
    private List<SecurityLogResponse.Data> securityNotificationResponse, searchSecurityList;
    /**
     * Holds only the timer of the latest searchItems call, which is the only one cancelTimer can
     * stop.
     */
    private Timer timer;

    public SecurityLogAdapter(ActivityFragment activity, Context context, List<SecurityLogResponse.Data> securityNotificationResponse) {
        this.activity = activity;
        this.context = context;
        this.securityNotificationResponse = securityNotificationResponse;
        searchSecurityList = new ArrayList<>();
        // The entries are copied at construction, so later changes to the caller's list can reach
        // the display but never the search source.
        searchSecurityList.addAll(securityNotificationResponse);
    }

    @Override
    public SecurityLogAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SecurityLogAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.log_notification_item, parent, false));
    }

    private String getColoredSpanned(String text, int color) {
        @SuppressLint("ResourceType") String input = "<font color=" + color + ">" + text + "</font>";
        return input;
    }

    @Override
    public void onBindViewHolder(SecurityLogAdapter.MyViewHolder holder, int position) {
        String coloredAction = getColoredSpanned(securityNotificationResponse.get(position).getAction(), context.getResources().getColor(R.color.refresh_green));
        // A null first or last name appears as the text "null", because string concatenation
        // converts it.
        String username = securityNotificationResponse.get(position).getFirstName() + " " + securityNotificationResponse.get(position).getLastName();
        String phone = securityNotificationResponse.get(position).getPhone();
        holder.txtNotification.setText(Html.fromHtml(securityNotificationResponse.get(position).getCreatedAt() + ", <b>" + username + ", <b>" + phone + ", " + securityNotificationResponse.get(position).getStore() + "</b>, " + coloredAction));
        // The listener is set again on every bind and looks the entry up by the tapped position,
        // so it uses whichever list is shown when the tap happens.
        holder.setListener((view, pos) -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            intent.setData(Uri.parse("tel:" + securityNotificationResponse.get(pos).getPhone()));
            Toast.makeText(context, "Calling to " + securityNotificationResponse.get(pos).getFirstName() + " " + securityNotificationResponse.get(pos).getLastName(), Toast.LENGTH_SHORT).show();
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, which after a search is the filtered one.
        return securityNotificationResponse.size();
    }

    public void searchItems(final String searchKeyword) {
        // Each call creates its own Timer, so a second call within 500 ms does not cancel the
        // first search; both run, and the one posted last decides the list.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Perform the search operation on a background thread
                List<SecurityLogResponse.Data> found;
                // A blank or whitespace-only keyword restores the full snapshot instead of
                // filtering.
                if (searchKeyword.trim().isEmpty()) {
                    found = searchSecurityList;
                } else {
                    ArrayList<SecurityLogResponse.Data> filteredData = new ArrayList<>();
                    for (SecurityLogResponse.Data data : searchSecurityList) {
                        // Matching is a case-insensitive substring test on first name, then on
                        // store, and the else-if adds an entry at most once even when both match;
                        // for example, keyword "north" keeps an entry whose store is "North
                        // Branch". getFirstName and getStore must not return null.
                        if (data.getFirstName().toLowerCase().contains(searchKeyword.toLowerCase())) {
                            filteredData.add(data);
                        } else if (data.getStore().toLowerCase().contains(searchKeyword.toLowerCase())) {
                            filteredData.add(data);
                        }
                    }
                    found = filteredData;
                }

                // Swap the list and update the UI on the main thread, where the rows are bound
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The assignment and notifyDataSetChanged happen in the same main-thread
                        // step, so binding and counting never see the list swap midway.
                        securityNotificationResponse = found;
                        notifyDataSetChanged();
                    }
                });
            }
        }, 500);
    }

    /**
     * Cancels the timer of the most recent search, dropping the task if it has not yet run; a task
     * already running still finishes and posts its result.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtNotification;
        ImageView imgTime;
        /**
         * Set in onBindViewHolder before the row can be tapped, so onClick finds it non-null.
         */
        private IRecyclerClickListener listener;

        public void setListener(IRecyclerClickListener listener) {
            this.listener = listener;
        }

        public MyViewHolder(View itemView) {
            super(itemView);
            txtNotification = itemView.findViewById(R.id.txtNotification);
            imgTime = itemView.findViewById(R.id.txtTime);
            // The whole row is the tap target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A row tapped while the list is being changed has no position yet.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) listener.onItemClickListener(v, getAdapterPosition());
        }
    }
}
