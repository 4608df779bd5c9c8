/*
 * Wraps a Retrofit RxJava observable, subscribes to it on the io scheduler and turns results into
 * ApiCallback, DownloadCallback or FileCallback calls. One constructor takes an Observable of
 * Response, used by async, get, post and upload. The other takes an Observable of ResponseBody,
 * used by download. Each entry point first runs preCheck, which stores the callback that
 * onResponse and onResponseError later use, and returns null when the network check fails. The
 * disposable observer it subscribes is kept so cancel can stop the request. sync skips RxJava and
 * handles an already executed Response.
 */
package com.norvarel.framework.http;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.basic.DownManager;
import com.norvarel.framework.http.basic.HttpConfig;
import com.norvarel.framework.http.basic.HttpManager;
import com.norvarel.framework.http.callback.ApiCallback;
import com.norvarel.framework.http.callback.DownloadCallback;
import com.norvarel.framework.http.callback.FileCallback;
import com.norvarel.framework.http.dns.QttHttpDNS;
import com.norvarel.framework.http.download.RetryWhenNetworkException;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.BaseResponse;
import com.norvarel.framework.http.model.DownloadInfo;
import com.norvarel.framework.http.model.JFError;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public class JFObservable<T> {

    private Context context;
    private Observable<Response<T>> observable;
    private Observable<ResponseBody> bodyable;
    private DisposableObserver observer;
    private HttpConfig http = HttpConfig.getInstance();
    /**
     * Set by preCheck; onResponse and onResponseError read this field, so they need one of the
     * subscribing entry points to have run first.
     */
    private ApiCallback callback;
    /**
     * Static, so failures from every instance are counted together, and it never resets. Atomic,
     * as error callbacks run on several io threads at once.
     */
    private static final AtomicInteger errorCount = new AtomicInteger();

    public JFObservable() {
    }

    private void normalSubscribe() {
        // No observeOn is applied, so onResponse and onResponseError, and through them the
        // callback, run on an io thread rather than the main thread.
        observer = new DisposableObserver<Response<T>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                onResponseError(e);
            }

            @Override
            public void onNext(Response<T> response) {
                onResponse(response);
            }
        };
        observable.subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).
                subscribe(observer);
    }

    private boolean preCheck(ApiCallback callback) {
        // Stored before the network check, so the field is set even when the method returns false.
        this.callback = callback;
        return HttpManager.isNetWorkAvailable(context, callback);
    }

    public JFObservable(RequestUtils.Builder builder, Observable<Response<T>> observable) {
        this.context = builder.context;
        this.observable = observable;
    }

    public JFObservable(RequestUtils.Builder builder, Observable<ResponseBody> observable, boolean async) {
        this.context = builder.context;
        this.bodyable = observable;
    }

    /**
     * Returns null when the network check fails, so callers must null-check before chaining or
     * calling cancel.
     */
    public JFObservable async(final ApiCallback callback) {
        if (!preCheck(callback)) {
            return null;
        }
        this.normalSubscribe();
        return this;
    }

    public void cancel() {
        // Does nothing if no request was subscribed or it was already disposed, so calling it
        // twice is harmless.
        if (observer != null && !observer.isDisposed()) {
            observer.dispose();
        }
    }

    /**
     * Streams the body into down.tempPath through DownManager.save, then copies it to
     * down.savePath and deletes the temp and progress files. Failures are reported with status
     * -10000.
     */
    public JFObservable download(final DownloadInfo down, final DownloadCallback callback) {
        if (!preCheck(callback)) {
            return null;
        }
        observer = new DisposableObserver<DownloadInfo>() {

            @Override
            public void onComplete() {
                Logger.d("onComplete.");
                callback.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                Logger.d("onError." + e.getMessage());
                callback.onFailed(new APIStatus<Object>(-10000, e));
            }

            @Override
            public void onNext(DownloadInfo info) {
                // Runs after the map step has saved the body, so the temp file is complete here.
                File file = new File(info.tempPath);
                File fileProgress = new File(info.tempProgressPath);

                try {
                    FileUtil.copy(file, new File(info.savePath));
                    Logger.d("onSuccess.");
                    callback.onSuccess(info);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailed(new APIStatus<Object>(-10000, e));
                } finally {
                    FileUtil.deleteFile(file);
                    FileUtil.deleteFile(fileProgress);
                }
            }
        };

        // No subscribeOn here, so the request and the save run on the thread that calls download.
        if (down.sync) {
            bodyable.retryWhen(new RetryWhenNetworkException()).
                    map(new Function<ResponseBody, DownloadInfo>() {
                        @Override
                        public DownloadInfo apply(ResponseBody responseBody) throws Exception {
                            try {
                                DownManager.save(responseBody, new File(down.tempPath), down);
                            } catch (IOException e) {
                                Logger.e(e.toString());
                                // Only the message survives, so onError receives a plain Exception
                                // instead of the original IOException.
                                throw new Exception(e.getMessage());
                            }
                            return down;
                        }
                    }).subscribe(observer);

        } else {
            // Subscribes on io and maps on io. retryWhen, with RetryWhenNetworkException deciding,
            // may resubscribe on errors before map sees a body.
            bodyable.subscribeOn(Schedulers.io()).
                    unsubscribeOn(Schedulers.io()).
                    retryWhen(new RetryWhenNetworkException()).
                    observeOn(io.reactivex.schedulers.Schedulers.io()).
                    map(new Function<ResponseBody, DownloadInfo>() {
                        @Override
                        public DownloadInfo apply(ResponseBody responseBody) throws Exception {
                            try {
                                DownManager.save(responseBody, new File(down.tempPath), down);
                            } catch (IOException e) {
                                Logger.e(e.toString());
                                throw new Exception(e.getMessage());
                            }
                            return down;
                        }
                    }).subscribe(observer);
        }
        return this;
    }

    public JFObservable get(final ApiCallback callback) {
        return async(callback);
    }

    public Observable<Response<T>> getObservable() {
        return observable;
    }

    /**
     * Returns false only for a missing body; a non-2xx response with a body still returns true
     * after onFailed. String bodies go to onSuccess and all others go to onResponse.
     */
    public boolean onResponse(Response<T> response) {
        // Every response passes through HttpConfig first, even the ones that end in onFailed
        // below.
        http.parseNetworkResponse(new BaseResponse(response));
        int code = response.code();
        T body = response.body();
        if (body == null) {
            http.error(new JFError(response));
            callback.onFailed(APIStatus.failed(code));
            return false;
        }
        if (response.isSuccessful()) {
            if (body instanceof String) {
                callback.onSuccess(body);
            } else {
                callback.onResponse(body);
            }
            return true;
        } else {
            http.error(new JFError(response));
            callback.onFailed(APIStatus.failed(code, body));
            return true;
        }
    }

    /**
     * Errors with no HTTP status become status 500 with the error message. For an HttpException,
     * e.g. a 404, the real code and message are used instead.
     */
    public void onResponseError(Throwable error) {
        error.printStackTrace();
        int errors = errorCount.incrementAndGet();
        // after repeated failures, switch to HTTP DNS resolution
        if (http.dnsRepair) {
            QttHttpDNS dns = QttHttpDNS.getInstance(App.get());
            // Counts failures since process start across every instance. The fifth error opens
            // HTTP DNS, and each later error checks again whether it is still enabled.
            if (errors >= 5 && !dns.isEnableDns()) {
                dns.openDns(App.get());
            }
        }
        APIStatus apiStatus = new APIStatus<Object>(500, error.getMessage());
        if (error instanceof HttpException) {
            HttpException httpError = (HttpException) error;
            apiStatus = new APIStatus<Object>(httpError.code(), httpError.getMessage());
        }
        callback.onFailed(apiStatus);
    }

    public JFObservable post(final ApiCallback callback) {
        return async(callback);
    }

    /**
     * The method's own T shadows the class parameter T. It returns the body parsed into cls, or
     * null on a null or empty body, a parse failure, a non-2xx status or any exception. Exceptions
     * are only printed and no callback runs for them.
     */
    public <T> T sync(Response<String> response, Class<T> cls,
                      final ApiCallback callback) {
        try {
            http.parseNetworkResponse(new BaseResponse(response));
            int code = response.code();
            String body = response.body();
            if (TextUtils.isEmpty(body)) {
                http.error(new JFError(response));
                callback.onFailed(APIStatus.failed(code));
                return null;
            }
            if (response.isSuccessful()) {
                // A null parse result still reaches onFailed, and then null is returned.
                T responseObj = (T) JSONUtils.toObj(body, cls);
                if (responseObj == null) {
                    http.error(new JFError(response));
                    callback.onFailed(APIStatus.failed(code));
                }
                return responseObj;
            } else {
                http.error(new JFError(response));
                callback.onFailed(APIStatus.failed(code, body));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same Response observable as async, but calls FileCallback: onSuccess gets the raw
     * body, onFailed gets -10000 with the error message, and onCompleted ends the stream.
     */
    public JFObservable upload(final FileCallback callback) {
        if (!preCheck(callback)) {
            return null;
        }
        observer = new DisposableObserver<Response<T>>() {
            @Override
            public void onComplete() {
                callback.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailed(new APIStatus<Object>(-10000, e.getMessage()));
            }

            @Override
            public void onNext(Response<T> response) {
                callback.onSuccess(response.body());
            }
        };

        observable.subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).
                subscribe(observer);
        return this;
    }
}
