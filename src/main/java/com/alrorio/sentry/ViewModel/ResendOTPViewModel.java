/*
 * Asks for the OTP to be sent again by forwarding the request to a ResendOTPRepo owned by this
 * ViewModel and returning the LiveData the repo produces.
 */
package com.alrorio.sentry.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.sentry.Model.ResendOTPRequest;
import com.alrorio.sentry.Model.ResendOTPResponse;
import com.alrorio.sentry.Repo.ResendOTPRepo;

public class ResendOTPViewModel extends ViewModel {

    private final ResendOTPRepo repo;

    public ResendOTPViewModel() {
        repo = new ResendOTPRepo();
    }

    public LiveData<ResendOTPResponse> resendOTPResponse(ResendOTPRequest request) {
        return repo.resendOTPResponse(request);
    }
}
