/*
 * Bridges H5 ad requests to the QTT game-center SDK. showAd runs on the UI thread, parses the JSON
 * into an AdAttributeBean, maps its style string to a type number and hands the same JSON string
 * to one of the show methods. The ad-showing methods work against the static
 * WebPageActivityApp.sInstance and do nothing when it is null; otherwise they build an SDK option
 * keyed by posId, attach a listener and answer the JS CompletionHandler with an ApiResponse, using
 * code -1 for failure. Reward paths that reach the server report the outcome back to the SDK and
 * send a refreshHome event to the Cocos bridge.
 */
package com.lanrorex.game.h5.helper;

import android.util.Log;

import androidx.annotation.NonNull;

import cn.torsavex.manage.api.HabityApi;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.api.ApiResultObserver;
import com.lanrorex.basebiz.hybird.dsbridge.CompletionHandler;
import com.lanrorex.game.R;
import com.lanrorex.game.bridge.CocosBridge;
import com.lanrorex.game.bridge.bean.AdAttributeBean;
import com.lanrorex.game.h5.WebPageActivityApp;
import com.lanrorex.game.model.AdRewardBean;
import com.lanrorex.game.qtt.QttAdHelper;
import com.lanrorex.game.qtt.QttExtraRewardListener;
import com.lanrorex.game.qtt.QttInterstitialAdListener;
import com.lanrorex.game.qtt.QttSmallAmountWithdrawListener;
import com.lanrorex.game.qtt.QttSpecialRewardAdListener;
import com.lanrorex.game.qtt.QttVideoAdListener;
import com.qtt.gcenter.sdk.GCenterSDK;
import com.qtt.gcenter.sdk.ads.options.ExtraRewardResultOption;
import com.qtt.gcenter.sdk.ads.options.FloatSpecialRewardOption;
import com.qtt.gcenter.sdk.ads.options.InterActionAdOption;
import com.qtt.gcenter.sdk.ads.options.RewardVideoOption;
import com.qtt.gcenter.sdk.ads.options.SmallAmountWithDrawOption;

import org.json.JSONObject;

/**
 * 自定义与H5的JSAPI类，UI相关辅助类 广告（激励视频，插屏，全屏视频） Loading显示
 */
public class H5UIHelper {

    /**
     * 插屏广告
     * @param jsParams
     * @param handler
     */
    public void showInterstitial(String jsParams, final CompletionHandler<ApiResponse> handler) {
        // Parsing happens before the sInstance check; an exception thrown here reaches the catch
        // in showAd, which answers -1.
        final AdAttributeBean params = GsonUtils.fromJson(jsParams, AdAttributeBean.class);
        if (WebPageActivityApp.sInstance != null) {
            // The handler is answered with code -1 as soon as an activity exists, before the ad is
            // requested, so the JS side never gets a success code from this path.
            ApiResponse apiResponse = new ApiResponse();
            apiResponse.setCode(-1);
            handler.complete(apiResponse);
            InterActionAdOption option = new InterActionAdOption();
            option.index = params.posId;
            // The option and the listener both carry params.posId, and the ad is placed in the
            // activity's QTT ad container.
            QttAdHelper.showInterstitial(WebPageActivityApp.sInstance.getQttAdContainer(), option, new QttInterstitialAdListener(params.posId) {
                @Override
                public void onADExposed() {
                    super.onADExposed();
                }

                @Override
                public void onAdFailed(String msg) {
                    // Both failure callbacks let the base listener handle the event first, then
                    // give the handler a fresh -1 response.
                    super.onAdFailed(msg);
                    ApiResponse apiResponse = new ApiResponse();
                    apiResponse.setCode(-1);
                    handler.complete(apiResponse);
                }

                @Override
                public void onAdLoadFailure(String msg) {
                    super.onAdLoadFailure(msg);
                    ApiResponse apiResponse = new ApiResponse();
                    apiResponse.setCode(-1);
                    handler.complete(apiResponse);
                }

                @Override
                public void onAdLoadSuccess() {
                    super.onAdLoadSuccess();
                    // Once the ad has loaded, the loading dialog is dismissed through hideLoading.
                    hideLoading();
                }
            });
        }
    }

    public void showNewInterstitial(String jsParams, final CompletionHandler<ApiResponse> handler) {
        final AdAttributeBean params = GsonUtils.fromJson(jsParams, AdAttributeBean.class);
        //TODO: 新插屏广告函数
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.setCode(-1);
        handler.complete(apiResponse);
    }

