/*
 * Turns each history record into one rich-text sentence. onBindViewHolder first maps the record's
 * colour keyword to a colour int through getNotificationColor. It then wraps only the urgency and
 * warning words in font tags of that colour with getColoredSpanned. Finally it joins the time,
 * urgency, bold pond, message, warning text, warning word and value with spaces and parses the
 * whole string with Html.fromHtml.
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

import com.alrorio.sentry.Model.NotificationHistoryResponse;
import com.alrorio.sentry.R;

import java.util.List;

/**
 * Shows temperature notification history in layout_notification_item, one line of HTML text per
 * row, coloured by the row's notColor. The time is also set in its own label.
 */
public class NotificationHistoryAdapter extends RecyclerView.Adapter<NotificationHistoryAdapter.MyViewHolder> {
    private Context context;
    /**
     * The caller's list is read directly for both the row count and the binding.
     */
    private List<NotificationHistoryResponse.Data> notificationListResponse;

    public NotificationHistoryAdapter(Context context, List<NotificationHistoryResponse.Data> notificationListResponse) {
        this.context = context;
        this.notificationListResponse = notificationListResponse;
    }

    @Override
    public NotificationHistoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationHistoryAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notification_item, parent, false));
    }

    /**
     * The colour int is concatenated as a decimal number, and the text is inserted into the markup
     * as given, without escaping.
     */
    private String getColoredSpanned(String text, int color) {
        @SuppressLint("ResourceType") String input = "<font color=" + color + ">" + text + "</font>";
        return input;
    }

    /**
     * The first keyword found in notColor picks the colour; "light_blue" is tested before "blue".
     * Any other value gets black.
     */
    private int getNotificationColor(String notColor) {
        int colorRes = R.color.black;
        if (notColor != null) {
            // contains matches substrings, so "dark_green" resolves to green, and a value holding
            // both "red" and "blue" resolves to red because green and red are tested first.
            if (notColor.contains("green")) {
                colorRes = R.color.notification_color_green;
            } else if (notColor.contains("red")) {
                colorRes = R.color.notification_color_red;
            } else if (notColor.contains("orange")) {
                colorRes = R.color.notification_color_orange;
            } else if (notColor.contains("gray")) {
                colorRes = R.color.notification_color_gray;
            } else if (notColor.contains("light_blue")) {
                colorRes = R.color.notification_color_lightBlue;
            } else if (notColor.contains("blue")) {
                colorRes = R.color.notification_color_Blue;
            }
        }
        // The chosen resource id is resolved to an actual colour int here, which is what the font
        // tag receives.
        return context.getResources().getColor(colorRes);
    }

    @Override
    public void onBindViewHolder(NotificationHistoryAdapter.MyViewHolder holder, int position) {
        NotificationHistoryResponse.Data item = notificationListResponse.get(position);
        int color = getNotificationColor(item.getNotColor());
        String urgency = getColoredSpanned(item.getNotUrgency(), color);
        String warning = getColoredSpanned(item.getNotWarning(), color);
        // Example: time "10:05", urgency "High" and pond "P1" start the text as "10:05 High  P1
        // …", with High coloured and P1 in bold. Null parts appear as "null".
        holder.txtNotification.setText(Html.fromHtml(item.getNotTime() + " " + urgency + "  <b>" + item.getNotPond() + "</b> " + item.getNotMessageBody() + " " + item.getNotWarningMsg() + " " + warning + " " + item.getNotValue()));
        holder.txtTime.setText(item.getNotTime());
    }

    @Override
    public int getItemCount() {
        return notificationListResponse.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtNotification, txtTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Both labels are looked up once per inflated row.
            txtNotification = itemView.findViewById(R.id.txtNotification);
            txtTime = itemView.findViewById(R.id.txtTime);
        }
    }
}
