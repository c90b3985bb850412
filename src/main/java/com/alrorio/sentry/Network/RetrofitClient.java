package com.alrorio.sentry.Network;

import android.os.Handler;
import android.os.Looper;

import com.alrorio.sentry.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit instance of the app. Replies are decoded with Gson and their callbacks
 * run on the main thread, so repositories can call MutableLiveData.setValue from them.
 */
public class RetrofitClient {
    private static ApiService apiService;

    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BuildConfig.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(runnable -> new Handler(Looper.getMainLooper()).post(runnable))
                    .build();
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }
}
