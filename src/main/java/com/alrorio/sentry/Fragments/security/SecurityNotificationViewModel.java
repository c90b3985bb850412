/*
 * Supplies the security screen's notification list and security log as LiveData from a single
 * NotificationListRepo, created with the view model and shared by both calls, so both requests go
 * through the same repo instance.
 */
package com.alrorio.sentry.Fragments.security;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.sentry.Model.SecurityLogResponse;
import com.alrorio.sentry.Model.SecurityNotificationResponse;
import com.alrorio.sentry.Repo.NotificationListRepo;

/**
 * Both methods pass the token unchanged to NotificationListRepo and return its LiveData.
 */
public class SecurityNotificationViewModel extends ViewModel {

    private final NotificationListRepo repo = new NotificationListRepo();

    public LiveData<SecurityNotificationResponse> securityNotificationList(String token) {
        return repo.securityNotificationList(token);
    }

    public LiveData<SecurityLogResponse> securityLogResponse(String token) {
        return repo.securityLogResponse(token);
    }
}
