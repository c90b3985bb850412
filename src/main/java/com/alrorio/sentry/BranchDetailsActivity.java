/*
 * Shows one branch's gateways and sensors as two lists and lets the user open the screens that add
 * either kind. onCreate wires the views, shows a loading dialog, reads the branch id and user
 * token from PreferenceHelper, and asks ArmDisarmViewModel for the branch's status. When the
 * observed response arrives, its sensor and gateway lists are handed to setSensorAdapter and then
 * setGatewayAdapter, and each of them closes the dialog. onRestart makes the same request again,
 * so the lists are rebuilt whenever the screen comes back into view.
 */
package com.alrorio.sentry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrorio.sentry.Adapter.BranchGatewayAdapter;
import com.alrorio.sentry.Adapter.BranchSensorAdapter;
import com.alrorio.sentry.Common.CustomLoading;
import com.alrorio.sentry.Common.PreferenceHelper;
import com.alrorio.sentry.Model.StatusCheckResponse;
import com.alrorio.sentry.ViewModel.ArmDisarmViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class BranchDetailsActivity extends AppCompatActivity {

    private ImageView imgBack;
    private RecyclerView gatewayRecycler, sensorRecycler;
    private TextView branchName;
    private CustomLoading customLoading;
    private ArmDisarmViewModel armDisarmViewModel;
    /**
     * An id of 0 counts as no branch: getBranchGatewaySensor then makes no request and only
     * dismisses the loading dialog.
     */
    private int branchId;
    /**
     * The token is sent with every status request, together with the branch id.
     */
    private String token;
    private BranchGatewayAdapter adapter;
    private BranchSensorAdapter branchSensorAdapter;
    private FloatingActionButton fabGateway,fabSensor,fab;
    private CardView gatewayCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_details);

        initViews();
        // The dialog stays up until a response is handled or the branch id turns out to be 0.
        customLoading = new CustomLoading(BranchDetailsActivity.this);
        customLoading.showLoading("Loading...");

        branchId = PreferenceHelper.getIntValue(getApplicationContext());
        token = PreferenceHelper.retriveData(getApplication(),"userToken");
        armDisarmViewModel = new ViewModelProvider(this).get(ArmDisarmViewModel.class);
        getBranchGatewaySensor(branchId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from AddGateway / AddSensor: reload, so what they created shows.
        getBranchGatewaySensor(branchId);
    }

    private void getBranchGatewaySensor(int branchId) {
        // With id 0 no request is made, so both lists stay empty and the loading dialog goes.
        if (branchId != 0) {
            // The view model returns a result observed against this activity's lifecycle. Sensors
            // are set before gateways, and because both setters dismiss the dialog, the first one
            // to run closes it.
            armDisarmViewModel.emergencyStatusCheckResponse(token,branchId).observe(
                    this, statusCheckResponse -> {
                        if (statusCheckResponse != null) {
                            setSensorAdapter(statusCheckResponse.getSensorList());
                            setGatewayAdapter(statusCheckResponse.getGatewayList());
                        }
                    }
            );
        } else {
            customLoading.dismissLoading();
        }
    }

    private void setGatewayAdapter(List<StatusCheckResponse.Gateway> gatewayList) {
        customLoading.dismissLoading();

        // A null or empty gateway list hides both the list and the card around it. A later reload
        // with gateways makes both visible again.
        if (gatewayList == null || gatewayList.isEmpty()) {
            gatewayRecycler.setVisibility(View.GONE);
            gatewayCard.setVisibility(View.GONE);
        } else {
            gatewayRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            adapter = new BranchGatewayAdapter(gatewayList, getApplicationContext());
            gatewayRecycler.setHasFixedSize(true);
            gatewayRecycler.setAdapter(adapter);
            gatewayRecycler.setVisibility(View.VISIBLE);
            gatewayCard.setVisibility(View.VISIBLE);
        }
    }

    private void setSensorAdapter(List<StatusCheckResponse.Sensor> sensorList) {
        // Unlike gateways, an empty sensor list hides nothing and keeps whatever adapter the
        // recycler already had.
        if (sensorList != null && !sensorList.isEmpty()) {
            // Each reload builds a new layout manager and adapter, replacing the ones from the
            // previous response.
            sensorRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            branchSensorAdapter = new BranchSensorAdapter(sensorList, getApplicationContext());
            sensorRecycler.setHasFixedSize(true);
            sensorRecycler.setAdapter(branchSensorAdapter);
            customLoading.dismissLoading();
        } else {
            customLoading.dismissLoading();
        }
    }

    private void initViews() {
        gatewayRecycler = findViewById(R.id.gatewayRecycler);
        sensorRecycler = findViewById(R.id.sensorRecycler);

        branchName = findViewById(R.id.branchName);
        // The title is the branch name stored in preferences under "branchName".
        branchName.setText(PreferenceHelper.retriveData(getApplication(),"branchName"));
        imgBack = findViewById(R.id.imgBack);
        fabGateway = findViewById(R.id.fabAddGateway);
        fabSensor = findViewById(R.id.fabAddSensor);
        gatewayCard = findViewById(R.id.gatewayCard);

        imgBack.setOnClickListener(view -> finish());
        // Returning from either add screen triggers onRestart, which reloads both lists.
        fabGateway.setOnClickListener(view -> startActivity(new Intent(BranchDetailsActivity.this, AddGateway.class)));
        fabSensor.setOnClickListener(view -> startActivity(new Intent(BranchDetailsActivity.this, AddSensor.class)));
    }
}
