/*
 * Holds the treasure box's current DSP ad state and builds its view: the current MultiAdObject,
 * the AdsObject and a completion timer. updateDspContentView first labels the action button and
 * fills the caller's type buffer from the interaction type and the install state. It then has the
 * MultiAdObject's convertor wrap a new ADBanner into an event view, binds click and download
 * listeners to it and puts it into the layout. A click picks a delay; after that delay a Timer
 * calls TreasureBoxManager.getInstance().dspFinishTask. setNowMultiAdObject must be called before
 * updateDspContentView, because a null MultiAdObject makes it do nothing.
 */
package com.elvenor.advlib.__remote__.business.treasurebox;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvenor.advlib.__remote__.core.MultiAdObject;
import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.APKUtils;
import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.utils.AdsObjectHelper;
import com.elvenor.advlib.__remote__.ui.incite.ToastUtils;
import com.elvenor.advlib.__remote__.utils.LogMan;
import com.elvenor.advlib.core.IDspAppInfoWrapper;
import com.elvenor.advlib.core.IMultiAdObject;
import com.elvenor.advlib.trdparty.unionset.common.AbsAdConvertor;
import com.elvenor.advlib.ui.banner.ADBanner;

import java.util.Timer;
import java.util.TimerTask;

/**
 *  宝箱的 dsp 物料
 */
public class TreasureBoxDSPManager {

    //执行dsp任务端  保存dsp广告源
    private MultiAdObject mNowMultiAdObject = null;
    //当前宝箱的 dsp广告
    private AdsObject adsObject;
    //dsp 任务完成计时
    private Timer timer;

    public MultiAdObject getNowMultiAdObject() {
        return mNowMultiAdObject;
    }

    /**
     * Only drops the reference; a timer that is already scheduled keeps running until cancelTimer
     * is called.
     */
    public void clearNowMultiAdObject() {
        mNowMultiAdObject = null;
    }

    public void setNowMultiAdObject(MultiAdObject nowMultiAdObject) {
        this.mNowMultiAdObject = nowMultiAdObject;
    }

    public void setAdsObject(AdsObject adsObject) {
        this.adsObject = adsObject;
    }

    public AdsObject getAdsObject() {
        return adsObject;
    }

