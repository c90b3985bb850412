/*
 * Supplies the details screen's graph and weather data as LiveData, creating one DeviceListRepo
 * and one DeviceDataListGraphRepo per ViewModel instance. Graph requests go to the graph repo,
 * either for a range type alone or for a range type plus a "month-year" string, and weather
 * requests go to the device list repo. Results are returned unchanged.
 */
package com.alrorio.sentry.Fragments.details;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.sentry.Model.DeviceDataListGraphResponse;
import com.alrorio.sentry.Model.WeatherInfoResponse;
import com.alrorio.sentry.Repo.DeviceDataListGraphRepo;
import com.alrorio.sentry.Repo.DeviceListRepo;

public class DetailsViewModel extends ViewModel {

    private final DeviceListRepo repo;
    private final DeviceDataListGraphRepo deviceRepo;

    public DetailsViewModel() {
        repo = new DeviceListRepo();
        deviceRepo = new DeviceDataListGraphRepo();

    }

    public LiveData<DeviceDataListGraphResponse> deviceDataListGraphResponse(String auth_token, int deviceId, String type) {
        return deviceRepo.deviceDataListGraphResponse(auth_token, deviceId, type);
    }

    /**
     * month_year is passed through as the caller built it, for example "12-" followed by the year
     * from the month picker.
     */
    public LiveData<DeviceDataListGraphResponse> tempDataResponseDataMonth(String auth_token, int deviceId, String type, String month_year) {
        return deviceRepo.tempGraphResponseMonth(auth_token, deviceId, type, month_year);
    }

    public LiveData<WeatherInfoResponse> weatherInfoResponse(String token) {
        return repo.getWeatherInfoResponse(token);
    }

}
