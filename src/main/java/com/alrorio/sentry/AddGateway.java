/*
 * Validates four text fields in on-screen order and, once all are filled, sends a
 * GatewayAddRequest through ArmDisarmViewModel. The request carries the branch id and user token
 * that onCreate reads from PreferenceHelper. A loading dialog stays up from submission until the
 * returned LiveData reports. The server's message is always shown as a toast, and only status 200
 * closes the screen.
 */
package com.alrorio.sentry;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.ViewModelProvider;

import com.alrorio.sentry.Common.CustomLoading;
import com.alrorio.sentry.Common.PreferenceHelper;
import com.alrorio.sentry.Model.GatewayAddRequest;
import com.alrorio.sentry.ViewModel.ArmDisarmViewModel;

/**
 * Form that adds a gateway to the branch stored by the Security tab (the preferences int slot).
 */
public class AddGateway extends AppCompatActivity {

    private AppCompatEditText editTextName, editTextGatewayNumber, editTextSerialNumber, editTextLocation;
    private AppCompatButton submitButton;
    private TextView branchNameTextView;
    private ImageView imgBack;
    private CustomLoading customLoading;
    private ArmDisarmViewModel armDisarmViewModel;
    /**
     * Read once in onCreate, so a branch picked elsewhere after this screen opens is not used
     * until the screen is created again.
     */
    private int branchId;
    /**
     * The token is passed with every view-model call this screen makes.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gateway);

        customLoading = new CustomLoading(AddGateway.this);
        armDisarmViewModel = new ViewModelProvider(this).get(ArmDisarmViewModel.class);
        branchId = PreferenceHelper.getIntValue(getApplicationContext());
        token = PreferenceHelper.retriveData(getApplication(), "userToken");
        // initViews runs after branchId and token are set, because the submit listener it installs
        // sends both.
        initViews();
    }

    private void initViews() {
        editTextName = findViewById(R.id.editTextName);
        editTextGatewayNumber = findViewById(R.id.editTextGatewayNumber);
        editTextSerialNumber = findViewById(R.id.editTextSerialNumber);
        editTextLocation = findViewById(R.id.editTextLocation);
        submitButton = findViewById(R.id.submitButton);
        branchNameTextView = findViewById(R.id.branchNameTextView);
        imgBack = findViewById(R.id.imgBack);

        // The branch name shows the user which branch the new gateway will belong to.
        branchNameTextView.setText(PreferenceHelper.retriveData(getApplication(), "branchName"));
        imgBack.setOnClickListener(view -> finish());
        submitButton.setOnClickListener(view -> addGateway());
    }

    private void addGateway() {
        // Trimming makes a field that holds only spaces count as empty.
        String name = editTextName.getText().toString().trim();
        String gatewayNumber = editTextGatewayNumber.getText().toString().trim();
        String serialNumber = editTextSerialNumber.getText().toString().trim();
        String location = editTextLocation.getText().toString().trim();
        // The same message marks whichever field fails, and at most one field is flagged per tap.
        String error_txt = "Required!!";

        // The first empty field, top to bottom, gets the error and the focus.
        if (name.isEmpty()) {
            editTextName.requestFocus();
            editTextName.setError(error_txt);
        } else if (gatewayNumber.isEmpty()) {
            editTextGatewayNumber.requestFocus();
            editTextGatewayNumber.setError(error_txt);
        } else if (serialNumber.isEmpty()) {
            editTextSerialNumber.requestFocus();
            editTextSerialNumber.setError(error_txt);
        } else if (location.isEmpty()) {
            editTextLocation.requestFocus();
            editTextLocation.setError(error_txt);
        } else {
            // The dialog is non-cancelable, which keeps the user from submitting again while the
            // request is pending.
            customLoading.showLoading("Loading...");
            GatewayAddRequest request = new GatewayAddRequest();
            request.setName(name);
            request.setGatewayNumber(gatewayNumber);
            request.setSerialNumber(serialNumber);
            request.setLocation(location);
            // The gateway is tied to the branch id read from preferences, not to anything typed in
            // the form.
            request.setStoreId(branchId);

            // Each successful validation starts a new request with its own observer, bound to this
            // activity's lifecycle so that callbacks stop once the activity is destroyed.
            armDisarmViewModel.gatewayAddResponse(token, request).observe(this, gatewayAddResponse -> {
                // The dialog is dismissed before any outcome, so it never stays up after a reply.
                customLoading.dismissLoading();
                if (gatewayAddResponse != null) {
                    Toast.makeText(AddGateway.this, gatewayAddResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    // Only a created gateway closes the form; any other code keeps the input for
                    // another try.
                    if (gatewayAddResponse.getStatusCode() == 200) {
                        finish();
                    }
                } else {
                    // A null response is treated as a failed call and shows a fixed message,
                    // because there is no server text to show.
                    Toast.makeText(AddGateway.this, "Failed!!!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
