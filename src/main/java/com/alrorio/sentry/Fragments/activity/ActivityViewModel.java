/*
 * Exposes notification data for an activity screen as LiveData. Each method passes its auth token
 * and either a user id or a NotificationHistoryRequest unchanged to a single NotificationListRepo,
 * and returns that repo's LiveData as is. Nothing is cached or transformed here, so each call's
 * behaviour depends on the repo.
 */
package com.alrorio.sentry.Fragments.activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.sentry.Model.NotificationHistoryRequest;
import com.alrorio.sentry.Model.NotificationHistoryResponse;
import com.alrorio.sentry.Model.NotificationHistoryResponseForSecurity;
import com.alrorio.sentry.Model.NotificationListResponse;
import com.alrorio.sentry.Model.NotificationTodayResponse;
import com.alrorio.sentry.Repo.DeviceListRepo;
import com.alrorio.sentry.Repo.NotificationListRepo;

public class ActivityViewModel extends ViewModel {

    /**
     * Built once with the ViewModel, so the same repo instance lasts across configuration changes
     * for as long as the ViewModel is kept.
     */
    private final NotificationListRepo repo = new NotificationListRepo();
   private final DeviceListRepo deviceListRepo = new DeviceListRepo();

    public LiveData<NotificationListResponse> notificationListDateResponse(String auth_token, int user_id) {
        return repo.notificationListDateResponse(auth_token, user_id);
    }

    public LiveData<NotificationTodayResponse> notificationTodayResponse(String auth_token, int user_id) {
        return repo.notificationToday(auth_token, user_id);
    }

    public LiveData<NotificationHistoryResponse> notificationHistoryResponse(String auth_token, NotificationHistoryRequest request) {
        return repo.notificationHistoryResponse(auth_token, request);
    }

    public LiveData<NotificationHistoryResponseForSecurity> notificationHistoryResponseForSecurity(String auth_token, NotificationHistoryRequest request) {
        return repo.notificationHistoryResponseForSecurity(auth_token, request);
    }
}
