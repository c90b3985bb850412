/*
 * Sends a profile update request with the user's token and exposes the reply as LiveData. The call
 * is queued asynchronously, and the method returns an empty LiveData at once. That LiveData later
 * receives the response body on a 2xx reply, or null on an error status or a network failure.
 */
package com.alrorio.sentry.Repo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrorio.sentry.Model.UserProfileUpdateRequest;
import com.alrorio.sentry.Model.UserProfileUpdateResponse;
import com.alrorio.sentry.Network.ApiService;
import com.alrorio.sentry.Network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileUpdateRepo {
    private static final String TAG = "UserProfileUpdateRepo";
    private final ApiService apiService = RetrofitClient.getApiService();

    public LiveData<UserProfileUpdateResponse> userProfileUpdateResponse(String auth_token, UserProfileUpdateRequest request) {
        MutableLiveData<UserProfileUpdateResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        // On Android, Retrofit runs these callbacks on the main thread, which setValue requires.
        apiService.getUserProfileUpdateData(b_token, request).enqueue(new Callback<UserProfileUpdateResponse>() {

            @Override
            public void onResponse(Call<UserProfileUpdateResponse> call, Response<UserProfileUpdateResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<UserProfileUpdateResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        // Each call starts a new request and makes a new LiveData, so callers must observe this
        // returned instance.
        return data;
    }
}
