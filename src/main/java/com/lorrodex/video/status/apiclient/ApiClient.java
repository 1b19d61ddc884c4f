package com.lorrodex.video.status.apiclient;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the video-status API. BASE_URL is the one address setting: it points at the
 * API replacement in stubs/ on this machine, and the start and the tests set it to the port they
 * started that on. Each call builds its Retrofit from the current value.
 */
public class ApiClient {

    public static String BASE_URL = "http://localhost:8080/";

    /** The callers touch views and toasts in their callbacks, so answers are handed on on the main thread. */
    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
    }

    /**
     * The more-apps calls live under "moreapps/" of the same address.
     */
    public static Retrofit getClientMoreapps() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL + "moreapps/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
    }
}