    public void showFullScreenVideoAd(String jsParams, final CompletionHandler<ApiResponse> handler) {
        final AdAttributeBean params = GsonUtils.fromJson(jsParams, AdAttributeBean.class);
        //TODO: 全屏广告函数
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.setCode(-1);
        handler.complete(apiResponse);
    }

    /**
     * 小额提现广告
     * @param jsParams
     * @param handler
     */
    public void showSmallAmountWithdraw(String jsParams, final CompletionHandler<ApiResponse> handler) {
        // When no activity instance exists, nothing runs and the handler is not answered.
        if (WebPageActivityApp.sInstance != null) {
            Log.d("qttad", "小额提现任务开始");
            Log.d("qttad", CocosBridge.getQttParams());
            final AdAttributeBean params = GsonUtils.fromJson(jsParams, AdAttributeBean.class);
            SmallAmountWithDrawOption option = new SmallAmountWithDrawOption();
            option.index = params.posId;

            // This is declared final before the extra-reward callback is built because that
            // callback stores the server's reward bean on it through setAdRewardBean. onComplete
            // answers 0 and onFail answers -1, each after the base listener runs.
            final QttSmallAmountWithdrawListener iWithDrawStateListener = new QttSmallAmountWithdrawListener(params.posId) {
                @Override
                public void onComplete() {
                    Log.d("qttad", "小额提现任务onComplete");
                    super.onComplete();
                    ApiResponse apiResponse = new ApiResponse();
                    apiResponse.setCode(0);
                    handler.complete(apiResponse);
                }

                @Override
                public void onFail() {
                    Log.d("qttad", "小额提现任务onFail");
                    super.onFail();
                    ApiResponse apiResponse = new ApiResponse();
                    apiResponse.setCode(-1);
                    handler.complete(apiResponse);
                }
            };
            // Extra reward is switched on only when the JS params carry a non-empty rewardAmount,
            // and the amount and unit are passed through as given. Without it, the option is shown
            // with no extraRewardCallBack.
            if (!ObjectUtils.isEmpty(params.rewardAmount)) {
                option.extraReward = 1;
                option.extraRewardAmount = params.rewardAmount;
                option.extraRewardUnit = params.rewardUnit;
                // 如果是深度激励
                option.extraRewardCallBack = new QttExtraRewardListener(params) {
                    @Override
                    public void onSuccess() {
                        Log.d("qttad", "小额提现深度激励任务onSuccess");
                        super.onSuccess();
                        // 走深度激励
                        HabityApi.getDeepInspireReward().subscribe(new ApiResultObserver<ApiResponse<AdRewardBean>>(null,false) {
                            @Override
                            protected void onError(@NonNull ApiException e) {
                                // A request error is reported as RESULT_FAILED with the
                                // exception's message.
                                ExtraRewardResultOption extraRewardResultOption = new ExtraRewardResultOption();
                                extraRewardResultOption.rewardResult = ExtraRewardResultOption.RESULT_FAILED;
                                extraRewardResultOption.errorMsg = e.getMessage();
                                GCenterSDK.getInstance().requestSmallAmountExtraReward(extraRewardResultOption);
                            }

                            @Override
                            protected void onResult(@NonNull ApiResponse<AdRewardBean> response) {
                                ExtraRewardResultOption extraRewardResultOption = new ExtraRewardResultOption();
                                // Success needs both a success status and data. The server's
                                // revenue_value is turned into the special reward amount with
                                // String.valueOf.
                                if (response.isSucceedWithData()) {
                                    extraRewardResultOption.rewardResult = ExtraRewardResultOption.RESULT_SUCCESS;
                                    extraRewardResultOption.specialRewardAmount = String.valueOf(response.getData().revenue_value);
                                    iWithDrawStateListener.setAdRewardBean(response.getData());
                                    CocosBridge.sendSystemEvent("refreshHome");
                                } else {
                                    // Any other server result is reported as RESULT_FAILED with
                                    // the server's message.
                                    extraRewardResultOption.rewardResult = ExtraRewardResultOption.RESULT_FAILED;
                                    extraRewardResultOption.errorMsg = response.getMessage();
                                }
                                // The SDK is told the result in both branches of onResult.
                                GCenterSDK.getInstance().requestSmallAmountExtraReward(extraRewardResultOption);
                            }
                        });
                    }
                };
            }
            // This shows the ad on the current activity; the JS handler is answered later from the
            // listener callbacks.
            GCenterSDK.getInstance().showSmallAmountWithdrawAd(WebPageActivityApp.sInstance, option, iWithDrawStateListener);
        }
    }

