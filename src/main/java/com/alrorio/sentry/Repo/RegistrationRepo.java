package com.alrorio.sentry.Repo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrorio.sentry.Model.RegistrationRequest;
import com.alrorio.sentry.Model.RegistrationResponse;
import com.alrorio.sentry.Network.ApiService;
import com.alrorio.sentry.Network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each call returns a fresh LiveData that gets one value when the request ends: the body on a
 * 2xx reply, null on an error reply or a network failure.
 */
public class RegistrationRepo {
    private static final String TAG = "RegistrationRepo";
    private final ApiService apiService = RetrofitClient.getApiService();

    public LiveData<RegistrationResponse> registrationResponse(RegistrationRequest request) {
        MutableLiveData<RegistrationResponse> data = new MutableLiveData<>();

        apiService.registration(request).enqueue(new Callback<RegistrationResponse>() {

            @Override
            public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }
}
