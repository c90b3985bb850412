/*
 * Fetches one device's graph data and its energy spreadsheet from the API through Retrofit, and
 * hands each result to the caller as LiveData. All five methods follow the same steps: prefix the
 * token, enqueue the ApiService call, and return the holder at once so the value arrives later
 * through the callback. The plain and month variants differ only by the extra month_year argument,
 * which is passed straight through. Temperature results and energy results use separate response
 * types, and calls share nothing but the apiService field.
 */
package com.alrorio.sentry.Repo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrorio.sentry.Model.DeviceDataListGraphResponse;
import com.alrorio.sentry.Model.EnergyGraphDataResponse;
import com.alrorio.sentry.Model.ExcelDownloadRequest;
import com.alrorio.sentry.Model.ExcelDownloadResponse;
import com.alrorio.sentry.Network.ApiService;
import com.alrorio.sentry.Network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each call returns a fresh LiveData that gets one value when the request ends: the body on a
 * 2xx reply, null on an error reply or a network failure.
 * Callers pass the bare token; the "Bearer " scheme is added here.
 * Covers one device's readings over time: temperature and energy graphs, and the energy
 * spreadsheet.
 */
public class DeviceDataListGraphRepo {
    private static final String TAG = "DeviceDataListGraphRepo";
    /**
     * Set once when the repo is constructed, and every method below enqueues on this same service,
     * so creating a new repo calls RetrofitClient.getApiService() again.
     */
    private final ApiService apiService = RetrofitClient.getApiService();

    /**
     * Temperature graph for the device over the period chosen by type; type is forwarded
     * unchanged, so its accepted values are whatever the getDataForTemp endpoint takes.
     */
    public LiveData<DeviceDataListGraphResponse> deviceDataListGraphResponse(String auth_token, int deviceId, String type) {
        MutableLiveData<DeviceDataListGraphResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        // enqueue runs the request off the calling thread, and on Android Retrofit delivers
        // onResponse and onFailure on the main thread, which setValue requires.
        apiService.getDataForTemp(b_token, deviceId, type).enqueue(new Callback<DeviceDataListGraphResponse>() {

            @Override
            public void onResponse(Call<DeviceDataListGraphResponse> call, Response<DeviceDataListGraphResponse> response) {
                if (response.isSuccessful()) {
                    // A 2xx reply with no body, such as 204, also gives null here, so observers
                    // cannot tell it apart from a failure.
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<DeviceDataListGraphResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        // Returned before the request ends, so the holder has no value yet; an observer added
        // later still receives the single value once it is set.
        return data;
    }

    /**
     * Same as deviceDataListGraphResponse but narrowed by month_year, which is passed through
     * without any check or formatting.
     */
    public LiveData<DeviceDataListGraphResponse> tempGraphResponseMonth(String auth_token, int deviceId, String type, String month_year) {
        MutableLiveData<DeviceDataListGraphResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.getDataForTempMonth(b_token, deviceId, type, month_year).enqueue(new Callback<DeviceDataListGraphResponse>() {

            @Override
            public void onResponse(Call<DeviceDataListGraphResponse> call, Response<DeviceDataListGraphResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<DeviceDataListGraphResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }

    /**
     * Energy-usage counterpart of the temperature call, parsed into EnergyGraphDataResponse
     * instead.
     */
    public LiveData<EnergyGraphDataResponse> energyGraphDataResponse(String auth_token, int deviceId, String type) {
        MutableLiveData<EnergyGraphDataResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.getDataForEnergyUsages(b_token, deviceId, type).enqueue(new Callback<EnergyGraphDataResponse>() {

            @Override
            public void onResponse(Call<EnergyGraphDataResponse> call, Response<EnergyGraphDataResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<EnergyGraphDataResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }

    /**
     * Month-restricted energy graph; it pairs with energyGraphDataResponse the way
     * tempGraphResponseMonth pairs with deviceDataListGraphResponse.
     */
    public LiveData<EnergyGraphDataResponse> energyGraphResponseMonth(String auth_token, int deviceId, String type, String month_year) {
        MutableLiveData<EnergyGraphDataResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.getDataForEnergyUsagesMonth(b_token, deviceId, type, month_year).enqueue(new Callback<EnergyGraphDataResponse>() {

            @Override
            public void onResponse(Call<EnergyGraphDataResponse> call, Response<EnergyGraphDataResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<EnergyGraphDataResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }

    /**
     * Passes the whole ExcelDownloadRequest object to getExcel instead of device id and type
     * arguments, so that object alone decides which spreadsheet is asked for.
     */
    public LiveData<ExcelDownloadResponse> excelDownloadResponse(String auth_token, ExcelDownloadRequest request) {
        MutableLiveData<ExcelDownloadResponse> data = new MutableLiveData<>();
        String b_token = "Bearer " + auth_token;

        apiService.getExcel(b_token, request).enqueue(new Callback<ExcelDownloadResponse>() {

            @Override
            public void onResponse(Call<ExcelDownloadResponse> call, Response<ExcelDownloadResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(response.body());
                } else {
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<ExcelDownloadResponse> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }
}
