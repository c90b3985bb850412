package com.alrorio.sentry.Repo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrorio.sentry.Model.ResendOTPRequest;
import com.alrorio.sentry.Model.ResendOTPResponse;
import com.alrorio.sentry.Network.ApiService;
import com.alrorio.sentry.Network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each call returns a fresh LiveData that gets one value when the request ends: the body on a
 * 2xx reply, null on an error reply or a network failure.
 */
public class ResendOTPRepo {
    private static final String TAG = "ResendOTPRepo";
    private final ApiService apiService = RetrofitClient.getApiService();

    public LiveData<ResendOTPResponse> resendOTPResponse(ResendOTPRequest request) {
        MutableLiveData<ResendOTPResponse> data = new MutableLiveData<>();

        apiService.resendOTP(request).enqueue(new Callback<ResendOTPResponse>() {

            @Override
            public void onResponse(Call<ResendOTPResponse> call, Response<ResendOTPResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<ResendOTPResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }
}
