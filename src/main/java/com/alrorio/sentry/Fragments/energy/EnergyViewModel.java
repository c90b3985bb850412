package com.alrorio.sentry.Fragments.energy;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.sentry.Model.EnergyMeterResponse;
import com.alrorio.sentry.Model.TempDeviceResponse;
import com.alrorio.sentry.Model.WeatherInfoResponse;
import com.alrorio.sentry.Repo.DeviceListRepo;

/**
 * Serves the weather header of every tab and the energy screen's device lists. Each method
 * passes its arguments unchanged to DeviceListRepo.
 */
public class EnergyViewModel extends ViewModel {

    private final DeviceListRepo repo;

    public EnergyViewModel() {
        repo = new DeviceListRepo();
    }

    public LiveData<WeatherInfoResponse> weatherInfoResponse(String token) {
        return repo.getWeatherInfoResponse(token);
    }

    public LiveData<EnergyMeterResponse> energyMeterResponse(String token, int storeId) {
        return repo.energyMeterResponse(token, storeId);
    }

    public LiveData<TempDeviceResponse> tempDeviceList(String token, int storeId) {
        return repo.tempDeviceList(token, storeId);
    }
}
