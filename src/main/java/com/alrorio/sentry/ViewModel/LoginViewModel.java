/*
 * Forwards a login request, which takes no auth token, to the LoginRepo created with this
 * ViewModel and returns the repo's LiveData for the caller to observe.
 */
package com.alrorio.sentry.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.sentry.Model.LoginRequest;
import com.alrorio.sentry.Model.LoginResponse;
import com.alrorio.sentry.Repo.LoginRepo;

public class LoginViewModel extends ViewModel {

    private final LoginRepo repo;

    public LoginViewModel() {
        repo = new LoginRepo();
    }

    public LiveData<LoginResponse> loginResponse(LoginRequest request) {
        return repo.loginResponse(request);
    }
}
