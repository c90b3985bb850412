package com.alrorio.sentry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alrorio.sentry.Common.PreferenceHelper;

/**
 * Launcher: opens MainActivity when a user token is stored, otherwise LoginActivity, and closes
 * itself so Back does not return here.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        String token = PreferenceHelper.retriveData(getApplicationContext(), "userToken");
        Intent intent;
        if (!TextUtils.isEmpty(token)) {
            intent = new Intent(SplashScreenActivity.this, MainActivity.class);
        } else {
            intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
        }
        // A tapped push notification names the tab to open; MainActivity reads it.
        intent.putExtra("notificationFragment", getIntent().getStringExtra("notificationFragment"));
        startActivity(intent);
        finish();
    }
}
