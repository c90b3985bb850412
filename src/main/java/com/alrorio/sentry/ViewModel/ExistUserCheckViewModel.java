/*
 * Checks whether a user already exists by handing the request, with no token, to an
 * ExistUserCheckRepo owned by this ViewModel and returning that repo's LiveData unchanged.
 */
package com.alrorio.sentry.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.sentry.Model.ExistUserCheckRequest;
import com.alrorio.sentry.Model.ExistUserCheckResponse;
import com.alrorio.sentry.Repo.ExistUserCheckRepo;

public class ExistUserCheckViewModel extends ViewModel {

    private final ExistUserCheckRepo repo;

    public ExistUserCheckViewModel() {
        repo = new ExistUserCheckRepo();
    }

    public LiveData<ExistUserCheckResponse> existUserCheckResponse(ExistUserCheckRequest request) {
        return repo.existUserCheckResponse(request);
    }
}
