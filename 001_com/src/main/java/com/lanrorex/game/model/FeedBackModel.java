/*
 * Wraps the feedback submission and file upload requests as LiveData for the caller to observe.
 * Each method makes a fresh MutableLiveData, subscribes an ApiResultObserver built with this view
 * model, and returns the LiveData at once. The value is posted later, when the request ends: the
 * ApiResponse on a result, or null on an error.
 */
package com.lanrorex.game.model;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.torsavex.manage.api.HabityApi;

import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.api.ApiResultObserver;
import com.lanrorex.basebiz.api.ProgressRequestBody;
import com.lanrorex.basebiz.vm.BaseViewModel;
import com.lanrorex.game.UploadFileResponse;

/**
 * Feedback requests; each call gets its own LiveData, which receives the response or null on a
 * failed request.
 */
public class FeedBackModel extends BaseViewModel<Object> {

    public LiveData<ApiResponse<Object>> insertFeedback(String uid, String nickname, String content, String pics) {
        // A new LiveData for each call, so observers of one submission only ever see that
        // submission's outcome.
        MutableLiveData<ApiResponse<Object>> data = new MutableLiveData<>();
        // The request runs asynchronously: subscribe returns before any result, so the LiveData is
        // still empty when returned.
        HabityApi.insertFeedback(uid, nickname, content, pics).subscribe(new ApiResultObserver<ApiResponse<Object>>(this) {
            @Override
            protected void onError(@NonNull ApiException e) {
                // postValue, not setValue, since the callback may arrive off the main thread;
                // observers must check for null before reading the response.
                data.postValue(null);
            }

            @Override
            protected void onResult(@NonNull ApiResponse<Object> response) {
                // The whole ApiResponse is handed on; the caller reads its code and data itself.
                data.postValue(response);
            }
        });
        return data;
    }

    /**
     * Uploads the file under the user's login token.
     */
    public LiveData<ApiResponse<UploadFileResponse>> upload(String fileName, Uri uri) {
        MutableLiveData<ApiResponse<UploadFileResponse>> data = new MutableLiveData<>();
        ProgressRequestBody.UploadCallbacks callbacks = new ProgressRequestBody.UploadCallbacks() {
            @Override
            public void onProgressUpdate(int percentage) {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }
        };
        // The login token is read when upload is called, so a token saved later is not used by
        // this request.
        HabityApi.upLoadFile(AccountManager.getInstance().getLoginToken(), fileName, uri, callbacks)
                .subscribe(new ApiResultObserver<ApiResponse<UploadFileResponse>>(this) {
                    @Override
                    protected void onError(@NonNull ApiException e) {
                        data.postValue(null);
                    }

                    @Override
                    protected void onResult(@NonNull ApiResponse<UploadFileResponse> response) {
                        // Posted from the observer's thread, like the feedback result; null above
                        // is again the only failure signal.
                        data.postValue(response);
                    }
                });
        return data;
    }
}
