/*
 * Resets a password by forwarding the request, with no auth token, to the ResetPasswordRepo
 * created with this ViewModel and returning the repo's LiveData.
 */
package com.alrorio.sentry.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.sentry.Model.ResetPasswordRequest;
import com.alrorio.sentry.Model.ResetPasswordResponse;
import com.alrorio.sentry.Repo.ResetPasswordRepo;

public class ResetPasswordViewModel extends ViewModel {

    private final ResetPasswordRepo repo;

    public ResetPasswordViewModel() {
        repo = new ResetPasswordRepo();
    }

    public LiveData<ResetPasswordResponse> resetPasswordResponse(ResetPasswordRequest request) {
        return repo.resetPasswordResponse(request);
    }
}
