/*
 * onReceive re-checks connectivity through NetWorkChecking on every broadcast and does not rely on
 * the intent's contents. When online, it closes a showing dialog. When offline, it builds a dialog
 * on the Activity found by unwrapping the receiver's context. The single dialog field is shared
 * across broadcasts, so each receiver instance shows at most one dialog at a time and builds a new
 * one after the old one closes.
 */
package com.alrorio.sentry.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.alrorio.sentry.R;

/**
 * Shows the no-internet dialog while the device is offline. Retry checks again and closes the
 * dialog once a connection is back. Connectivity broadcasts are sticky, so registering this
 * receiver while offline shows the dialog at once.
 */
public class NetworkChangeListener extends BroadcastReceiver {

    /**
     * This holds the last built dialog, which a later online broadcast or the Retry button
     * dismisses.
     */
    private AlertDialog dialog;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isOnline(context)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return;
        }
        // A dialog needs a live activity window.
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // A dialog that is already showing is kept, which keeps repeated offline broadcasts from
        // stacking dialogs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        View dialogView = LayoutInflater.from(activity).inflate(R.layout.check_layout_dialog, null);
        AppCompatButton btnRetry = dialogView.findViewById(R.id.btnRetry);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        dialog = builder.create();
        // Back and outside touches are disabled, so only Retry while online or a later online
        // broadcast closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent window background lets the custom layout's own shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnRetry.setOnClickListener(view -> {
            // Retry while still offline does nothing and leaves the dialog open.
            if (isOnline(activity)) {
                dialog.dismiss();
            }
        });
    }

    private Activity findActivity(Context context) {
        // Example: a ContextThemeWrapper around an Activity unwraps once to that Activity. A chain
        // that ends in a non-wrapper context without reaching an Activity returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private boolean isOnline(Context context) {
        String status = NetWorkChecking.getConnectivityStatusString(context);
        return status.equals(NetWorkChecking.WIFI_ENABLED) || status.equals(NetWorkChecking.MOBILE_DATA_ENABLED);
    }
}