    /**
     * 隐藏Loading框架
     */
    public void hideLoading() {

        // Does nothing when the static activity field is null, so listeners can call it whenever a
        // callback arrives.
        if (WebPageActivityApp.sInstance != null) {
            WebPageActivityApp.sInstance.dismissLoadingDialog();
        }
    }


    /**
     * 视频广告
     * @param jsParams 来源于 JS的参数
     * @param handler 回调函数
     */
    public void showVideoAd(String jsParams, final CompletionHandler<ApiResponse> handler) {
        final AdAttributeBean params = GsonUtils.fromJson(jsParams, AdAttributeBean.class);
        if (WebPageActivityApp.sInstance != null) {
            // A loading dialog is opened before the ad request. Every failure and close callback
            // below calls hideLoading, while onAdShow does not.
            WebPageActivityApp.sInstance.showLoadingDialog(0L, 15000L);
            RewardVideoOption option = new RewardVideoOption();
            option.index = params.posId;
            // The orientation is fixed to 1 for every request.
            option.orientation = 1;
            // The extra reward button text is overridden only when JS supplies a non-empty
            // rewardText.
            if (ObjectUtils.isNotEmpty(params.rewardText)) {
                option.extraRewardBtnText = params.rewardText;
            }
            QttAdHelper.showRewardVideoAd(WebPageActivityApp.sInstance, option, new QttVideoAdListener(params.posId) {
                @Override
                public void onAdError(String msg) {
                    // Show errors and load failures are handled alike: loading is hidden and the
                    // handler gets -1.
                    super.onAdError(msg);
                    hideLoading();
                    ApiResponse apiResponse = new ApiResponse();
                    apiResponse.setCode(-1);
                    handler.complete(apiResponse);
                }

                @Override
                public void onAdLoadFailure(String msg) {
                    super.onAdLoadFailure(msg);
                    hideLoading();
                    ApiResponse apiResponse = new ApiResponse();
                    apiResponse.setCode(-1);
                    handler.complete(apiResponse);
                }

                @Override
                public void onAdShow() {
                    super.onAdShow();
                    // sInstance is checked again because the static field can be cleared between
                    // the request and this callback.
                    if (WebPageActivityApp.sInstance != null) {
                        // Shows the activity's view background in black, with 10dp converted to
                        // pixels.
                        WebPageActivityApp.sInstance.showViewBg(ColorUtils.getColor(R.color.black), SizeUtils.dp2px(10.0F));
                    }
                }

                @Override
                public void onAdClose(boolean isEnd) {
                    // The result depends on isRewarded() and getAdRewardBean() from the base
                    // listener, not on isEnd.
                    super.onAdClose(isEnd);
                    hideLoading();
                    ApiResponse apiResponse = new ApiResponse();
                    // For example, rewarded with a bean gives code 0, the bean as data and a
                    // refreshHome event. Rewarded without a bean gives code 0 with null data and
                    // no refresh. Not rewarded gives -1.
                    if (! isRewarded()) {
                        apiResponse.setCode(-1);
                    } else {
                        apiResponse.setCode(0);
                        apiResponse.setData(getAdRewardBean());
                        if (getAdRewardBean() != null) {
                            // 刷新
                            CocosBridge.sendSystemEvent("refreshHome");
                        }
                    }
                    // The handler is answered once per close, after loading has been hidden.
                    handler.complete(apiResponse);
                }
            });
        }
    }

