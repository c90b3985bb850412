/*
 * Wraps store-security calls of ApiService as LiveData: each method prefixes the token, enqueues
 * the call and returns at once, before any reply. The value arrives later from a Retrofit callback
 * run on the main thread through RetrofitClient's executor, which matters because
 * LiveData.setValue throws off that thread. All methods share one ApiService, and none keeps state
 * or caches a result, so each call hits the network again. Because an error reply and a network
 * failure both end as null, an observer cannot tell them apart, nor read the error body or
 * Throwable, which are dropped.
 */
package com.alrorio.sentry.Repo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrorio.sentry.Model.AccessControlRequest;
import com.alrorio.sentry.Model.AccessControlResponse;
import com.alrorio.sentry.Model.AccessControlStatusResponse;
import com.alrorio.sentry.Model.AlarmStopResponse;
import com.alrorio.sentry.Model.ArmDisarmRequest;
import com.alrorio.sentry.Model.ArmDisarmResponse;
import com.alrorio.sentry.Model.BranchListResponse;
import com.alrorio.sentry.Model.BranchListResponseNew;
import com.alrorio.sentry.Model.GatewayAddRequest;
import com.alrorio.sentry.Model.GatewayAddResponse;
import com.alrorio.sentry.Model.ScheduleTimeRequest;
import com.alrorio.sentry.Model.ScheduleTimeResponse;
import com.alrorio.sentry.Model.SensorAddRequest;
import com.alrorio.sentry.Model.SensorAddResponse;
import com.alrorio.sentry.Model.SensorTypeResponse;
import com.alrorio.sentry.Model.StatusCheckResponse;
import com.alrorio.sentry.Network.ApiService;
import com.alrorio.sentry.Network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each call returns a fresh LiveData that gets one value when the request ends: the body on a
 * 2xx reply, null on an error reply or a network failure.
 * Callers pass the bare token; the "Bearer " scheme is added here.
 * Covers the Security tab: stores, their status, arming, schedule, notification control and
 * gateway/sensor creation.
 */
public class ArmDisarmRepo {
    private static final String TAG = "ArmDisarmRepo";
    /**
     * Obtained at construction from RetrofitClient's cached instance, so every repo shares one
     * ApiService and Retrofit.
     */
    private final ApiService apiService = RetrofitClient.getApiService();

    /**
     * Sends the request for store_id with the given token; returns before the reply, so the
     * returned LiveData holds no value and getValue is null until the callback fires.
     */
    public LiveData<ArmDisarmResponse> getArmDisarm(String auth_token, int store_id, ArmDisarmRequest request) {
        MutableLiveData<ArmDisarmResponse> data = new MutableLiveData<>();
        // Plain concatenation: token "abc" becomes "Bearer abc", and a null token becomes "Bearer
        // null" rather than failing here.
        String b_token = "Bearer " + auth_token;

        // enqueue runs the call on OkHttp's threads; exactly one of onResponse or onFailure
        // follows for this call.
        apiService.getArmDisarmStatus(b_token, store_id, request).enqueue(new Callback<ArmDisarmResponse>() {

            @Override
            public void onResponse(Call<ArmDisarmResponse> call, Response<ArmDisarmResponse> response) {
                // isSuccessful means a status from 200 to 299; for 204 or 205 Retrofit gives a
                // null body, so even success can deliver null.
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    // The error body is not read, so the server's message for a 4xx or 5xx does
                    // not reach the observer.
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<ArmDisarmResponse> call, Throwable t) {
                // Covers no connection, timeouts and bodies Gson cannot parse; t is dropped.
                data.setValue(null);
            }
        });

        // A new object per call, so observers of an earlier call never see this result.
        return data;
    }

    /**
     * Same flow as getArmDisarm but with no request body; only the token and store_id go to
     * alarmStop.
     */
    public LiveData<AlarmStopResponse> alarmStopResponse(String auth_token, int store_id) {
        MutableLiveData<AlarmStopResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.alarmStop(b_token, store_id).enqueue(new Callback<AlarmStopResponse>() {

            @Override
            public void onResponse(Call<AlarmStopResponse> call, Response<AlarmStopResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<AlarmStopResponse> call, Throwable t) {
                // An observer gets null whether the stop call failed to arrive or the server
                // refused it.
                data.setValue(null);
            }
        });

        // LiveData keeps this value, so an observer that attaches after the reply still receives
        // it.
        return data;
    }

