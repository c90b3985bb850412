/*
 * Binds NotificationYesterdayResponse.Data records to rows of layout_notification_item.
 * onBindViewHolder reads the record's color keyword and uses getColoredSpanned to wrap urgency and
 * warning in a font tag of the matching colour. It joins those with time, pond, message body,
 * warning message and value into an HTML string and renders it into txtNotification with
 * Html.fromHtml, while txtTime gets the time alone. Rows and item count both read the list handed
 * to the constructor, which is not copied.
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

import com.alrorio.sentry.Model.NotificationYesterdayResponse;
import com.alrorio.sentry.R;

import java.util.List;

public class NotificationYesterdayAdapter extends RecyclerView.Adapter<NotificationYesterdayAdapter.MyViewHolder> {
    /**
     * Only needed to look up colour resources while binding.
     */
    private Context context;
    /**
     * This is the same list object the caller passed in, so edits the caller makes appear after a
     * notify call.
     */
    private List<NotificationYesterdayResponse.Data> notificationListResponse;

    public NotificationYesterdayAdapter(Context context, List<NotificationYesterdayResponse.Data> notificationListResponse) {
        this.context = context;
        this.notificationListResponse = notificationListResponse;
    }

    @Override
    public NotificationYesterdayAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row view to the parent
        // itself.
        return new NotificationYesterdayAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notification_item, parent, false));
    }

    /**
     * Builds a font tag around text with the colour int in decimal form; for example ("Low", 42)
     * becomes <font color=42>Low</font>. The text is not escaped, so tags inside it are rendered
     * as markup.
     */
    private String getColoredSpanned(String text, int color) {
        @SuppressLint("ResourceType") String input = "<font color=" + color + ">" + text + "</font>";
        return input;
    }

    @Override
    public void onBindViewHolder(NotificationYesterdayAdapter.MyViewHolder holder, int position) {
        // Uncoloured urgency and warning are kept when the color value matches none of the
        // keywords; the color value itself must be non-null because contains is called on it.
        String urgency = notificationListResponse.get(position).getNotUrgency();
        String warning = notificationListResponse.get(position).getNotWarning();
        // The keyword is found with contains, and the first matching branch wins. If no keyword
        // matches, urgency and warning stay uncoloured.
        if (notificationListResponse.get(position).getNotColor().contains("green")) {
            urgency = getColoredSpanned(notificationListResponse.get(position).getNotUrgency(), context.getResources().getColor(R.color.notification_color_green));
            warning = getColoredSpanned(notificationListResponse.get(position).getNotWarning(), context.getResources().getColor(R.color.notification_color_green));
        } else if (notificationListResponse.get(position).getNotColor().contains("red")) {
            urgency = getColoredSpanned(notificationListResponse.get(position).getNotUrgency(), context.getResources().getColor(R.color.notification_color_red));
            warning = getColoredSpanned(notificationListResponse.get(position).getNotWarning(), context.getResources().getColor(R.color.notification_color_red));
        } else if (notificationListResponse.get(position).getNotColor().contains("orange")) {
            urgency = getColoredSpanned(notificationListResponse.get(position).getNotUrgency(), context.getResources().getColor(R.color.notification_color_orange));
            warning = getColoredSpanned(notificationListResponse.get(position).getNotWarning(), context.getResources().getColor(R.color.notification_color_orange));
        } else if (notificationListResponse.get(position).getNotColor().contains("gray")) {
            urgency = getColoredSpanned(notificationListResponse.get(position).getNotUrgency(), context.getResources().getColor(R.color.notification_color_gray));
            warning = getColoredSpanned(notificationListResponse.get(position).getNotWarning(), context.getResources().getColor(R.color.notification_color_gray));
        } else if (notificationListResponse.get(position).getNotColor().contains("light_blue")) {
            // Tested ahead of plain blue because "light_blue" contains "blue"; reversing the two
            // tests would give it the blue colour.
            urgency = getColoredSpanned(notificationListResponse.get(position).getNotUrgency(), context.getResources().getColor(R.color.notification_color_lightBlue));
            warning = getColoredSpanned(notificationListResponse.get(position).getNotWarning(), context.getResources().getColor(R.color.notification_color_lightBlue));
        } else if (notificationListResponse.get(position).getNotColor().contains("blue")) {
            // Catches every remaining value that contains blue, such as "dark_blue".
            urgency = getColoredSpanned(notificationListResponse.get(position).getNotUrgency(), context.getResources().getColor(R.color.notification_color_Blue));
            warning = getColoredSpanned(notificationListResponse.get(position).getNotWarning(), context.getResources().getColor(R.color.notification_color_Blue));
        }
        // The pieces are separated by spaces and getNotPond is wrapped in bold; with urgency High
        // and pond P1 the string continues "... <font ...>High</font>  <b>P1</b> ...".
        holder.txtNotification.setText(Html.fromHtml(notificationListResponse.get(position).getNotTime() + " "+ urgency + "  <b>" + notificationListResponse.get(position).getNotPond()+ "</b> " + notificationListResponse.get(position).getNotMessageBody()+" "+ notificationListResponse.get(position).getNotWarningMsg()+" " + warning + " " + notificationListResponse.get(position).getNotValue()));
        // txtTime repeats the time already placed at the start of the composed text.
        holder.txtTime.setText(notificationListResponse.get(position).getNotTime());

    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size, matching the positions onBindViewHolder indexes.
        return notificationListResponse.size();
    }

    /**
     * Finds the two TextViews once per inflated row; binding then only sets text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtNotification, txtTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtNotification = itemView.findViewById(R.id.txtNotification);
            txtTime = itemView.findViewById(R.id.txtTime);

        }
    }

}
