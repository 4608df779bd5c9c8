/*
 * Base RxJava observer for API calls that subclasses complete with onResult and onError. On
 * subscription, the disposable is handed to the view model. On success, a failed ApiResponse may
 * show a toast and log the user out on code -1001, but it is still delivered to onResult, followed
 * by onFinish. On error, the throwable is mapped to an ApiException with a code and a localized
 * message, an optional toast is shown, then onError and onFinish run. onComplete does nothing, so
 * onFinish runs once for each item or error.
 */
package com.lanrorex.basebiz.api;

import android.net.ParseException;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.JsonParseException;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.utils.ToastUtil;
import com.lanrorex.basebiz.vm.BaseViewModel;
import com.lanrorex.bizlib.R;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.internal.http2.ConnectionShutdownException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class ApiResultObserver<T> implements Observer<T> {
    /**
     * Message strings are resolved from resources when each observer is constructed.
     */
    private final String networkMsg = StringUtils.getString(R.string.network_http_error);
    private final String parseMsg = StringUtils.getString(R.string.network_parse_error);
    private final String connectMsg = StringUtils.getString(R.string.network_connect_error);
    private final String certMsg = StringUtils.getString(R.string.network_cert_verify_error);
    private final String unknownMsg = StringUtils.getString(R.string.network_unknown);
    private boolean showErrorToast = true;
    private boolean ignoreTokenInvalid = false;
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    private BaseViewModel viewModel;

    /**
     * Calls setup(); the one-argument constructor below chains here and then calls setup() again,
     * so with it setup runs twice.
     */
    public ApiResultObserver(BaseViewModel viewModel, boolean showErrorToast) {
        super();
        this.viewModel = viewModel;
        this.showErrorToast = showErrorToast;
        this.setup();
    }

    public ApiResultObserver(BaseViewModel viewModel) {
        this(viewModel, true);
        this.setup();
    }

    protected abstract void onResult(@NonNull T result);

    protected abstract void onError(@NonNull ApiException error);

    protected void showSeverMessage(String msg){

    }

    /**
     * The toast comes first, then the subclass callback, then onFinish, in that order.
     */
    protected void doOnError(@NonNull ApiException error) {
        if (showErrorToast) {
            ToastUtil.toastLongMessage(error.getDisplayMessage());
        }

        onError(error);
        onFinish();
    }

    protected void onFinish() {

    }

    /**
     * Registers only the first Disposable and then drops the view model reference, so a second
     * subscription of the same observer is not tracked.
     */
    @Override
    public void onSubscribe(@NonNull Disposable d) {
        if (viewModel != null) {
            viewModel.addDisposable(d);
            viewModel = null;
        }
    }

    /**
     * A failed ApiResponse still reaches onResult, so subclasses must check isSucceed themselves.
     * The logout on -1001 is skipped only when setIgnoreTokenInvalid(true) was called.
     */
    @Override
    public final void onNext(@NonNull T data) {
        if (data instanceof ApiResponse) {
            ApiResponse apiResponse = (ApiResponse) data;
            if (!apiResponse.isSucceed()) {
              if(showErrorToast){
                  if(ObjectUtils.isNotEmpty(apiResponse.getMessage())){
                      ToastUtil.toastLongMessage(apiResponse.getMessage());
                  }
              }
                if(!ignoreTokenInvalid && apiResponse.getCode() == -1001){
                    AccountManager.getInstance().logOut();
                }
            }
        }

        onResult(data);
        onFinish();
    }

    /**
     * The loop leaves e at the root cause and throwable at the exception directly wrapping it, and
     * that wrapper is what gets classified. For example, A caused by B caused by C classifies B;
     * an exception with no cause classifies itself.
     */
    @Override
    public void onError(@NonNull Throwable e) {
        LogUtils.eTag(ITApiUrlConfig.TAG,e);
        Throwable throwable = e;
        while (e.getCause() != null) {
            throwable = e;
            e = e.getCause();
        }
        ApiException ex;

        // httpException.code() is the HTTP status, so here the ApiException code is that status
        // rather than a local negative code.
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            ex = new ApiException(throwable, httpException.code());
            ex.setDisplayMessage(networkMsg);
        } else if (throwable instanceof ConnectException || throwable instanceof ConnectionShutdownException) {
            ex = new ApiException(throwable, ApiException.CONNECT_ERROR);
            ex.setDisplayMessage(connectMsg);
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            ex = new ApiException(throwable, ApiException.PARSE_ERROR);
            ex.setDisplayMessage(parseMsg);
        } else if (throwable instanceof SSLHandshakeException) {
            ex = new ApiException(throwable, ApiException.CERT_ERROR);
            ex.setDisplayMessage(certMsg);
        } else {
            // Anything unmatched, including timeouts, gets UNKNOWN with the generic message.
            ex = new ApiException(throwable, ApiException.UNKNOWN);
            ex.setDisplayMessage(unknownMsg);
        }
        doOnError(ex);

    }

    @Override
    public void onComplete() {

    }

    protected void setup() {

    }

    public void setIgnoreTokenInvalid(boolean ignoreTokenInvalid) {
        this.ignoreTokenInvalid = ignoreTokenInvalid;
    }
}
