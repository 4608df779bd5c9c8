/*
 * Builds Retrofit services over clients taken from OkHttpManager and starts requests by wrapping
 * their observables in JFObservable. Plain requests go through the default client at HttpConfig's
 * base URL. Upload and download use clients built around their callback, and getService(Class)
 * uses a client with the service interceptor. Each service call builds a new Retrofit instance.
 * The getResponse overloads pick the JFObservable path: async parsing, blocking execution, file
 * download or upload.
 */
package com.norvarel.framework.http;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.basic.HttpConfig;
import com.norvarel.framework.http.basic.OkHttpManager;
import com.norvarel.framework.http.basic.RetrofitHttpService;
import com.norvarel.framework.http.callback.ApiCallback;
import com.norvarel.framework.http.callback.DownloadCallback;
import com.norvarel.framework.http.callback.FileCallback;
import com.norvarel.framework.http.interceptor.InterceptorAdapter;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.DownloadInfo;
import com.norvarel.framework.http.model.RequestType;
import com.norvarel.framework.http.parser.StringConverterFactory;

import io.reactivex.Observable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestManager {

    /**
     * Shared content types offered to callers when building request bodies; this class does not
     * use them itself.
     */
    public static MediaType STREAM = MediaType.parse("application/octet-stream");
    public static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static MediaType FORM = MediaType.parse("multipart/form-data");
    public static MediaType URLEN = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private OkHttpManager okHttpManager = OkHttpManager.getInstance();
    private HttpConfig http = HttpConfig.getInstance();

    public RequestManager() {
    }

    /**
     * Builds a fresh Retrofit on every call, over the shared default client from OkHttpManager.
     */
    public RetrofitHttpService getDefaultService() {
        OkHttpClient client = okHttpManager.getDefaultClient();
        Retrofit retrofit = getRetrofit(client, http.baseUrl);
        return retrofit.create(RetrofitHttpService.class);
    }

    public <T> JFObservable getResponse(RequestUtils.Builder builder, Observable<Response<T>> observable, ApiCallback callback) {
        return getResponse(builder, observable, null, callback);
    }

    /**
     * Retrofit tries converter factories in the order they were added. So StringConverterFactory
     * gets first pick of each type, and Gson, which accepts any type, handles what remains.
     */
    public Retrofit getRetrofit(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }

    /**
     * Only Upload and Download produce a service; every other RequestType returns null. The
     * callback goes into the OkHttp client rather than into Retrofit.
     */
    public RetrofitHttpService getService(RequestType type, ApiCallback callback) {
        OkHttpClient client;
        switch (type) {
            case Upload:
                client = okHttpManager.getUploadClient(callback);
                return getRetrofit(client, http.baseUrl).create(RetrofitHttpService.class);
            case Download:
                client = okHttpManager.getDownloadClient(callback);
                return getRetrofit(client, http.baseUrl).create(RetrofitHttpService.class);
            default:
                return null;
        }
    }

    /**
     * Can return null when the network check in JFObservable.async fails. If clazz is given,
     * string results are parsed into it before reaching the caller.
     */
    public <T1, T2> JFObservable getResponse(RequestUtils.Builder builder, Observable<Response<T1>> observable, final Class<T2> clazz, final ApiCallback callback) {
        return new JFObservable(builder, observable).async(new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Only String bodies reach onSuccess, because JFObservable.onResponse routes other
                // bodies to onResponse, which this anonymous callback does not override.
                if (clazz != null) {
                    T2 t = (T2) JSONUtils.toObj(obj.toString(), clazz);
                    if (t == null) {
                        // A body that cannot be parsed is reported with the raw object rather than
                        // an HTTP code.
                        callback.onFailed(APIStatus.failed(obj));
                    } else {
                        callback.onResponse(t);
                    }
                } else {
                    callback.onSuccess(obj);
                }
            }

            @Override
            public void onFailed(APIStatus apiStatus) {
                callback.onFailed(apiStatus);
            }
        });
    }

    /**
     * Blocks on call.execute in the calling thread. An IOException returns null without calling
     * the callback, and the wrapper only forwards the callbacks that sync uses.
     */
    public <T> T getResponse(Call<String> call, final Class<T> clazz, final ApiCallback callback) {
        try {
            Response<String> response = call.execute();
            return new JFObservable<T>().sync(response, clazz, new ApiCallback() {
                @Override
                public void onSuccess(Object obj) {
                    callback.onSuccess(obj);
                }

                @Override
                public void onFailed(APIStatus apiStatus) {
                    callback.onFailed(apiStatus);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hands the ResponseBody observable to the second JFObservable constructor; down.sync then
     * picks whether the save runs on the caller's thread or on io.
     */
    public <T> JFObservable getResponse(RequestUtils.Builder builder, Observable<ResponseBody> observable, DownloadInfo info, DownloadCallback callback) {
        return new JFObservable(builder, observable, true).download(info, callback);
    }

    public <T> T getService(Class<T> cls) {
        return getService(http.baseUrl, cls);
    }

    /**
     * Uses the Response-based constructor, so upload results arrive as Response<String> bodies
     * through FileCallback.
     */
    public JFObservable getResponse(RequestUtils.Builder builder, Observable<Response<String>> observable, FileCallback callback) {
        return new JFObservable(builder, observable).upload(callback);
    }

    /**
     * The interceptor comes from InterceptorAdapter instead of the default client, and the given
     * baseUrl replaces HttpConfig's.
     */
    public <T> T getService(String baseUrl, Class<T> cls) {
        OkHttpClient client = okHttpManager.getServiceClient(InterceptorAdapter.getServiceInterceptor());
        Retrofit retrofit = getRetrofit(client, baseUrl);
        return retrofit.create(cls);
    }
}
