/*
 * Connects the Cocos game script to the Android side by turning JSON string requests into native
 * UI actions: ads, loading dialogs, toasts, page navigation and fetching a picture as Base64. Most
 * public methods parse their params, post work to the main thread with ThreadUtils.runOnUiThread,
 * act on the static MainActivity.sInstance when it is non-null, and report back by the callback
 * name through CocosBridge. When sInstance is null, those methods do nothing and send no callback.
 * showAd is the entry that picks an ad handler from the "style" field. The reward flows chain an
 * ad SDK listener to a server reward call, then report the outcome both to the SDK and to the
 * script, and may also send a "refreshHome" system event. Two pieces of instance state are shared
 * between calls: the posId of the last banner requested, and the last toast with the params that
 * built it.
 */
package com.lanrorex.game.bridge.helper;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.torsavex.manage.api.HabityApi;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrorex.basebiz.AppManager;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.api.ApiResultObserver;
import com.lanrorex.basebiz.utils.ToastUtil;
import com.lanrorex.game.MainActivity;
import com.lanrorex.game.Navigator;
import com.lanrorex.game.R;
import com.lanrorex.game.RouteConstants;
import com.lanrorex.game.biz.AppTaskHelper;
import com.lanrorex.game.biz.CloudControl;
import com.lanrorex.game.bridge.CocosBridge;
import com.lanrorex.game.bridge.bean.AdAttributeBean;
import com.lanrorex.game.model.AdRewardBean;
import com.lanrorex.game.qtt.QttAdHelper;
import com.lanrorex.game.qtt.QttBannerAdListener;
import com.lanrorex.game.qtt.QttExtraRewardListener;
import com.lanrorex.game.qtt.QttFeedAdListener;
import com.lanrorex.game.qtt.QttInterstitialAdListener;
import com.lanrorex.game.qtt.QttMenusAdCallback;
import com.lanrorex.game.qtt.QttSmallAmountWithdrawListener;
import com.lanrorex.game.qtt.QttSpecialRewardAdListener;
import com.lanrorex.game.qtt.QttVideoAdListener;
import com.lanrorex.game.stats.applog.logger.AppActLogger;
import com.qtt.gcenter.sdk.GCenterSDK;
import com.qtt.gcenter.sdk.ads.options.AdMenusOption;
import com.qtt.gcenter.sdk.ads.options.ExtraRewardResultOption;
import com.qtt.gcenter.sdk.ads.options.FloatSpecialRewardOption;
import com.qtt.gcenter.sdk.ads.options.InterActionAdOption;
import com.qtt.gcenter.sdk.ads.options.RewardVideoOption;
import com.qtt.gcenter.sdk.ads.options.SmallAmountWithDrawOption;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CocosUIHelper {
    /**
     * Last toast built by showToast. A later call with the same params string shows it again
     * instead of creating a new toast.
     */
    private Toast h5Toast;
    /**
     * Exact params string that built h5Toast. showToast compares the next params against it with
     * ObjectUtils.equals.
     */
    private String toastParams;
    /**
     * posId from the latest showBannerAd request, stored before the banner is shown. hideBannerAd
     * compares against it so that a hide request for a different banner leaves the visible one
     * alone.
     */
    private String showBannerPosId;

    private void showFeedAd(String params, String sucCallback) {
        // Cloud switch check comes first, so a disabled feed fails at once with "error" without
        // parsing params or touching the activity.
        if (!CloudControl.showFeedAd) {
            CocosBridge.jsCallbackFail(sucCallback, "error");
            return;
        }
        if (MainActivity.sInstance != null) {
            AdAttributeBean feedAdAttributeBean = GsonUtils.fromJson(params, AdAttributeBean.class);
            // The listener gets the parsed bean. Success is reported on exposure, not on load, so
            // the script only hears success once the ad is actually on screen.
            MainActivity.sInstance.showFeedAd(feedAdAttributeBean, new QttFeedAdListener(feedAdAttributeBean) {
                @Override
                public void onAdLoadFailure(String msg) {
                    super.onAdLoadFailure(msg);
                    // Both failure paths run the same steps: hide the feed container, fail the
                    // script with "error", then log the SDK message under the tag "qtt".
                    MainActivity.sInstance.hideFeedAd();
                    CocosBridge.jsCallbackFail(sucCallback, "error");
                    LogUtils.eTag("qtt", msg);
                }

                @Override
                public void onAdFailed(String msg) {
                    super.onAdFailed(msg);
                    MainActivity.sInstance.hideFeedAd();
                    CocosBridge.jsCallbackFail(sucCallback, "error");
                    LogUtils.eTag("qtt", msg);
                }

                @Override
                public void onADExposed() {
                    super.onADExposed();
                    // Exposure is the only success signal here, and it sends a null payload.
                    CocosBridge.jsCallbackSuccess(sucCallback, null);
                }
            });
        }
    }

    private void showMenusAd(String params, String sucCallback) {
        if (MainActivity.sInstance != null) {
            AdAttributeBean adAttributeBean = GsonUtils.fromJson(params, AdAttributeBean.class);
            // Both index and id take the posId from the params. content carries the menus field of
            // the parsed bean unchanged.
            AdMenusOption options = new AdMenusOption();
            options.index = adAttributeBean.posId;
            options.orientation = 1;
            options.id = adAttributeBean.posId;
            options.content = adAttributeBean.menus;
            // The container is made visible before it is handed to the SDK, which draws the menus
            // into it. hideMenusAd is the public counterpart that hides it.
            MainActivity.sInstance.getMenusAdContainer().setVisibility(View.VISIBLE);
            GCenterSDK.getInstance().showAdMenus(MainActivity.sInstance, MainActivity.sInstance.getMenusAdContainer(), options, new QttMenusAdCallback(adAttributeBean) {

                @Override
                public void onPullLiveAdSuccess() {
                    super.onPullLiveAdSuccess();
                }
            });
        }
    }

    /**
     * Shows the SDK floating special reward. Only the SDK success callback starts the server call.
     * Its outcome is then reported twice: to the SDK through requestFloatSpecialReward and to the
     * script through the callback.
     */
    private void showSpecialRewardAd(String params, String sucCallback) {
        if (MainActivity.sInstance != null) {
            AdAttributeBean adAttributeBean = GsonUtils.fromJson(params, AdAttributeBean.class);
            FloatSpecialRewardOption options = new FloatSpecialRewardOption();
            options.index = adAttributeBean.posId;
            GCenterSDK.getInstance().showFloatSpecialReward(MainActivity.sInstance, options, new QttSpecialRewardAdListener(adAttributeBean) {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    HabityApi.getSuperVideoReward().subscribe(new ApiResultObserver<ApiResponse<AdRewardBean>>(null, false) {

                        @Override
                        protected void onError(@NonNull ApiException ex) {
                            // On a request error, the SDK is told the reward failed, with the
                            // exception message. The script receives the same message.
                            ExtraRewardResultOption extraRewardResultOption = new ExtraRewardResultOption();
                            extraRewardResultOption.rewardResult = ExtraRewardResultOption.RESULT_FAILED;
                            extraRewardResultOption.errorMsg = ex.getMessage();
                            GCenterSDK.getInstance().requestFloatSpecialReward(extraRewardResultOption);
                            CocosBridge.jsCallbackFail(sucCallback, ex.getMessage());
                        }

                        @Override
                        protected void onResult(@NonNull ApiResponse<AdRewardBean> result) {
                            ExtraRewardResultOption extraRewardResultOption = new ExtraRewardResultOption();
                            // The success branch needs both a successful response and non-null
                            // data. revenue_value is turned into a string for the SDK; for
                            // example, a value of 50 becomes "50". The same bean goes to the
                            // script and, as JSON, into the "refreshHome" system event.
                            if (result.isSucceedWithData()) {
                                extraRewardResultOption.rewardResult = ExtraRewardResultOption.RESULT_SUCCESS;
                                extraRewardResultOption.specialRewardAmount = String.valueOf(result.getData().revenue_value);
                                CocosBridge.jsCallbackSuccess(sucCallback, result.getData());
                                CocosBridge.sendSystemEvent("refreshHome", GsonUtils.toJson(result.getData()));
                            } else {
                                // A response without data or without success counts as a failure.
                                // The server message is passed to both the SDK and the script.
                                extraRewardResultOption.rewardResult = ExtraRewardResultOption.RESULT_FAILED;
                                extraRewardResultOption.errorMsg = result.getMessage();
                                CocosBridge.jsCallbackFail(sucCallback, result.getMessage());
                            }
                            // The SDK is notified after the script in both branches, so it always
                            // learns the final result of this request.
                            GCenterSDK.getInstance().requestFloatSpecialReward(extraRewardResultOption);
                        }
                    });
                }
            });
        }
    }

    public void getPictureBase64(String params, String callback) {
        // Work is posted to the main thread because Glide expects its target loads to be started
        // there. Every failure path answers the callback with an empty string, so the script only
        // has to check for "".
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    // optString gives "" when "url" is missing, and that value is passed to Glide
                    // unchanged.
                    String url = jsonObject.optString("url");
                    // asFile asks Glide for the downloaded file itself rather than a decoded
                    // image, so the bytes sent back are the original file contents.
                    Glide.with(AppManager.getApp())
                            .asFile()
                            .load(url)
                            .into(new SimpleTarget<File>() {

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    CocosBridge.jsCallback(callback, "");
                                }

                                @Override
                                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                    // A missing file is handled like a load failure: reply "" and
                                    // stop.
                                    if (ObjectUtils.isEmpty(resource)) {
                                        CocosBridge.jsCallback(callback, "");
                                        return;
                                    }
                                    FileInputStream inputStream = null;
                                    try {
                                        inputStream = new FileInputStream(resource);
                                        // The buffer is sized from available(), which for a local
                                        // FileInputStream is the remaining file length. The file
                                        // is then read in one call.
                                        byte[] bytes = new byte[inputStream.available()];
                                        inputStream.read(bytes);
                                        // NO_WRAP keeps the Base64 text on one line with no line
                                        // breaks. For example, 3 input bytes become 4 output
                                        // characters.
                                        CocosBridge.jsCallback(callback, Base64.encodeToString(bytes, Base64.NO_WRAP));
                                    } catch (Exception e) {
                                        CocosBridge.jsCallback(callback, "");
                                        e.printStackTrace();
                                    } finally {
                                        // Closing happens in finally so the file handle is
                                        // released after both the success and the error reply. A
                                        // close failure is only logged, because the callback has
                                        // already been sent.
                                        if (inputStream != null) {
                                            try {
                                                inputStream.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                }
                            });
                } catch (Exception ex) {
                    // Catches JSON parse errors and any error while setting up the Glide request,
                    // and answers "".
                    CocosBridge.jsCallback(callback, "");
                    ex.printStackTrace();
                }
            }
        });

    }

    // 隐藏广告
    public void hideBannerAd(String params, String sucCallback) {
        // If either id is empty, the banner is hidden unconditionally. For example, shown "1001"
        // with hide "1001" hides it; hide "1002" does nothing and sends no callback.
        // showBannerPosId is not cleared after hiding.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String posId = jsonObject.optString("posId");
                    // 判断一下这个是否是当前显示的
                    if (ObjectUtils.isEmpty(showBannerPosId)
                            || ObjectUtils.isEmpty(posId)
                            || showBannerPosId.equals(posId)) {

                        if (MainActivity.sInstance != null) {
                            MainActivity.sInstance.hideBanner();
                            // Success is reported only when the activity exists and the hide was
                            // actually done.
                            CocosBridge.jsCallbackSuccess(sucCallback, null);
                        }
                    }

                } catch (JSONException e) {
                    // Malformed params are only logged, and the script gets no callback.
                    e.printStackTrace();
                }
            }
        });
    }

    public void hideFeedAd(String sucCallback) {
        // Hides the feed ad on the main thread and then reports success with a null payload.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.sInstance != null) {
                    MainActivity.sInstance.hideFeedAd();
                    CocosBridge.jsCallbackSuccess(sucCallback, null);
                }
            }
        });
    }

    public void hideLoading() {
        // Sends no callback. The ad listeners in this class call it after load success, load
        // failure and errors; because it posts to the main thread itself, it can be called from
        // any thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.sInstance != null) {
                    MainActivity.sInstance.dismissLoadingDialog();
                }
            }
        });
    }

    public void hideMenusAd(String sucCallback) {
        // Hides the menus ad on the main thread and reports success once the activity has done so.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.sInstance != null) {
                    MainActivity.sInstance.hideMenusAd();
                    CocosBridge.jsCallbackSuccess(sucCallback, null);
                }
            }
        });
    }

    public void hideMinBannerAd(String sucCallback) {
        // Hides the small banner on the main thread. Success is reported only when the activity
        // exists.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.sInstance != null) {
                    MainActivity.sInstance.hideMinBanner();
                    CocosBridge.jsCallbackSuccess(sucCallback, null);
                }
            }
        });
    }

    public void hotUpdate(String params, String callback) {
        // The url and the callback name are both handed to showHotUpdateDialog, which owns any
        // reply to the script. Unlike the sibling methods, sInstance is used without a null check.
        // Any exception, including bad JSON, is only logged and no callback is sent from here.
        ThreadUtils.runOnUiThread(() -> {
            try {
                JSONObject object = new JSONObject(params);
                String url = object.optString("url");
                MainActivity.sInstance.showHotUpdateDialog(url, callback);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    public void log(String params) {
        // Runs on the caller's thread. The JSON keys are all lowercase, and any missing key
        // becomes "" before it is passed to AppActLogger.
        try {
            JSONObject jsonObject = new JSONObject(params);
            String type = jsonObject.optString("type");
            String materialId = jsonObject.optString("materialid");
            String actEntryId = jsonObject.optString("actentryid");
            AppActLogger.portActionLog(actEntryId, materialId, type, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Two independent checks run in order: first the fixed native pages, then substring tests on
     * page.
     */
    public void navigateTo(String params) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String page = jsonObject.optString("page");
                    // Exact matches for the fixed native page names. An unmatched value falls
                    // through with no action.
                    switch (page) {
                        case "guide":
                            Navigator.gotoGuidePage();
                            break;
                        case "update":
                            AppTaskHelper.checkUpdate(true);
                            break;
                        case "native_page_feedback":
                            Navigator.gotoFeedBackActivity();
                            break;
                        case "native_page_msg":
                            Navigator.gotoSystemMsgActivity();
                            break;

                    }
                    // This chain runs even after a switch case has matched. indexOf != -1 is a
                    // substring test, so any address containing "privacyPolicy.html" opens the
                    // privacy page. Values matching nothing, including a missing "page" (""), open
                    // nothing.
                    if (page.indexOf("privacyPolicy.html") != -1) {
                        Navigator.gotoPrivacyPage(page);
                    } else if (page.indexOf("userAgreement.html") != -1) {
                        Navigator.gotoPolicyPage(page);
                    } else if (RouteConstants.isWebPage(page)) {
                        Navigator.gotoWebPageActivity(page);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void showAd(String params, String sucCallback) {
        // Maps the "style" string to an internal code and then the code to a handler. For example,
        // "rewardVideo" becomes 3 and goes to showVideoAd. The handlers run inside this
        // main-thread runnable.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Logs the raw params under the tag "qttad" before parsing.
                    LogUtils.i("qttad", params);
                    AdAttributeBean adAttributeBean = GsonUtils.fromJson(params, AdAttributeBean.class);
                    int type = -1;
                    // A null style throws inside this switch; the outer catch only logs it, so no
                    // callback is sent. An unknown style leaves type at -1, and nothing happens.
                    switch (adAttributeBean.style) {
                        case "splash":
                            type = 0;
                            break;
                        case "fullScreenVideo":
                            type = 4;
                            break;
                        case "rewardVideo":
                            type = 3;
                            break;
                        case "interstitial":
                            type = 6;
                            break;
                        // This spelling maps to 5 while "interstitial" maps to 6. Both codes reach
                        // showInterstitial.
                        case "interstital":
                            type = 5;
                            break;
                        case "banner":
                            type = 1;
                            break;
                        case "minBanner":
                            type = 2;
                            break;
                        case "floatIcon":
                            type = 8;
                            break;
                        case "newInterstitial":
                            type = 7;
                            break;
                        case "feed":
                            type = 9;
                            break;
                        case "withdraw":
                            type = 10;
                            break;
                        case "superReward":
                            type = 11;
                            break;
                        case "menus":
                            type = 12;
                            break;
                    }
                    // Codes 0, 2, 8 and 12 (splash, minBanner, floatIcon, menus) are accepted but
                    // take no action and send no callback.
                    switch (type) {
                        case 0:
                            break;
                        case 3:
                            showVideoAd(params, sucCallback);
                            break;

                        case 4:
                            showFullScreenVideoAd(params, sucCallback);
                            break;
                        case 7:
                            showNewInterstitial(params, sucCallback);
                            break;
                        case 5:
                        case 6:
                            showInterstitial(params, sucCallback);
                            break;
                        case 1:
                            showBannerAd(params, sucCallback);
                            break;
                        case 2:
                            break;
                        case 8:
                            break;
                        case 9:
                            showFeedAd(params, sucCallback);
                            break;
                        case 10:
                            showSmallAmountWithdraw(params, sucCallback);
                            break;
                        case 11:
                            showSpecialRewardAd(params, sucCallback);
                            break;
                        case 12:
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void showBannerAd(String params, String sucCallback) {
        // Gson parses on the caller's thread. The posId is then read again with JSONObject inside
        // the runnable.
        AdAttributeBean adAttributeBean = GsonUtils.fromJson(params, AdAttributeBean.class);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String posId = jsonObject.optString("posId");
                    // Recorded before the activity check and before any SDK result. A banner that
                    // later fails to load still leaves its posId here.
                    showBannerPosId = posId;
                    if (MainActivity.sInstance != null) {
                        MainActivity.sInstance.showBanner(adAttributeBean, new QttBannerAdListener(adAttributeBean) {

                            @Override
                            public void onAdFailed(String msg) {
                                // Both failure paths report "error" and then hide the banner, so a
                                // failed slot does not stay visible.
                                super.onAdFailed(msg);
                                CocosBridge.jsCallbackFail(sucCallback, "error");
                                MainActivity.sInstance.hideBanner();
                            }

                            @Override
                            public void onAdLoadFailure(String msg) {
                                super.onAdLoadFailure(msg);
                                CocosBridge.jsCallbackFail(sucCallback, "error");
                                MainActivity.sInstance.hideBanner();
                            }

                            @Override
                            public void onADExposed() {
                                super.onADExposed();
                                // Exposure is the success signal, sent with a null payload.
                                CocosBridge.jsCallbackSuccess(sucCallback, null);
                            }
                        });
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void showFullScreenVideoAd(String params, String sucCallback) {
        // Every call reports "error" to the script. Params that Gson cannot parse throw before the
        // callback is reached.
        AdAttributeBean adAttributeBean = GsonUtils.fromJson(params, AdAttributeBean.class);
        CocosBridge.jsCallbackFail(sucCallback, "error");
    }

    /**
     * Has no thread hop of its own. From showAd it already runs on the main thread.
     */
    public void showInterstitial(String params, String sucCallback) {
        AdAttributeBean adAttributeBean = GsonUtils.fromJson(params, AdAttributeBean.class);
        if (MainActivity.sInstance != null) {
            InterActionAdOption options = new InterActionAdOption();
            options.index = adAttributeBean.posId;
            // The ad is placed in the activity's QTT container, and the listener is keyed by
            // posId. Only failures reach the script from this listener.
            QttAdHelper.showInterstitial(MainActivity.sInstance.getQttAdContainer(), options, new QttInterstitialAdListener(adAttributeBean.posId) {

                @Override
                public void onAdLoadFailure(String msg) {
                    super.onAdLoadFailure(msg);
                    CocosBridge.jsCallbackFail(sucCallback, "error");
                }

                @Override
                public void onAdFailed(String msg) {
                    super.onAdFailed(msg);
                    CocosBridge.jsCallbackFail(sucCallback, "error");
                }

                @Override
                public void onAdLoadSuccess() {
                    super.onAdLoadSuccess();
                    // Loading is hidden once the interstitial has loaded. Any loading dialog shown
                    // earlier is closed here.
                    hideLoading();
                }
            });
        }
    }

    public void showLoading(String params, String callback) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing title becomes "", and a missing "cancelable" defaults to true.
                    JSONObject jsonObject = new JSONObject(params);
                    String title = jsonObject.optString("title");
                    boolean cancelable = jsonObject.optBoolean("cancelable", true);
                    if (MainActivity.sInstance != null) {
                        // The success callback fires when the dialog is dismissed, not when it
                        // appears. The script therefore waits until loading ends.
                        MainActivity.sInstance.showLoadingDialog(title, cancelable, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                CocosBridge.jsCallbackSuccess(callback, null);
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void showNewInterstitial(String params, String sucCallback) {
        // Like showFullScreenVideoAd, every call answers "error" once Gson has parsed the params.
        AdAttributeBean adAttributeBean = GsonUtils.fromJson(params, AdAttributeBean.class);

        CocosBridge.jsCallbackFail(sucCallback, "error");


    }

    public void showSmallAmountWithdraw(String params, String sucCallback) {
        if (MainActivity.sInstance != null) {
            // Logs the start of the task and the current QTT params under "qttad".
            Log.d("qttad", "小额提现任务开始");
            Log.d("qttad", CocosBridge.getQttParams());
            AdAttributeBean adAttributeBean = GsonUtils.fromJson(params, AdAttributeBean.class);
            SmallAmountWithDrawOption options = new SmallAmountWithDrawOption();
            options.index = adAttributeBean.posId;

            // The withdraw listener is created before the extra reward setup so that the server
            // result handler below can store the reward bean in it.
            QttSmallAmountWithdrawListener iWithDrawStateListener = new QttSmallAmountWithdrawListener(adAttributeBean.posId) {
                @Override
                public void onComplete() {
                    Log.d("qttad", "小额提现任务onComplete");
                    super.onComplete();
                    // The payload is whatever the extra reward flow stored. It is null when no
                    // extra reward was configured or the server call failed or had not finished.
                    // "refreshHome" is sent only when a bean exists.
                    CocosBridge.jsCallbackSuccess(sucCallback, getAdRewardBean());
                    if (getAdRewardBean() != null) {
                        CocosBridge.sendSystemEvent("refreshHome", GsonUtils.toJson(getAdRewardBean()));
                    }
                }

                @Override
                public void onFail() {
                    Log.d("qttad", "小额提现任务onFail");
                    super.onFail();
                    // SDK failure reaches the script as "error".
                    CocosBridge.jsCallbackFail(sucCallback, "error");
                }
            };


            // The extra reward fields are set only when rewardAmount is non-empty. Otherwise the
            // withdraw runs without an extra reward callback.
            if (!ObjectUtils.isEmpty(adAttributeBean.rewardAmount)) {
                options.extraReward = 1;
                options.extraRewardAmount = adAttributeBean.rewardAmount;
                options.extraRewardUnit = adAttributeBean.rewardUnit;
                options.extraRewardCallBack = new QttExtraRewardListener(adAttributeBean) {
                    @Override
                    public void onSuccess() {
                        Log.d("qttad", "小额提现深度激励任务onSuccess");
                        super.onSuccess();
                        // The SDK's extra reward success triggers the server request. Its result
                        // is reported back through requestSmallAmountExtraReward, not to the
                        // script directly.
                        HabityApi.getDeepInspireReward().subscribe(new ApiResultObserver<ApiResponse<AdRewardBean>>(null, false) {

                            @Override
                            protected void onError(@NonNull ApiException ex) {
                                ExtraRewardResultOption extraRewardResultOption = new ExtraRewardResultOption();
                                extraRewardResultOption.rewardResult = ExtraRewardResultOption.RESULT_FAILED;
                                extraRewardResultOption.errorMsg = ex.getMessage();
                                GCenterSDK.getInstance().requestSmallAmountExtraReward(extraRewardResultOption);
                            }

                            @Override
                            protected void onResult(@NonNull ApiResponse<AdRewardBean> result) {
                                ExtraRewardResultOption extraRewardResultOption = new ExtraRewardResultOption();
                                if (result.isSucceedWithData()) {
                                    extraRewardResultOption.rewardResult = ExtraRewardResultOption.RESULT_SUCCESS;
                                    extraRewardResultOption.specialRewardAmount = String.valueOf(result.getData().revenue_value);
                                    // Storing the bean here is what lets onComplete send it to the
                                    // script later. This only works if the server answers before
                                    // onComplete runs.
                                    iWithDrawStateListener.setAdRewardBean(result.getData());
                                } else {
                                    extraRewardResultOption.rewardResult = ExtraRewardResultOption.RESULT_FAILED;
                                    extraRewardResultOption.errorMsg = result.getMessage();
                                }
                                GCenterSDK.getInstance().requestSmallAmountExtraReward(extraRewardResultOption);
                            }
                        });
                    }
                };
            }

            // Called last, so the options already carry any extra reward settings when the SDK
            // starts.
            GCenterSDK.getInstance().showSmallAmountWithdrawAd(MainActivity.sInstance, options, iWithDrawStateListener);
        }
    }

    public void showToast(String params) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // icon, image and mask are read but not used below. duration defaults to 0,
                    // which equals Toast.LENGTH_SHORT.
                    JSONObject jsonObject = new JSONObject(params);
                    String title = jsonObject.optString("title");
                    String icon = jsonObject.optString("icon");
                    String image = jsonObject.optString("image");
                    int duration = jsonObject.optInt("duration", 0);
                    long mask = jsonObject.optLong("mask");

                    // An empty or missing title shows nothing.
                    if (ObjectUtils.isNotEmpty(title)) {
                        // Equal params mean an equal title, so the existing toast's text view is
                        // refreshed and shown again rather than stacking a new toast.
                        if (h5Toast != null && ObjectUtils.equals(toastParams, params)) {
                            TextView textView = h5Toast.getView().findViewById(R.id.toast_text);
                            textView.setText(title);
                        } else {
                            // The params are stored before the new toast is built, so the next
                            // identical request takes the reuse branch.
                            toastParams = params;
                            // Built with the application context and no icon, then centred on
                            // screen.
                            h5Toast = Toasty.custom(AppManager.getApp(), title, null, duration, false);
                            h5Toast.setGravity(Gravity.CENTER, 0, 0);
                        }
                        h5Toast.show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    public void showVideoAd(String params, String sucCallback) {
        // Parses on the caller's thread, then builds the request and the loading dialog on the
        // main thread.
        AdAttributeBean adAttributeBean = GsonUtils.fromJson(params, AdAttributeBean.class);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MainActivity.sInstance != null) {
                        // The loading dialog is shown before the request, using the arguments 0L
                        // and 15000L. onAdShow dismisses it, and the failure paths remove it
                        // through hideLoading.
                        MainActivity.sInstance.showLoadingDialog(0L, 15000L);
                    }
                    RewardVideoOption videoOption = new RewardVideoOption();
                    videoOption.index = adAttributeBean.posId;
                    // rewardText overrides the extra reward button text only when it is non-empty.
                    videoOption.orientation = 1;
                    if (ObjectUtils.isNotEmpty(adAttributeBean.rewardText)) {
                        videoOption.extraRewardBtnText = adAttributeBean.rewardText;
                    }
                    QttAdHelper.showRewardVideoAd(MainActivity.sInstance, videoOption, new QttVideoAdListener(adAttributeBean.posId) {

                        @Override
                        public void onAdError(String msg) {
                            // Both error paths do the same three things: hide loading, fail the
                            // script with "error", and show the "try later" toast.
                            super.onAdError(msg);
                            hideLoading();
                            CocosBridge.jsCallbackFail(sucCallback, "error");
                            ToastUtil.toastLongMessage(StringUtils.getString(R.string.tip_try_later));

                        }

                        @Override
                        public void onAdLoadFailure(String msg) {
                            super.onAdLoadFailure(msg);
                            hideLoading();
                            CocosBridge.jsCallbackFail(sucCallback, "error");
                            ToastUtil.toastLongMessage(StringUtils.getString(R.string.tip_try_later));
                        }

                        @Override
                        public void onAdShow() {
                            super.onAdShow();
                            // Once the ad is visible, the loading dialog is dismissed and the
                            // activity background is set to black with a 10dp size argument.
                            MainActivity.sInstance.dismissLoadingDialog();
                            MainActivity.sInstance.showViewBg(ColorUtils.getColor(R.color.black), SizeUtils.dp2px(10));
                        }

                        @Override
                        public void onAdClose(boolean complete) {
                            super.onAdClose(complete);
                            // The result is decided at close time from isRewarded(). A user who
                            // closes without earning the reward gets the fail reason "close". A
                            // rewarded close sends getAdRewardBean(), which may be null, and sends
                            // "refreshHome" only when it is non-null.
                            if (!isRewarded()) {
                                CocosBridge.jsCallbackFail(sucCallback, "close");
                            } else {
                                CocosBridge.jsCallbackSuccess(sucCallback, getAdRewardBean());
                                if (getAdRewardBean() != null) {
                                    CocosBridge.sendSystemEvent("refreshHome", GsonUtils.toJson(getAdRewardBean()));
                                }
                            }
                        }

                        @Override
                        public void onReward() {
                            super.onReward();
                        }
                    });
                } catch (Exception ex) {
                    // A setup exception is logged and reported as "error". A loading dialog
                    // already shown is not hidden here.
                    ex.printStackTrace();
                    CocosBridge.jsCallbackFail(sucCallback, "error");
                }
            }
        });


    }


    /**
     * Accepts a params string and does nothing.
     */
    public void preloadAd(String params) {

    }
}
