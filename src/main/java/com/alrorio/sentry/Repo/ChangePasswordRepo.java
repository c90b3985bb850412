package com.alrorio.sentry.Repo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrorio.sentry.Model.ChangePasswordRequest;
import com.alrorio.sentry.Model.ChangePasswordResponse;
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
public class ChangePasswordRepo {
    private static final String TAG = "ChangePasswordRepo";
    private final ApiService apiService = RetrofitClient.getApiService();

    public LiveData<ChangePasswordResponse> changePasswordResponse(String auth_token, ChangePasswordRequest request) {
        MutableLiveData<ChangePasswordResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.changePassword(b_token, request).enqueue(new Callback<ChangePasswordResponse>() {

            @Override
            public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }
}
