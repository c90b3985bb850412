package com.alrorio.sentry.Repo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrorio.sentry.Model.ExistUserCheckRequest;
import com.alrorio.sentry.Model.ExistUserCheckResponse;
import com.alrorio.sentry.Network.ApiService;
import com.alrorio.sentry.Network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each call returns a fresh LiveData that gets one value when the request ends: the body on a
 * 2xx reply, null on an error reply or a network failure.
 */
public class ExistUserCheckRepo {
    private static final String TAG = "ExistUserCheckRepo";
    private final ApiService apiService = RetrofitClient.getApiService();

    public LiveData<ExistUserCheckResponse> existUserCheckResponse(ExistUserCheckRequest request) {
        MutableLiveData<ExistUserCheckResponse> data = new MutableLiveData<>();

        apiService.existUserCheckResponse(request).enqueue(new Callback<ExistUserCheckResponse>() {

            @Override
            public void onResponse(Call<ExistUserCheckResponse> call, Response<ExistUserCheckResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<ExistUserCheckResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }
}
