/*
 * Wraps two backend calls, sending a one-time code and sending the code that confirms an arm or
 * disarm, each turning a Retrofit callback into a LiveData the caller observes. Both methods share
 * the single ApiService taken when the repository is built. A caller must observe the returned
 * LiveData, since the method returns before any reply comes.
 */
package com.alrorio.sentry.Repo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrorio.sentry.Model.SendOTPArmRequest;
import com.alrorio.sentry.Model.SendOTPArmResponse;
import com.alrorio.sentry.Model.SendOTPRequest;
import com.alrorio.sentry.Model.SendOTPResponse;
import com.alrorio.sentry.Network.ApiService;
import com.alrorio.sentry.Network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each call returns a fresh LiveData that gets one value when the request ends: the body on a
 * 2xx reply, null on an error reply or a network failure.
 */
public class SendOTPRepo {
    private static final String TAG = "SendOTPRepo";
    /**
     * Taken once per repository instance; every request from both methods goes through this one
     * service.
     */
    private final ApiService apiService = RetrofitClient.getApiService();

    public LiveData<SendOTPResponse> sendOTPResponse(SendOTPRequest request) {
        MutableLiveData<SendOTPResponse> data = new MutableLiveData<>();

        // enqueue returns at once, so the LiveData below is returned still empty and an observer
        // hears nothing until one of these callbacks runs.
        apiService.sendOTPResponse(request).enqueue(new Callback<SendOTPResponse>() {

            @Override
            public void onResponse(Call<SendOTPResponse> call, Response<SendOTPResponse> response) {
                if (response.isSuccessful()) {
                    // setValue rather than postValue works because Retrofit on Android runs these
                    // callbacks on the main thread; a 2xx reply with no body, such as 204, also
                    // gives null here.
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<SendOTPResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }

    /**
     * Sends the code that confirms an arm or disarm.
     */
    public LiveData<SendOTPArmResponse> getOTPArm_Disarm(SendOTPArmRequest request) {
        MutableLiveData<SendOTPArmResponse> data = new MutableLiveData<>();

        // Same flow as sendOTPResponse, against the arm/disarm endpoint and its own request and
        // response types.
        apiService.getOTPArm_Disarm(request).enqueue(new Callback<SendOTPArmResponse>() {

            @Override
            public void onResponse(Call<SendOTPArmResponse> call, Response<SendOTPArmResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<SendOTPArmResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }
}
