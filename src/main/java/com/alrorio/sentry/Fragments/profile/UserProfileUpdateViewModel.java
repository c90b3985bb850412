/*
 * Hands a token and a profile update request to a repository and returns the LiveData reply as it
 * is. One repository is created for each view model and kept for its lifetime.
 */
package com.alrorio.sentry.Fragments.profile;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.sentry.Model.UserProfileUpdateRequest;
import com.alrorio.sentry.Model.UserProfileUpdateResponse;
import com.alrorio.sentry.Repo.UserProfileUpdateRepo;

public class UserProfileUpdateViewModel extends ViewModel {
    private final UserProfileUpdateRepo repo = new UserProfileUpdateRepo();
    public LiveData<UserProfileUpdateResponse> userProfileUpdateResponse(String auth_token, UserProfileUpdateRequest request) {
       return repo.userProfileUpdateResponse(auth_token, request);
    }
}
