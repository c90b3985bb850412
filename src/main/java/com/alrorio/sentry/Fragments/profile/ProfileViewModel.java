/*
 * Exposes the user's profile as LiveData for the profile screen, fetched by a repository with the
 * given auth token. A device list repository is also built in the constructor and kept in a field.
 */
package com.alrorio.sentry.Fragments.profile;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.sentry.Model.UserProfileDataResponse;
import com.alrorio.sentry.Repo.DeviceListRepo;
import com.alrorio.sentry.Repo.UserProfileDataRepo;

public class ProfileViewModel extends ViewModel {
    private final UserProfileDataRepo repo = new UserProfileDataRepo();

    //device list
    private final DeviceListRepo deviceListRepo;

    public ProfileViewModel() {
        this.deviceListRepo = new DeviceListRepo();
    }

    public LiveData<UserProfileDataResponse> userProfileDateResponse(String auth_token) {
        return repo.userProfileDateResponse(auth_token);
    }
}
