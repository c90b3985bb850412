/*
 * Binds security notification history records to rows of layout_notification_item, showing each
 * record as one HTML line. The line holds the creation time, then the store and branch address in
 * bold, then the message coloured red through getColoredSpanned. The caller's list is held by
 * reference and read directly for binding and counting.
 */
package com.alrorio.sentry.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrorio.sentry.Model.NotificationHistoryResponseForSecurity;
import com.alrorio.sentry.R;

import java.util.List;

public class SecurityHistoryAdapter extends RecyclerView.Adapter<SecurityHistoryAdapter.MyViewHolder> {
    private Context context;
    private List<NotificationHistoryResponseForSecurity.Data> notificationListResponse;

    public SecurityHistoryAdapter(Context context, List<NotificationHistoryResponseForSecurity.Data> notificationListResponse) {
        this.context = context;
        this.notificationListResponse = notificationListResponse;
    }

    @Override
    public SecurityHistoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SecurityHistoryAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notification_item, parent, false));
    }

    /**
     * Wraps text in a font tag with the colour int in decimal; for example ("Alarm", 255) gives
     * <font color=255>Alarm</font>.
     */
    private String getColoredSpanned(String text, int color) {
        @SuppressLint("ResourceType") String input = "<font color=" + color + ">" + text + "</font>";
        return input;
    }

    @Override
    public void onBindViewHolder(SecurityHistoryAdapter.MyViewHolder holder, int position) {
        // Every message gets the same red colour; no per-record colour is read.
        String coloredMessage = getColoredSpanned(notificationListResponse.get(position).getMessage(), context.getResources().getColor(R.color.notification_color_red));
        // Produces "created,  <b>store, address</b>, <font ...>message</font>", so the store and
        // address appear in bold between the commas.
        holder.txtNotification.setText(Html.fromHtml(notificationListResponse.get(position).getCreatedAt() + ",  <b>" + notificationListResponse.get(position).getStore()+", " + notificationListResponse.get(position).getBranchAddress()+ "</b>, " + coloredMessage));
    }

    @Override
    public int getItemCount() {
        return notificationListResponse.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtNotification, txtTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtNotification = itemView.findViewById(R.id.txtNotification);
            txtTime = itemView.findViewById(R.id.txtTime);

        }
    }

}
