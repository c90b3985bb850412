/*
 * Hosts the app's bottom-navigation shell and starts two background lookups when it is created.
 * onCreate wires the bottom bar to the navigation host and jumps to the notification tab when the
 * launching intent carries the matching extra. It then asks Firebase Messaging for the device
 * token and runs an AccessToken request on a worker thread. Both lookups only log their outcome;
 * this class neither stores nor shows either result.
 */
package com.alrorio.sentry;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.alrorio.sentry.Service.AccessToken;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends AppCompatActivity {
    private AppBarConfiguration appBarConfiguration;
    private BottomNavigationView bottomNavView;
    private NavController navController;
    private final int MY_REQUEST_CODE = 11;
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNavView = findViewById(R.id.bottomNavView);

        // These destinations count as top-level, so once this configuration is applied to an app
        // bar, moving between them shows no up arrow.
        appBarConfiguration = new AppBarConfiguration.Builder(R.id.navigation_security,
                R.id.navigation_temp, R.id.navigation_profile, R.id.detailsFragment, R.id.navigation_notification,
                R.id.navigation_more, R.id.energyUsagesFragment)
                .build();

        navController = Navigation.findNavController(this, R.id.navHostFragment);
        // Tapping a bottom-bar item navigates to the destination with the same id, and navigation
        // from elsewhere moves the checked item to match.
        NavigationUI.setupWithNavController(bottomNavView, navController);
        // Opened from a push notification (through SplashScreenActivity): show the Activities tab.
        if ("ActivityFragment".equals(getIntent().getStringExtra("notificationFragment"))) {
            // setSelectedItemId fires the bar's listener, so this navigates exactly as a tap on
            // the tab would.
            bottomNavView.setSelectedItemId(R.id.navigation_notification);
        }

        //Firebase messaging token
        initFirebaseToken();

        //Access token
        initAuth2Receiver();
    }

    private void initFirebaseToken() {
        // Task listeners run on the main thread by default; the token is only checked for
        // emptiness and logged.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> {
                    if (!TextUtils.isEmpty(token)) {
                        Log.d("TAG", "retrieve token successful");
                    } else {
                        Log.w("TAG", "token should not be null...");
                    }
                })
                .addOnFailureListener(e -> {
                    Log.e("TAG", "Failed to retrieve token", e);
                })
                .addOnCanceledListener(() -> {
                    Log.w("TAG", "Token retrieval was canceled");
                })
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.v("TAG", "Token retrieval completed");
                    } else {
                        Log.e("TAG", "Token retrieval failed");
                    }
                });
    }

    private void initAuth2Receiver() {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            AccessToken accessToken = new AccessToken();
            accessToken.getAccessToken();
            // Posted only after getAccessToken returns normally; its result is not examined, so
            // this line records that the call finished.
            runOnUiThread(() -> {
                Log.d("Receive", "Access token successful");
            });
        });
        // The thread ends once this one task is done.
        executorService.shutdown();
    }
}
