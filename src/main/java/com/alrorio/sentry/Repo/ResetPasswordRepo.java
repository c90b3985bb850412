package com.alrorio.sentry.Repo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrorio.sentry.Model.ResetPasswordRequest;
import com.alrorio.sentry.Model.ResetPasswordResponse;
import com.alrorio.sentry.Network.ApiService;
import com.alrorio.sentry.Network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each call returns a fresh LiveData that gets one value when the request ends: the body on a
 * 2xx reply, null on an error reply or a network failure.
 */
public class ResetPasswordRepo {
    private static final String TAG = "ResetPasswordRepo";
    private final ApiService apiService = RetrofitClient.getApiService();

    public LiveData<ResetPasswordResponse> resetPasswordResponse(ResetPasswordRequest request) {
        MutableLiveData<ResetPasswordResponse> data = new MutableLiveData<>();

        apiService.resetPassword(request).enqueue(new Callback<ResetPasswordResponse>() {

            @Override
            public void onResponse(Call<ResetPasswordResponse> call, Response<ResetPasswordResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<ResetPasswordResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }
}
