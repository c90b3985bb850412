/*
 * Fetches the about-image data and exposes the asynchronous Retrofit result as LiveData.
 * getPicture returns a new, empty holder at once. The callback later fills it with the parsed
 * body, or with null when the HTTP status is not 2xx or the request fails. Observers therefore
 * cannot tell an error apart from an empty reply.
 */
package com.alrorio.sentry.Repo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrorio.sentry.Model.AboutDeviceResponse;
import com.alrorio.sentry.Network.ApiService;
import com.alrorio.sentry.Network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutDeviceRepo {
    private static final String TAG = "AboutDeviceRepo";
    private final ApiService apiService = RetrofitClient.getApiService();

    public LiveData<AboutDeviceResponse> getPicture(String auth_token) {
        MutableLiveData<AboutDeviceResponse> data = new MutableLiveData<>();

        // ApiService passes the header through unchanged, so the scheme is added here; for
        // example, token abc becomes Bearer abc.
        String b_token = "Bearer " + auth_token;

        apiService.getPicture(b_token).enqueue(new Callback<AboutDeviceResponse>() {
            @Override
            public void onResponse(Call<AboutDeviceResponse> call, Response<AboutDeviceResponse> response) {
                if (response.isSuccessful()) {
                    // setValue is allowed here because Retrofit on Android delivers callbacks on
                    // the main thread.
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<AboutDeviceResponse> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }
}
