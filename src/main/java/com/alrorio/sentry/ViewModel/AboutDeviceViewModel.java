/*
 * Gives the UI device picture data by passing the token straight to an AboutDeviceRepo created
 * with this ViewModel and returning that repo's LiveData.
 */
package com.alrorio.sentry.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.sentry.Model.AboutDeviceResponse;
import com.alrorio.sentry.Repo.AboutDeviceRepo;

public class AboutDeviceViewModel extends ViewModel {

    private final AboutDeviceRepo repo;

    public AboutDeviceViewModel() {
        repo = new AboutDeviceRepo();
    }

    public LiveData<AboutDeviceResponse> getPic(String token) {
        return repo.getPicture(token);
    }
}