    /**
     * 显示广告
     *
     * @param paramsJson 来源于 js
     * @param handler 回调函数
     */
    public void showAd(JSONObject paramsJson, final CompletionHandler<ApiResponse> handler) {
        // The whole dispatch is posted to the UI thread, so the show methods and SDK calls start
        // there, and showAd may return before the ad is requested.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The JSON object is turned back into a string so each show method can parse it
                // again with Gson.
                String paramsStr = paramsJson.toString();
                // Stays -1 for an unknown style, so neither switch picks anything and the handler
                // is never completed; a missing style or bad JSON throws and answers -1.
                int type = -1;
                try {
                    LogUtils.i("qttad", paramsStr);
                    AdAttributeBean adAttributeBean = GsonUtils.fromJson(paramsStr, AdAttributeBean.class);
                    // 广告样式映射为内部类型编号
                    switch (adAttributeBean.style) {
                        case "splash":
                            type = 0;
                            break;
                        case "banner":
                            type = 1;
                            break;
                        case "minBanner":
                            type = 2;
                            break;
                        case "rewardVideo":
                            type = 3;
                            break;
                        case "fullScreenVideo":
                            type = 4;
                            break;
                        case "interstitial":
                            type = 5;
                            break;
                        // This second spelling gets its own number but is routed to the same
                        // interstitial method as "interstitial".
                        case "interstital":
                            type = 6;
                            break;
                        case "newInterstitial":
                            type = 7;
                            break;
                        case "floatIcon":
                            type = 8;
                            break;
                        case "withdraw":
                            type = 9;
                            break;
                        case "superReward":
                            type = 10;
                            break;
                    }

                    // Styles splash, banner, minBanner and floatIcon get numbers 0, 1, 2 and 8 but
                    // have no case here, so for them nothing is shown and the handler is not
                    // answered.
                    switch (type) {
                        case 3:
                            // 激励视频
                            showVideoAd(paramsStr, handler);
                            break;
                        case 5:
                        case 6:
                            // 插屏广告
                            showInterstitial(paramsStr, handler);
                            break;
                        case 7:
                            // 新插屏广告
                            showNewInterstitial(paramsStr, handler);
                            break;
                        case 4:
                            // 全屏广告
                            showFullScreenVideoAd(paramsStr, handler);
                            break;
                        case 9:
                            // 小额提现
                            showSmallAmountWithdraw(paramsStr, handler);
                            break;
                        case 10:
                            // 超级奖励
                            showSpecialRewardAd(paramsStr, handler);
                            break;
                    }
                } catch (Exception e) {
                    // This catches exceptions thrown synchronously by parsing, the style switch or
                    // the show method called; failures reported later through listeners are not
                    // seen here.
                    e.printStackTrace();
                    ApiResponse apiResponse = new ApiResponse();
                    apiResponse.setCode(-1);
                    handler.complete(apiResponse);
                }

            }
        });
    }

    /**
     * 超级奖励（悬浮球）
     * @param jsParams
     * @param handler
     */
    private void showSpecialRewardAd(String jsParams, final CompletionHandler<ApiResponse> handler) {
        // Nothing happens without an activity instance.
        if (WebPageActivityApp.sInstance != null) {
            final AdAttributeBean params = GsonUtils.fromJson(jsParams, AdAttributeBean.class);
            FloatSpecialRewardOption option = new FloatSpecialRewardOption();
            option.index = params.posId;
            // The listener receives the whole parsed params rather than only posId.
            GCenterSDK.getInstance().showFloatSpecialReward(WebPageActivityApp.sInstance, option, new QttSpecialRewardAdListener(params) {
                @Override
                public void onSuccess() {
                    // Only this SDK success callback leads to a server request and an answer to
                    // the JS handler.
                    super.onSuccess();
                    HabityApi.getSuperVideoReward().subscribe(new ApiResultObserver<ApiResponse<AdRewardBean>>(null, false) {
                        @Override
                        protected void onError(@NonNull ApiException e) {
                            // A request error is reported to the SDK as RESULT_FAILED and answered
                            // to JS with -1 and the error message.
                            ExtraRewardResultOption extraRewardResultOption = new ExtraRewardResultOption();
                            extraRewardResultOption.rewardResult = ExtraRewardResultOption.RESULT_FAILED;
                            extraRewardResultOption.errorMsg = e.getMessage();
                            GCenterSDK.getInstance().requestFloatSpecialReward(extraRewardResultOption);

                            ApiResponse apiResponse = new ApiResponse();
                            apiResponse.setCode(-1);
                            apiResponse.setMessage(e.getMessage());
                            handler.complete(apiResponse);
                        }

                        @Override
                        protected void onResult(@NonNull ApiResponse<AdRewardBean> response) {
                            ExtraRewardResultOption extraRewardResultOption = new ExtraRewardResultOption();
                            // On success with data, revenue_value goes to the SDK as the special
                            // reward amount and the refreshHome event goes to Cocos.
                            if (response.isSucceedWithData()) {
                                extraRewardResultOption.rewardResult = ExtraRewardResultOption.RESULT_SUCCESS;
                                extraRewardResultOption.specialRewardAmount = String.valueOf(response.getData().revenue_value);
                                // 刷新
                                CocosBridge.sendSystemEvent("refreshHome");
                            } else {
                                extraRewardResultOption.rewardResult = ExtraRewardResultOption.RESULT_FAILED;
                                extraRewardResultOption.errorMsg = response.getMessage();
                            }
                            // The SDK is told the outcome first. The server's response then goes
                            // unchanged to the JS handler, so JS sees the server's own code and
                            // data.
                            GCenterSDK.getInstance().requestFloatSpecialReward(extraRewardResultOption);
                            handler.complete(response);
                        }
                    });
                }
            });
        }
    }

}
