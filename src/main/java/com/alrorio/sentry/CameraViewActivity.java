/*
 * Shows a full-screen camera view that reads its stream address from the intent extra "CAMERA_URL"
 * and logs it. The toolbar back icon finishes the activity. The full-screen icon switches between
 * forced landscape and the system's own choice of orientation, and isOrientationFree remembers
 * which of the two is active.
 */
package com.alrorio.sentry;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrorio.sentry.Fragments.videos.VideoStreamPlayer;

public class CameraViewActivity extends AppCompatActivity {
    private VideoStreamPlayer streamPlayer;

    private String cameraUrl;
    private ImageView imgFullScreen, imgBack;
    private TextView toolbarText;
    /**
     * This is true while the system picks the orientation, and each tap flips it.
     */
    boolean isOrientationFree = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_view);

        // FLAG_FULLSCREEN hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
        toolbarSettings();

        // If the extra is absent, cameraUrl stays null and the log prints "null".
        if (getIntent() != null) {
            cameraUrl = getIntent().getStringExtra("CAMERA_URL");
        }

        Log.e("CameraViewActivity", "Camera URL: " + cameraUrl);


        imgFullScreen.setOnClickListener(view -> {
            // On the first tap the flag is true, so the screen locks to landscape and shows the
            // exit icon. A second tap unlocks it.
            if (isOrientationFree) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                imgFullScreen.setImageResource(R.drawable.ic_fullscreen_exit);
                isOrientationFree = false;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                imgFullScreen.setImageResource(R.drawable.ic_fullscreen);
                isOrientationFree = true;
            }
        });
    }

    private void initViews() {
        imgFullScreen = findViewById(R.id.imgFullScreen);
        imgBack = findViewById(R.id.imgBack);
        toolbarText = findViewById(R.id.txtTitle);
    }

    private void toolbarSettings() {
        imgBack.setOnClickListener(view -> finish());
        toolbarText.setText("Camera View");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
