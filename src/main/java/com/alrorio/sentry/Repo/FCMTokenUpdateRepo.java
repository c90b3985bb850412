package com.alrorio.sentry.Repo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrorio.sentry.Model.FCMTokenUpdateRequest;
import com.alrorio.sentry.Model.FCMTokenUpdateResponse;
import com.alrorio.sentry.Network.ApiService;
import com.alrorio.sentry.Network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each call returns a fresh LiveData that gets one value when the request ends: the body on a
 * 2xx reply, null on an error reply or a network failure.
 * Callers pass the bare token; the "Bearer " scheme is added here.
 */
public class FCMTokenUpdateRepo {
    private static final String TAG = "FCMTokenUpdateRepo";
    private final ApiService apiService = RetrofitClient.getApiService();

    public LiveData<FCMTokenUpdateResponse> fcmTokenUpdate(String auth_token, FCMTokenUpdateRequest request) {
        MutableLiveData<FCMTokenUpdateResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.fcmTokenUpdate(b_token, request).enqueue(new Callback<FCMTokenUpdateResponse>() {

            @Override
            public void onResponse(Call<FCMTokenUpdateResponse> call, Response<FCMTokenUpdateResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<FCMTokenUpdateResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }
}
