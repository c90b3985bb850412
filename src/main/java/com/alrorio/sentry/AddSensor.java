/*
 * Fetches the sensor types into a spinner when the screen opens, then validates five text fields
 * in on-screen order plus a type choice. The filled fields, the chosen type's id and the stored
 * branch id go out as a SensorAddRequest through ArmDisarmViewModel. The branch id and token are
 * read from PreferenceHelper before any call. A loading dialog covers both the type fetch and the
 * submission, and only status 200 closes the screen.
 */
package com.alrorio.sentry;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.lifecycle.ViewModelProvider;

import com.alrorio.sentry.Common.CustomLoading;
import com.alrorio.sentry.Common.PreferenceHelper;
import com.alrorio.sentry.Model.SensorAddRequest;
import com.alrorio.sentry.Model.SensorTypeResponse;
import com.alrorio.sentry.ViewModel.ArmDisarmViewModel;

import java.util.List;

/**
 * Form that adds a sensor to the branch stored by the Security tab (the preferences int slot). The
 * sensor types come from the server.
 */
public class AddSensor extends AppCompatActivity {

    private AppCompatEditText editTextName, editTextSensorNumber, editTextSerialNumber, editTextLocation, editTextGatewayNumber;
    private AppCompatSpinner sensorTypeSpinner;
    private AppCompatButton submitButton;
    private TextView branchNameTextView;
    private ImageView imgBack;
    private CustomLoading customLoading;
    private ArmDisarmViewModel armDisarmViewModel;
    /**
     * Read once in onCreate, so a later change to the stored branch is not seen by this open form.
     */
    private int branchId;
    /**
     * The same token authorises both the type fetch and the add call.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sensor);

        customLoading = new CustomLoading(AddSensor.this);
        armDisarmViewModel = new ViewModelProvider(this).get(ArmDisarmViewModel.class);
        branchId = PreferenceHelper.getIntValue(getApplicationContext());
        token = PreferenceHelper.retriveData(getApplication(), "userToken");
        initViews();
        // The type fetch runs after initViews, because it fills sensorTypeSpinner, which must
        // already be found.
        getSensorTypeList();
    }

    private void initViews() {
        editTextName = findViewById(R.id.editTextName);
        editTextSensorNumber = findViewById(R.id.editTextSensorNumber);
        editTextSerialNumber = findViewById(R.id.editTextSerialNumber);
        editTextLocation = findViewById(R.id.editTextLocation);
        editTextGatewayNumber = findViewById(R.id.editTextGatewayNumber);
        sensorTypeSpinner = findViewById(R.id.sensorTypeSpinner);
        submitButton = findViewById(R.id.submitButton);
        branchNameTextView = findViewById(R.id.branchNameTextView);
        imgBack = findViewById(R.id.imgBack);

        branchNameTextView.setText(PreferenceHelper.retriveData(getApplication(), "branchName"));
        imgBack.setOnClickListener(view -> finish());
        submitButton.setOnClickListener(view -> addSensor());
    }

    private void getSensorTypeList() {
        // The loading dialog blocks the form until the type list arrives or fails.
        customLoading.showLoading("Loading...");
        armDisarmViewModel.sensorTypeResponse(token).observe(this, sensorTypeResponse -> {
            if (sensorTypeResponse != null) {
                setSensorTypeList(sensorTypeResponse.getData());
            } else {
                Toast.makeText(AddSensor.this, "Sensor Type Not Found", Toast.LENGTH_SHORT).show();
            }
            // The dismissal runs after either branch, so the form becomes usable even when no
            // types were loaded.
            customLoading.dismissLoading();
        });
    }

    /**
     * ArrayAdapter labels each row with the type's toString, its name.
     */
    private void setSensorTypeList(List<SensorTypeResponse.Data> data) {
        // The spinner holds the Data objects themselves, so addSensor can cast the selected item
        // back and read its id.
        ArrayAdapter<SensorTypeResponse.Data> arrayAdapter = new ArrayAdapter<>(
                AddSensor.this, R.layout.custom_item, data);
        // The closed spinner and its open dropdown rows use different layouts.
        arrayAdapter.setDropDownViewResource(R.layout.layout_spinner_dropdown);
        sensorTypeSpinner.setAdapter(arrayAdapter);
    }

    private void addSensor() {
        String name = editTextName.getText().toString().trim();
        // Trimming makes a field that holds only spaces count as empty.
        String sensorNumber = editTextSensorNumber.getText().toString().trim();
        String serialNumber = editTextSerialNumber.getText().toString().trim();
        String location = editTextLocation.getText().toString().trim();
        String gatewayNumber = editTextGatewayNumber.getText().toString().trim();
        // getSelectedItem returns null while the spinner has no adapter or no rows.
        SensorTypeResponse.Data sensorType = (SensorTypeResponse.Data) sensorTypeSpinner.getSelectedItem();
        String error_txt = "Required!!";

        // The first empty field, top to bottom, gets the error and the focus.
        if (name.isEmpty()) {
            editTextName.requestFocus();
            editTextName.setError(error_txt);
        } else if (sensorNumber.isEmpty()) {
            editTextSensorNumber.requestFocus();
            editTextSensorNumber.setError(error_txt);
        } else if (serialNumber.isEmpty()) {
            editTextSerialNumber.requestFocus();
            editTextSerialNumber.setError(error_txt);
        } else if (location.isEmpty()) {
            editTextLocation.requestFocus();
            editTextLocation.setError(error_txt);
        } else if (gatewayNumber.isEmpty()) {
            editTextGatewayNumber.requestFocus();
            editTextGatewayNumber.setError(error_txt);
        } else if (sensorType == null) {
            // No type list was loaded, so there is nothing to choose from.
            Toast.makeText(AddSensor.this, "Sensor Type Not Found", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is non-cancelable, which keeps a second submission from starting while
            // the first is pending.
            customLoading.showLoading("Loading...");
            SensorAddRequest request = new SensorAddRequest();
            request.setName(name);
            request.setSensorNumber(sensorNumber);
            request.setSerialNumber(serialNumber);
            request.setLocation(location);
            request.setGatewayNumber(gatewayNumber);
            // Only the type's id is sent; its displayed name stays on the client.
            request.setSensorType(sensorType.getId());
            // The sensor is tied to the branch id from preferences, not to any typed field.
            request.setStoreId(branchId);

            // Each submission gets a new request and observer, bound to this activity's lifecycle.
            armDisarmViewModel.sensorAddResponse(token, request).observe(this, sensorAddResponse -> {
                // The dialog is dismissed before any outcome is handled.
                customLoading.dismissLoading();
                if (sensorAddResponse != null) {
                    Toast.makeText(AddSensor.this, sensorAddResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    // Only a created sensor closes the form; any other code keeps the input for
                    // another try.
                    if (sensorAddResponse.getStatusCode() == 200) {
                        finish();
                    }
                } else {
                    // A null response is treated as a failed call and shows a fixed message,
                    // because there is no server text.
                    Toast.makeText(AddSensor.this, "Failed!!!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