    /**
     * True only when an AdsObject has been set and it reports itself as a DSP ad.
     */
    public boolean isDspAd() {
        return adsObject != null && adsObject.isDspAd();
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so the field is nulled and each click
     * creates a new Timer.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * dsp 宝箱物料
     */
    public void updateDspContentView(final AdsObject mAdsObject, final View downBtn, final View dspLayout, StringBuffer adsObjectType) {
        // Builds the view only when the ad is DSP, a MultiAdObject is set and dspLayout is a
        // ViewGroup; otherwise nothing changes. downBtn is not null-checked and is cast to
        // TextView, so callers must pass a TextView. adsObjectType is an out-parameter that
        // receives the type label.
        if (mAdsObject != null && mAdsObject.isDspAd() && mNowMultiAdObject != null && dspLayout != null && dspLayout instanceof ViewGroup) {

            dspLayout.setVisibility(View.VISIBLE);
            downBtn.setVisibility(View.VISIBLE);
            // Emptied first so that repeated calls replace the label instead of appending to it.
            adsObjectType.delete(0, adsObjectType.length());//先清空数据
            // Interaction type 1 is treated as a landing page, for example label "dsp落地页" and
            // button "去浏览".
            if (mAdsObject.getInteractionType() == 1) {//落地页
                adsObjectType.append("dsp落地页");
                ((TextView) downBtn).setText("去浏览");
            } else {
                // Any other type is classified by package: an empty name gives a generic "去完成";
                // otherwise the install check below picks between reactivation and download.
                String packageName = mAdsObject.getPackageName();
                if (TextUtils.isEmpty(packageName)) {
                    adsObjectType.append("dsp包名为空");
                    ((TextView) downBtn).setText("去完成");
                } else {
                    boolean isExist = AdsObjectHelper.checkApkExist(ContextUtils.getAppContext(), mAdsObject);
                    if (isExist) {
                        adsObjectType.append("dsp拉活");
                        ((TextView) downBtn).setText("去体验");
                    } else {
                        adsObjectType.append("dsp拉新");
                        ((TextView) downBtn).setText("立即下载");
                    }
                }
            }

            // Failure and exposure events are ignored; only clicks start the completion countdown.
            IMultiAdObject.ADEventListener adEventListener = new IMultiAdObject.ADEventListener() {
                @Override
                public void onAdFailed(String s) {

                }

                @Override
                public void onADExposed() {

                }

                @Override
                public void onAdClick() {
                    // The delay is worked out again on each click, because the install state may
                    // have changed since the view was built. This local adsObjectType hides the
                    // parameter and only feeds the log line.
                    int delay = 0;
                    String adsObjectType = "dsp物料异常";
                    if (mAdsObject.getInteractionType() == 1) {//落地页
                        // 15000 ms, so a landing-page click completes the task 15 seconds later.
                        delay = 15000;//15s
                        adsObjectType = "dsp落地页";
                        ToastUtils.showLong(ContextUtils.getAppContext(), "浏览15秒完成任务！");
                    } else {
                        boolean isExist = AdsObjectHelper.checkApkExist(ContextUtils.getAppContext(), mAdsObject);
                        if (isExist) {
                            // 1 * 60 * 1000 = 60000 ms of play time for an app that is already
                            // installed.
                            delay = 1 * 60 * 1000;//一分钟
                            adsObjectType = "dsp拉活";
                            ToastUtils.showLong(ContextUtils.getAppContext(), "试玩1分钟完成任务！");
                        } else {
                            // When the stored adsObject field has type 2, a non-empty package and
                            // no installed app, delay stays 0 and no timer is scheduled. Any other
                            // case falls back to the 15-second browse rule.
                            if (adsObject.getInteractionType() == 2 && !TextUtils.isEmpty(adsObject.getPackageName()) && !APKUtils.checkApkExist(ContextUtils.getAppContext(), adsObject.getPackageName())) {
                                adsObjectType = "dsp拉新";
                            } else {
                                adsObjectType = "dsp物料异常";
                                delay = 15000;//15s
                                ToastUtils.showLong(ContextUtils.getAppContext(), "浏览15秒完成任务！");
                            }
                        }
                    }
                    LogMan.wqculog("宝箱" + adsObjectType + "点击，当前delay：" + delay);
                    // The earlier timer is cancelled first, so a second click restarts the
                    // countdown and only one completion is pending.
                    if (delay > 0) {
                        cancelTimer();
                        // A Timer runs its task on its own background thread, so dspFinishTask is
                        // called off the UI thread.
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                TreasureBoxManager.getInstance().dspFinishTask(mAdsObject);
                            }
                        }, delay);
                    }
                }
            };
            // The banner is sized to fill its parent and serves only as the container that the
            // convertor wraps.
            ADBanner mAdBanner = new ADBanner(ContextUtils.getAppContext(), null);
            ViewGroup.LayoutParams llParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mAdBanner.setLayoutParams(llParams);
            // With no convertor, or no event view from it, the layout keeps its current content.
            AbsAdConvertor adConvertor = mNowMultiAdObject.getAdConvertor();
            if (adConvertor != null) {
                ViewGroup adEventView = adConvertor.convertAdEventView(mAdBanner, adEventListener);
                // Old children are removed only once a replacement view exists; if binding then
                // throws before addView, the layout is left empty.
                if (adEventView != null) {
                    ((ViewGroup) dspLayout).removeAllViews();
                    // Any Throwable from video conversion or listener binding is only logged, so a
                    // failing ad cannot crash the caller.
                    try {
                        adConvertor.convertVideoView(mAdBanner, adEventView, adEventListener);
                        adConvertor.bindDownloadListener(new IDspAppInfoWrapper.AppDownloadListener() {
                            @Override
                            public void onIdle() {
                                ((TextView) downBtn).setText("立即下载");
                            }

                            @Override
                            public void onDownloadActive(long bytesReceived, String fileName, String appName) {
                                // Zero received shows a plain "下载中..."; any other value is shown
                                // as the number followed by a percent sign.
                                if (bytesReceived == 0) {
                                    ((TextView) downBtn).setText("下载中...");
                                } else {
                                    ((TextView) downBtn).setText(String.format("下载中 %d%%", bytesReceived));
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long bytesReceived, String fileName, String appName) {
                                ((TextView) downBtn).setText("继续下载");
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long bytesReceived, String fileName, String appName) {
                                ((TextView) downBtn).setText("下载失败");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                // After the download finishes the button asks the user to install,
                                // and after installation it switches to "去体验".
                                LogMan.wqculog("宝箱 dsp下载完成" + appName);
                                ((TextView) downBtn).setText("立即安装");
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                LogMan.wqculog("宝箱 dsp安装完成" + appName);
                                ((TextView) downBtn).setText("去体验");
                            }
                        });
                        ((ViewGroup) dspLayout).addView(adEventView);
                    } catch (Throwable e) {
                        LogMan.wqculog("宝箱dsp界面绑定监听异常");
                    }
                }
            }
        }
    }


}