    /**
     * No store id is passed here; whatever the server needs beyond the token travels in
     * AccessControlRequest.
     */
    public LiveData<AccessControlResponse> getAccessControl(String auth_token, AccessControlRequest request) {
        MutableLiveData<AccessControlResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.getAccessStatus(b_token, request).enqueue(new Callback<AccessControlResponse>() {

            @Override
            public void onResponse(Call<AccessControlResponse> call, Response<AccessControlResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<AccessControlResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }

    /**
     * Sends the start and end strings of ScheduleTimeRequest for store_id as given; no time
     * parsing or order check is done here.
     */
    public LiveData<ScheduleTimeResponse> scheduleTimeResponse(String auth_token, int store_id, ScheduleTimeRequest request) {
        MutableLiveData<ScheduleTimeResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.scheduleTime(b_token, store_id, request).enqueue(new Callback<ScheduleTimeResponse>() {

            @Override
            public void onResponse(Call<ScheduleTimeResponse> call, Response<ScheduleTimeResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    // A reply outside 2xx, such as a 400 or 422, also yields null.
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<ScheduleTimeResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }

    /**
     * Posts the SensorAddRequest as built by the caller; fields never set are absent from the JSON
     * and the int ones go as 0.
     */
    public LiveData<SensorAddResponse> sensorAddResponse(String auth_token, SensorAddRequest request) {
        MutableLiveData<SensorAddResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.getSensorResponse(b_token, request).enqueue(new Callback<SensorAddResponse>() {

            @Override
            public void onResponse(Call<SensorAddResponse> call, Response<SensorAddResponse> response) {
                // A 2xx body still carries statusCode and message, which the caller must check
                // itself; this method does not inspect them.
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<SensorAddResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }

    /**
     * Gateway counterpart of sensorAddResponse, with the same null rules.
     */
    public LiveData<GatewayAddResponse> gatewayResponse(String auth_token, GatewayAddRequest request) {
        MutableLiveData<GatewayAddResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.getGatewayResponse(b_token, request).enqueue(new Callback<GatewayAddResponse>() {

            @Override
            public void onResponse(Call<GatewayAddResponse> call, Response<GatewayAddResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<GatewayAddResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }

    /**
     * Fetches StatusCheckResponse for store_id; its boxed fields may be null even inside a
     * non-null body.
     */
    public LiveData<StatusCheckResponse> emergencyStatusCheckResponse(String auth_token, int store_id) {
        MutableLiveData<StatusCheckResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.emergencyStatusCheckResponse(b_token, store_id).enqueue(new Callback<StatusCheckResponse>() {

            @Override
            public void onResponse(Call<StatusCheckResponse> call, Response<StatusCheckResponse> response) {
                // A 2xx with an unparseable body never reaches here; Gson's error goes to
                // onFailure instead.
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<StatusCheckResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }

    /**
     * Token-only status read, without store id or request body.
     */
    public LiveData<AccessControlStatusResponse> accessControlStatusResponse(String auth_token) {
        MutableLiveData<AccessControlStatusResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.getAccessControlStatus(b_token).enqueue(new Callback<AccessControlStatusResponse>() {

            @Override
            public void onResponse(Call<AccessControlStatusResponse> call, Response<AccessControlStatusResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<AccessControlStatusResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }

    /**
     * Loads the sensor types whose ids SensorAddRequest.setSensorType takes.
     */
    public LiveData<SensorTypeResponse> sensorTypeResponse(String auth_token) {
        MutableLiveData<SensorTypeResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.getSensorType(b_token).enqueue(new Callback<SensorTypeResponse>() {

            @Override
            public void onResponse(Call<SensorTypeResponse> call, Response<SensorTypeResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<SensorTypeResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }

    /**
     * Token-only store list read; the reply type is BranchListResponse, shared with
     * energyBranchListResponse.
     */
    public LiveData<BranchListResponse> branchListResponse(String auth_token) {
        MutableLiveData<BranchListResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.branchList(b_token).enqueue(new Callback<BranchListResponse>() {

            @Override
            public void onResponse(Call<BranchListResponse> call, Response<BranchListResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<BranchListResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }

    /**
     * Paged store list: page is forwarded to branchListNew unchanged, with no range check, and
     * each page needs its own call and yields its own LiveData.
     */
    public LiveData<BranchListResponseNew> branchListResponseNew(String auth_token, int page) {
        MutableLiveData<BranchListResponseNew> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.branchListNew(b_token, page).enqueue(new Callback<BranchListResponseNew>() {

            @Override
            public void onResponse(Call<BranchListResponseNew> call, Response<BranchListResponseNew> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<BranchListResponseNew> call, Throwable t) {
                // A failed page yields null for that page only; earlier pages' LiveData keep their
                // values.
                data.setValue(null);
            }
        });

        return data;
    }

    /**
     * The stores that have energy meters, in the same shape as branchListResponse.
     */
    public LiveData<BranchListResponse> energyBranchListResponse(String auth_token) {
        // Same reply type as branchListResponse, so one observer can handle either result; only
        // the endpoint differs.
        MutableLiveData<BranchListResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.energyBranchList(b_token).enqueue(new Callback<BranchListResponse>() {

            @Override
            public void onResponse(Call<BranchListResponse> call, Response<BranchListResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<BranchListResponse> call, Throwable t) {
                // As in the other methods, the failure cause is not kept.
                data.setValue(null);
            }
        });

        return data;
    }
}
