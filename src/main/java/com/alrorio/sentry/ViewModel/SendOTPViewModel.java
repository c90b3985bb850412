/*
 * Requests OTPs through one SendOTPRepo created with this ViewModel. sendOTPResponse and
 * getOTPArm_Disarm each take their own request type and forward it unchanged, returning the repo's
 * LiveData. Neither takes an auth token.
 */
package com.alrorio.sentry.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.sentry.Model.SendOTPArmRequest;
import com.alrorio.sentry.Model.SendOTPArmResponse;
import com.alrorio.sentry.Model.SendOTPRequest;
import com.alrorio.sentry.Model.SendOTPResponse;
import com.alrorio.sentry.Repo.SendOTPRepo;

public class SendOTPViewModel extends ViewModel {

    private final SendOTPRepo repo;

    public SendOTPViewModel() {
        repo = new SendOTPRepo();
    }

    public LiveData<SendOTPResponse> sendOTPResponse(SendOTPRequest request) {
        return repo.sendOTPResponse(request);
    }

    public LiveData<SendOTPArmResponse> getOTPArm_Disarm(SendOTPArmRequest request) {
        return repo.getOTPArm_Disarm(request);
    }
}
