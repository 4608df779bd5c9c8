package com.lanrorex.basebiz.api;

import com.lanrorex.basebiz.api.intercepters.ApiEncryptInterceptor;

import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services of the API.
 */
public class ServiceGenerator {

    /**
     * The interceptor is an application interceptor because it calls proceed once per try.
     * Calls run on the io scheduler, so subscribing never blocks the caller's thread.
     * Scalars comes first so Observable&lt;String&gt; gets the raw text; the rest goes to Gson.
     */
    public static <T> T generatorService(Class<T> serviceClass) {
        // Every call builds its own client and Retrofit, so services share no connection pool.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ApiEncryptInterceptor())
                .build();
        // Retrofit rejects a base URL without a trailing "/", and a later setHost leaves services
        // already built on the old host.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ITApiUrlConfig.getHost())
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        return retrofit.create(serviceClass);
    }
}
