/*
 * Starts the forgotten-password request by forwarding it, without an auth token, to a
 * ForgetPasswordRepo owned by this ViewModel and returning the repo's LiveData.
 */
package com.alrorio.sentry.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.sentry.Model.ForgetPasswordRequest;
import com.alrorio.sentry.Model.ForgetPasswordResponse;
import com.alrorio.sentry.Repo.ForgetPasswordRepo;

public class ForgetPasswordViewModel extends ViewModel {

    private final ForgetPasswordRepo repo;

    public ForgetPasswordViewModel() {
        repo = new ForgetPasswordRepo();
    }

    public LiveData<ForgetPasswordResponse> forgetPasswordResponse(ForgetPasswordRequest request) {
        return repo.forgetPasswordResponse(request);
    }
}
