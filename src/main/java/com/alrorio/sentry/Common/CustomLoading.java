package com.alrorio.sentry.Common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.alrorio.sentry.R;

/**
 * One modal loading dialog per instance. Showing it again while it is up only updates the text,
 * and dismissing it when it is not up does nothing.
 */
public class CustomLoading {

    private final Context context;
    private Dialog dialog;
    private TextView txtMessage;

    public CustomLoading(Context context) {
        this.context = context;
    }

    public void showLoading(String message) {
        if (isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_loading);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            txtMessage = dialog.findViewById(R.id.txtMessage);
        }
        txtMessage.setText(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing() && !isDestroyed()) {
            dialog.dismiss();
        }
    }

    private boolean isFinishing() {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    /** A destroyed activity's window is gone, so its dialog can no longer be dismissed. */
    private boolean isDestroyed() {
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }
}
