/*
 * Fetches the signed-in user's profile through Retrofit and hands the outcome back as LiveData.
 * The method queues an asynchronous request and returns at once. The returned LiveData receives
 * one value later: the parsed body on success, or null on any failure.
 */
package com.alrorio.sentry.Repo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrorio.sentry.Model.UserProfileDataResponse;
import com.alrorio.sentry.Network.ApiService;
import com.alrorio.sentry.Network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileDataRepo {

    private static final String TAG = "UserProfileUpdateRepo";
    private final ApiService apiService = RetrofitClient.getApiService();

    public LiveData<UserProfileDataResponse> userProfileDateResponse(String auth_token) {
        MutableLiveData<UserProfileDataResponse> data = new MutableLiveData<>();
        // The token is sent with a Bearer prefix, so abc123 becomes "Bearer abc123".
        String b_token = "Bearer " + auth_token;

        apiService.getUserProfileData(b_token).enqueue(new Callback<UserProfileDataResponse>() {

            @Override
            public void onResponse(Call<UserProfileDataResponse> call, Response<UserProfileDataResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    // Non-2xx replies and transport failures both yield null, so observers cannot
                    // tell them apart.
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<UserProfileDataResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }
}
