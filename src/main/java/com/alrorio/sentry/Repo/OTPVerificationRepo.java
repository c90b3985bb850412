/*
 * Sends one-time-code checks to the API and reports each outcome as LiveData: one method for the
 * general check and one for the check tied to an arm or disarm. Neither call passes an
 * authorization value. Each one enqueues a single Retrofit request and returns the holder before
 * the reply comes.
 */
package com.alrorio.sentry.Repo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrorio.sentry.Model.OTPVerifyArmDisarmResponse;
import com.alrorio.sentry.Model.OTPVerifyArmDisarmResquest;
import com.alrorio.sentry.Model.OTPVerifyRequest;
import com.alrorio.sentry.Model.OTPVerifyResponse;
import com.alrorio.sentry.Network.ApiService;
import com.alrorio.sentry.Network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each call returns a fresh LiveData that gets one value when the request ends: the body on a
 * 2xx reply, null on an error reply or a network failure.
 */
public class OTPVerificationRepo {
    private static final String TAG = "OTPVerificationRepo";
    private final ApiService apiService = RetrofitClient.getApiService();

    public LiveData<OTPVerifyResponse> otpVerificationResponse(OTPVerifyRequest request) {
        MutableLiveData<OTPVerifyResponse> data = new MutableLiveData<>();

        // The whole request object is handed to verifyOtp unchanged, and this repo adds nothing to
        // it.
        apiService.verifyOtp(request).enqueue(new Callback<OTPVerifyResponse>() {

            @Override
            public void onResponse(Call<OTPVerifyResponse> call, Response<OTPVerifyResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    // Error status and network failure both give null, so a caller cannot tell an
                    // error reply from a lost connection using this value alone.
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<OTPVerifyResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }

    /**
     * Checks the code sent for an arm or disarm.
     */
    public LiveData<OTPVerifyArmDisarmResponse> getOTPArmDis(OTPVerifyArmDisarmResquest request) {
        MutableLiveData<OTPVerifyArmDisarmResponse> data = new MutableLiveData<>();

        // Uses its own endpoint and response type, separate from verifyOtp; the two checks share
        // no state and may run at the same time.
        apiService.getOTPArmDis(request).enqueue(new Callback<OTPVerifyArmDisarmResponse>() {

            @Override
            public void onResponse(Call<OTPVerifyArmDisarmResponse> call, Response<OTPVerifyArmDisarmResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<OTPVerifyArmDisarmResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }
}
