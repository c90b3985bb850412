/*
 * Verifies one-time passwords through a single OTPVerificationRepo created with this ViewModel.
 * Two flows share it: otpVerifyResponse takes an OTPVerifyRequest, and getOTPArmDis takes an
 * OTPVerifyArmDisarmResquest. Each forwards its request unchanged and returns the repo's LiveData.
 */
package com.alrorio.sentry.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.sentry.Model.OTPVerifyArmDisarmResponse;
import com.alrorio.sentry.Model.OTPVerifyArmDisarmResquest;
import com.alrorio.sentry.Model.OTPVerifyRequest;
import com.alrorio.sentry.Model.OTPVerifyResponse;
import com.alrorio.sentry.Repo.OTPVerificationRepo;

public class OTPVerificationViewModel extends ViewModel {

    private final OTPVerificationRepo repo;

    public OTPVerificationViewModel() {
        repo = new OTPVerificationRepo();
    }

    public LiveData<OTPVerifyResponse> otpVerifyResponse(OTPVerifyRequest request) {
        return repo.otpVerificationResponse(request);
    }

    public LiveData<OTPVerifyArmDisarmResponse> getOTPArmDis(OTPVerifyArmDisarmResquest request) {
        return repo.getOTPArmDis(request);
    }
}
