/*
 * Passes a token and a change-password request from the profile screen to a repository and returns
 * its LiveData reply unchanged. The repository instance lives as long as this view model.
 */
package com.alrorio.sentry.Fragments.profile;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.sentry.Model.ChangePasswordRequest;
import com.alrorio.sentry.Model.ChangePasswordResponse;
import com.alrorio.sentry.Repo.ChangePasswordRepo;

public class ChangePasswordViewModel extends ViewModel {
    private final ChangePasswordRepo repo = new ChangePasswordRepo();
    public LiveData<ChangePasswordResponse> changePasswordDateResponse(String auth_token, ChangePasswordRequest request) {
       return repo.changePasswordResponse(auth_token, request);
    }
}
