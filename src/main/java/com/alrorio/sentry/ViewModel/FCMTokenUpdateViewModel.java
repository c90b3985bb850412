/*
 * Forwards an FCM token update, with the caller's auth token and request, to an FCMTokenUpdateRepo
 * made in the constructor, and returns that repo's LiveData unchanged.
 */
package com.alrorio.sentry.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.sentry.Model.FCMTokenUpdateRequest;
import com.alrorio.sentry.Model.FCMTokenUpdateResponse;
import com.alrorio.sentry.Repo.FCMTokenUpdateRepo;

public class FCMTokenUpdateViewModel extends ViewModel {

    private final FCMTokenUpdateRepo repo;

    public FCMTokenUpdateViewModel() {
        repo = new FCMTokenUpdateRepo();
    }

    public LiveData<FCMTokenUpdateResponse> fcmTokenUpdateResponseLiveData(String auth_token, FCMTokenUpdateRequest request) {
        return repo.fcmTokenUpdate(auth_token, request);
    }
}
