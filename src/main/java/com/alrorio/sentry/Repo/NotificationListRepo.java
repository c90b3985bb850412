/*
 * Loads the user's notification feeds and the security alert and override logs from the API,
 * returning each as LiveData that fills in once the Retrofit reply arrives. Every method builds
 * the authorization value, enqueues one ApiService call and returns at once; no method depends on
 * another, so screens may call them in any order or together. Two methods key on user_id, the two
 * history methods take a NotificationHistoryRequest, and the two security lists send only the
 * token.
 */
package com.alrorio.sentry.Repo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrorio.sentry.Model.NotificationHistoryRequest;
import com.alrorio.sentry.Model.NotificationHistoryResponse;
import com.alrorio.sentry.Model.NotificationHistoryResponseForSecurity;
import com.alrorio.sentry.Model.NotificationListResponse;
import com.alrorio.sentry.Model.NotificationTodayResponse;
import com.alrorio.sentry.Model.SecurityLogResponse;
import com.alrorio.sentry.Model.SecurityNotificationResponse;
import com.alrorio.sentry.Network.ApiService;
import com.alrorio.sentry.Network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each call returns a fresh LiveData that gets one value when the request ends: the body on a
 * 2xx reply, null on an error reply or a network failure.
 * Callers pass the bare token; the "Bearer " scheme is added here.
 * Covers the lists of the Activity tab and the notification history.
 */
public class NotificationListRepo {
    private static final String TAG = "NotificationListRepo";
    /**
     * Set once per repo instance at construction; all six methods enqueue on this same service.
     */
    private final ApiService apiService = RetrofitClient.getApiService();

    /**
     * Notification list for the given user_id; the user id is the only filter sent besides the
     * authorization header.
     */
    public LiveData<NotificationListResponse> notificationListDateResponse(String auth_token, int user_id) {
        MutableLiveData<NotificationListResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        // enqueue does not block; on Android Retrofit runs these callbacks on the main thread,
        // which is where setValue must be called.
        apiService.getNotificationList(b_token, user_id).enqueue(new Callback<NotificationListResponse>() {

            @Override
            public void onResponse(Call<NotificationListResponse> call, Response<NotificationListResponse> response) {
                if (response.isSuccessful()) {
                    // An empty 2xx body, such as from a 204 reply, is also null, the same value an
                    // error produces.
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<NotificationListResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        // The holder is empty when returned; an observer attached later still gets the value once
        // the callback sets it.
        return data;
    }

    /**
     * Today's notifications for user_id, fetched from a separate endpoint from the list above; the
     * two requests are independent.
     */
    public LiveData<NotificationTodayResponse> notificationToday(String auth_token, int user_id) {
        MutableLiveData<NotificationTodayResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.getNotificationToday(b_token, user_id).enqueue(new Callback<NotificationTodayResponse>() {

            @Override
            public void onResponse(Call<NotificationTodayResponse> call, Response<NotificationTodayResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<NotificationTodayResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }

    /**
     * The filters travel inside the NotificationHistoryRequest object, so the same object can also
     * be passed to the security history below.
     */
    public LiveData<NotificationHistoryResponse> notificationHistoryResponse(String auth_token, NotificationHistoryRequest request) {
        MutableLiveData<NotificationHistoryResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.getNotificationHistoryList(b_token, request).enqueue(new Callback<NotificationHistoryResponse>() {

            @Override
            public void onResponse(Call<NotificationHistoryResponse> call, Response<NotificationHistoryResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<NotificationHistoryResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }

    /**
     * Takes the same request type as notificationHistoryResponse but calls a different endpoint
     * and parses a different response type, so one NotificationHistoryRequest can drive both
     * lists.
     */
    public LiveData<NotificationHistoryResponseForSecurity> notificationHistoryResponseForSecurity(String auth_token, NotificationHistoryRequest request) {
        MutableLiveData<NotificationHistoryResponseForSecurity> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.getSecurityNotificationHistoryList(b_token, request).enqueue(new Callback<NotificationHistoryResponseForSecurity>() {

            @Override
            public void onResponse(Call<NotificationHistoryResponseForSecurity> call, Response<NotificationHistoryResponseForSecurity> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<NotificationHistoryResponseForSecurity> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }

    /**
     * The recent security alerts.
     */
    public LiveData<SecurityNotificationResponse> securityNotificationList(String auth_token) {
        // Only the token is sent; no user id or store id narrows this request.
        MutableLiveData<SecurityNotificationResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.getSecurityNotification(b_token).enqueue(new Callback<SecurityNotificationResponse>() {

            @Override
            public void onResponse(Call<SecurityNotificationResponse> call, Response<SecurityNotificationResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<SecurityNotificationResponse> call, Throwable t) {
                // Error replies and failures both end as null, so a screen showing this list
                // should read null as nothing loaded rather than as no alerts.
                data.setValue(null);
            }
        });

        return data;
    }

    /**
     * The log of arm/disarm overrides.
     */
    public LiveData<SecurityLogResponse> securityLogResponse(String auth_token) {
        MutableLiveData<SecurityLogResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        // Like securityNotificationList, this sends no filter beyond the authorization header.
        apiService.getSecurityLog(b_token).enqueue(new Callback<SecurityLogResponse>() {

            @Override
            public void onResponse(Call<SecurityLogResponse> call, Response<SecurityLogResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<SecurityLogResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        // Each call yields a new holder that is set only once; to refresh, call again and observe
        // the new LiveData, because the earlier one never changes.
        return data;
    }
}
