/*
 * Lists security notifications in rows of layout_video, marks each row with an icon picked from
 * its URL's file extension, and opens the attached media when a row is tapped. A video URL starts
 * PlayerActivity with the URL as the video_url extra. An image URL alternates between opening a
 * zoomable dialog loaded by Picasso and hiding imageLayout, tracked by a flag created on each
 * bind. searchTag waits 500 ms on a Timer thread, filters a snapshot taken at construction by
 * branch address or creation time, then swaps the displayed list on the main thread; cancelTimer
 * stops the latest pending search.
 */
package com.alrorio.sentry.Adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alrorio.sentry.Model.SecurityNotificationResponse;
import com.alrorio.sentry.PlayerActivity;
import com.alrorio.sentry.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class SecurityNotificationAdapter extends RecyclerView.Adapter<SecurityNotificationAdapter.MyViewHolder> {
    private Context context;
    /**
     * securityNotificationResponse is the displayed list and is replaced by each search;
     * searchNotification is the fixed copy that searches read.
     */
    private List<SecurityNotificationResponse.Data> securityNotificationResponse, searchNotification;
    /**
     * Holds only the timer of the latest searchTag call, the one cancelTimer reaches.
     */
    private Timer timer;

    public SecurityNotificationAdapter(Context context, List<SecurityNotificationResponse.Data> securityNotificationResponse) {
        this.context = context;
        this.securityNotificationResponse = securityNotificationResponse;
        searchNotification = new ArrayList<>();
        // A snapshot of the entries at construction, so later edits to the caller's list do not
        // change what a search returns.
        searchNotification.addAll(securityNotificationResponse);
    }

    @Override
    public SecurityNotificationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SecurityNotificationAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video, parent, false));
    }

    private String getColoredSpanned(String text, int color) {
        @SuppressLint("ResourceType") String input = "<font color=" + color + ">" + text + "</font>";
        return input;
    }

    @Override
    public void onBindViewHolder(SecurityNotificationAdapter.MyViewHolder holder, int position) {
        // Messages are always coloured with the red notification colour.
        String coloredMessage = getColoredSpanned(securityNotificationResponse.get(position).getMessage(), context.getResources().getColor(R.color.notification_color_red));

        // The three icons are fetched on each bind and handed to setCompoundDrawableAndVisibility,
        // which shows one of them or none.
        Drawable drawableImage = ContextCompat.getDrawable(context, R.drawable.cam);
        Drawable drawableSecurity = ContextCompat.getDrawable(context, R.drawable.security);
        Drawable drawableVideo = ContextCompat.getDrawable(context, R.drawable.ic_camera);

        // Time, store and branch address are bold, followed by the coloured message, as in
        // "<b>time, store, address</b>, <font ...>message</font>".
        String formattedText = "<b>" + securityNotificationResponse.get(position).getCreatedAt() + ", " + securityNotificationResponse.get(position).getStore() + ", " + securityNotificationResponse.get(position).getBranchAddress() + "</b>, " + coloredMessage;

        holder.txtName.setText(Html.fromHtml(formattedText));
        String url = securityNotificationResponse.get(position).getUrl();
        // A fresh flag is made on each bind and captured by the click listener, so the image
        // toggle starts over in the closed state whenever the row is bound again, including when a
        // recycled holder shows another entry.
        AtomicBoolean isImageLayoutVisible = new AtomicBoolean(false);

        setCompoundDrawableAndVisibility(holder, url, drawableImage, drawableSecurity, drawableVideo);

        // The listener captures url and the flag from this bind and replaces any listener left
        // from a previous bind of the same holder.
        holder.itemView.setOnClickListener(v -> handleItemClick(holder, url, isImageLayoutVisible));
    }

    /**
     * A non-empty URL with an unlisted extension gets neither an icon nor the arrow.
     */
    private void setCompoundDrawableAndVisibility(MyViewHolder holder, String url, Drawable drawableImage, Drawable drawableSecurity, Drawable drawableVideo) {
        // A null or empty URL means no media, so the security icon is shown and the arrow is
        // hidden.
        if (url != null && !url.isEmpty()) {
            // Video suffixes are checked first; the two suffix lists share no entry, so the order
            // does not change the outcome.
            if (isVideoFile(url)) {
                holder.txtName.setCompoundDrawablesWithIntrinsicBounds(drawableVideo, null, null, null);
                holder.imgRightArrowFAQ.setVisibility(View.VISIBLE);
            } else if (isImageFile(url)) {
                holder.txtName.setCompoundDrawablesWithIntrinsicBounds(drawableImage, null, null, null);
                holder.imgRightArrowFAQ.setVisibility(View.VISIBLE);
            } else {
                holder.txtName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.imgRightArrowFAQ.setVisibility(View.GONE);
            }
        } else {
            holder.txtName.setCompoundDrawablesWithIntrinsicBounds(drawableSecurity, null, null, null);
            holder.imgRightArrowFAQ.setVisibility(View.GONE);
        }
    }

    /**
     * Case-sensitive suffix test: "clip.mp4" is a video, but "clip.MP4" or "clip.mp4?x=1" is not.
     */
    private boolean isVideoFile(String url) {
        return url.endsWith(".avi") || url.endsWith(".mp4") || url.endsWith(".mov") || url.endsWith(".mkv");
    }

    /**
     * Same case-sensitive suffix rule: "photo.jpeg" matches, "photo.PNG" does not.
     */
    private boolean isImageFile(String url) {
        return url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jpeg");
    }

    private void handleItemClick(MyViewHolder holder, String url, AtomicBoolean isImageLayoutVisible) {
        // imageView is made visible on every tap, before the URL is checked, even when the URL is
        // empty.
        holder.imageView.setVisibility(View.VISIBLE);
        // A null or empty URL does nothing further.
        if (url != null && !url.isEmpty()) {
            if (isVideoFile(url)) {
                holder.imageLayout.setVisibility(View.GONE);
                Intent intent = new Intent(context, PlayerActivity.class);
                // The URL travels under the extra key "video_url", so the receiving screen has to
                // read that exact key.
                intent.putExtra("video_url", url);
                context.startActivity(intent);
            } else if (isImageFile(url)) {
                toggleImageLayoutVisibility(holder, url, isImageLayoutVisible);
            } else {
                // Reached for a non-empty URL whose suffix is in neither list, the same case that
                // shows no icon.
                Toast.makeText(context, "Unsupported file format", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Clicks alternate. The first opens the popup and sets the flag, the second only hides
     * imageLayout and clears it, and the third opens the popup again.
     */
    private void toggleImageLayoutVisibility(MyViewHolder holder, String url, AtomicBoolean isImageLayoutVisible) {
        // With the flag set, the tap only hides imageLayout and opens nothing.
        if (isImageLayoutVisible.get()) {
            holder.imageLayout.setVisibility(View.GONE);
            isImageLayoutVisible.set(false);
        } else {
            showImagePopup(holder, url);
            isImageLayoutVisible.set(true);
        }
    }

    private void showImagePopup(MyViewHolder holder, String imageUrl) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The views below are looked up on the dialog, so setContentView must come first for them
        // to exist.
        dialog.setContentView(R.layout.layout_zoomable_image);

        PhotoView photoView = dialog.findViewById(R.id.photo_view);
        ImageButton closeButton = dialog.findViewById(R.id.close_button);
        TextView txt_title = dialog.findViewById(R.id.txt_title);
        // The title copies the row's styled text, including the bold parts and the coloured
        // message.
        txt_title.setText(holder.txtName.getText());
        // Picasso loads asynchronously; this first load has no callback, and the later load into
        // the same PhotoView carries the success and error handling.
        Picasso.get().load(imageUrl).into(photoView);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // On error the dialog is closed and a toast is shown; on success the load is only logged.
        Picasso.get().load(imageUrl).into(photoView, new Callback() {
            @Override
            public void onSuccess() {
                Log.e("Picasso", "Image loaded successfully: " + imageUrl);
            }

            @Override
            public void onError(Exception e) {
                Log.e("Picasso", "Error loading image: " + imageUrl, e);
                Toast.makeText(context, "Error loading image", Toast.LENGTH_SHORT).show();
                dialog.dismiss(); // Dismiss the dialog if the image fails to load
            }
        });
        // The dialog is shown at once, while the image may still be loading.
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, which a search may have narrowed.
        return securityNotificationResponse.size();
    }

    public void searchTag(final String searchKeyword) {
        // Each call makes a new Timer, so several calls within 500 ms each run their own search,
        // and the last one posted sets the list.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Perform the search operation on a background thread
                List<SecurityNotificationResponse.Data> found;
                // A blank or whitespace-only keyword brings back the whole snapshot.
                if (searchKeyword.trim().isEmpty()) {
                    found = searchNotification;
                } else {
                    ArrayList<SecurityNotificationResponse.Data> filteredData = new ArrayList<>();
                    for (SecurityNotificationResponse.Data data : searchNotification) {
                        // Case-insensitive substring match on branch address, then on creation
                        // time, and the else-if keeps an entry at most once; for example, keyword
                        // "ab" matches an address containing "AB". getBranchAddress and
                        // getCreatedAt must not return null.
                        if (data.getBranchAddress().toLowerCase().contains(searchKeyword.toLowerCase())) {
                            filteredData.add(data);
                        } else if (data.getCreatedAt().toLowerCase().contains(searchKeyword.toLowerCase())) {
                            filteredData.add(data);
                        }
                    }
                    found = filteredData;
                }

                // Swap the list and update the UI on the main thread, where the rows are bound
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The assignment runs together with notifyDataSetChanged on the main
                        // thread, where the rows are read.
                        securityNotificationResponse = found;
                        notifyDataSetChanged();
                    }
                });
            }
        }, 500);
    }

    /**
     * Cancels only the latest timer: a search not yet started is dropped, and one already running
     * still posts its result.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Caches the row views; clicks change imageLayout and imageView, and the URL type decides
     * imgRightArrowFAQ.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout imageLayout;
        TextView txtName;
        ImageView imageView, imgRightArrowFAQ;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            imageView = itemView.findViewById(R.id.imageView);
            imageLayout = itemView.findViewById(R.id.imageLayout);
            imgRightArrowFAQ = itemView.findViewById(R.id.imgRightArrowFAQ);
        }
    }
}
