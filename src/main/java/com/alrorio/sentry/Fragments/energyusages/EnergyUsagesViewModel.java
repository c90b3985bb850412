/*
 * Serves the energy usage screen: the weather header, a meter's graph data either by type alone or
 * by type and month, and the spreadsheet download, each returning the repo's LiveData for the
 * caller to observe.
 */
package com.alrorio.sentry.Fragments.energyusages;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.sentry.Model.EnergyGraphDataResponse;
import com.alrorio.sentry.Model.ExcelDownloadRequest;
import com.alrorio.sentry.Model.ExcelDownloadResponse;
import com.alrorio.sentry.Model.WeatherInfoResponse;
import com.alrorio.sentry.Repo.DeviceDataListGraphRepo;
import com.alrorio.sentry.Repo.DeviceListRepo;

/**
 * Holds one repo for weather and one for the meter's graph data and spreadsheet, created once per
 * view model. Arguments are passed on unchanged.
 */
public class EnergyUsagesViewModel extends ViewModel {

    private final DeviceListRepo repo;
    private final DeviceDataListGraphRepo deviceRepo;

    public EnergyUsagesViewModel() {
        repo = new DeviceListRepo();
        deviceRepo = new DeviceDataListGraphRepo();
    }

    public LiveData<ExcelDownloadResponse> excelDownloadResponse(String token, ExcelDownloadRequest request) {
        return deviceRepo.excelDownloadResponse(token, request);
    }

    public LiveData<EnergyGraphDataResponse> energyGraphDataResponseLiveData(String token, int deviceId, String type) {
        return deviceRepo.energyGraphDataResponse(token, deviceId, type);
    }

    /**
     * Same graph request as the method above, narrowed by month_year, which is passed on as given.
     */
    public LiveData<EnergyGraphDataResponse> energyGraphDataResponseLiveDataMonth(String token, int deviceId, String type, String month_year) {
        return deviceRepo.energyGraphResponseMonth(token, deviceId, type, month_year);
    }

    /**
     * Pass the bare token: DeviceListRepo adds the Bearer scheme, and the returned LiveData
     * receives null on an error reply or network failure.
     */
    public LiveData<WeatherInfoResponse> weatherInfoResponse(String token) {
        return repo.getWeatherInfoResponse(token);
    }
}
