/*
 * Registers a new user by passing the request, with no auth token, to a RegistrationRepo created
 * in the constructor and returning that repo's LiveData unchanged.
 */
package com.alrorio.sentry.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.sentry.Model.RegistrationRequest;
import com.alrorio.sentry.Model.RegistrationResponse;
import com.alrorio.sentry.Repo.RegistrationRepo;

public class RegistrationViewModel extends ViewModel {

    private final RegistrationRepo repo;

    public RegistrationViewModel() {
        repo = new RegistrationRepo();
    }

    public LiveData<RegistrationResponse> registrationResponse(RegistrationRequest request) {
        return repo.registrationResponse(request);
    }
}
