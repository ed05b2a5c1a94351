package com.zalbebex.buypassnow.society.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiUtils {

    public static final String BASE_URL = "https://service.example/";

    private static ApiService apiService;

    /**
     * One shared service. Scalars comes first, so Call<String> and Call<Integer> get the bare reply
     * text; every other type goes through Gson. Callbacks run on the main thread, as the screens expect.
     */
    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
