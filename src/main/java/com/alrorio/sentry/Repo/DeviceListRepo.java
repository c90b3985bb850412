package com.alrorio.sentry.Repo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrorio.sentry.Model.EnergyMeterResponse;
import com.alrorio.sentry.Model.TempDeviceResponse;
import com.alrorio.sentry.Model.WeatherInfoResponse;
import com.alrorio.sentry.Network.ApiService;
import com.alrorio.sentry.Network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each call returns a fresh LiveData that gets one value when the request ends: the body on a
 * 2xx reply, null on an error reply or a network failure.
 * Callers pass the bare token; the "Bearer " scheme is added here.
 * Covers the weather header and a store's device lists (energy meters, temperature devices).
 */
public class DeviceListRepo {
    private static final String TAG = "DeviceListRepo";
    private final ApiService apiService = RetrofitClient.getApiService();

    public LiveData<WeatherInfoResponse> getWeatherInfoResponse(String auth_token) {
        MutableLiveData<WeatherInfoResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.getWeatherInfo(b_token).enqueue(new Callback<WeatherInfoResponse>() {

            @Override
            public void onResponse(Call<WeatherInfoResponse> call, Response<WeatherInfoResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<WeatherInfoResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }

    /**
     * The latest reading of each energy meter of the store.
     */
    public LiveData<EnergyMeterResponse> energyMeterResponse(String auth_token, int store_id) {
        MutableLiveData<EnergyMeterResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.energyMeterResponse(b_token, store_id).enqueue(new Callback<EnergyMeterResponse>() {

            @Override
            public void onResponse(Call<EnergyMeterResponse> call, Response<EnergyMeterResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<EnergyMeterResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }

    /**
     * The store's temperature devices with their sensors.
     */
    public LiveData<TempDeviceResponse> tempDeviceList(String auth_token, int store_id) {
        MutableLiveData<TempDeviceResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.tempDeviceList(b_token, store_id).enqueue(new Callback<TempDeviceResponse>() {

            @Override
            public void onResponse(Call<TempDeviceResponse> call, Response<TempDeviceResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<TempDeviceResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }
}
