package com.lanrorex.game.model;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.api.ApiResultObserver;
import com.lanrorex.basebiz.api.CommonApi;
import com.lanrorex.basebiz.verify.bean.SmsInfo;
import com.lanrorex.basebiz.vm.BaseViewModel;

/**
 * Sends SMS codes. The status tells the result: idle when sent, error when refused (the SmsInfo
 * then says how long to wait, if the server gave it) or failed.
 */
public class CheckCodeModel extends BaseViewModel<SmsInfo> {

    /**
     * @param scene what the code is for, e.g. "login"
     */
    public LiveData<SmsInfo> sendCheckCode(String phone, String scene) {
        // Loading at once, so an observer added now does not take the last result for this one.
        setLoading();
        CommonApi.sendSms(phone, scene).subscribe(new ApiResultObserver<ApiResponse<SmsInfo>>(this) {
            @Override
            protected void onError(@NonNull ApiException e) {
                // A network or API failure gives an error with no SmsInfo, so there is no wait
                // time to show.
                setError(null);
            }

            @Override
            protected void onResult(@NonNull ApiResponse<SmsInfo> response) {
                if (response.isSucceed()) {
                    setIdle(response.getData());
                } else {
                    // A refusal gives an error with the server's SmsInfo, which may be null, so
                    // the wait can be shown when present.
                    setError(response.getData());
                }
            }
        });
        // Returns the shared mainData, not a LiveData per call. Observers from every call see
        // every later result.
        return mainData;
    }
}
