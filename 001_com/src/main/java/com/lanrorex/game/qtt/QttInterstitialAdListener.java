/*
 * Reports interstitial ad events under the cp type, keyed by a position id given directly as a
 * string rather than through a bean. Show, click and both failure callbacks each send one report,
 * and failures carry the SDK message; load start and load success do nothing. It can be passed as
 * the callback to QttAdHelper.showInterstitial.
 */
package com.lanrorex.game.qtt;

import androidx.annotation.CallSuper;

import com.qtt.gcenter.sdk.interfaces.IAdInterActionCallBack;

public class QttInterstitialAdListener implements IAdInterActionCallBack {
    private String posId;
    public QttInterstitialAdListener(String posId){
        this.posId=posId;
    }

    @CallSuper
    @Override
    public void onADExposed() {
        QttAdLogger.sendQttAdReport(QttAdLogger.ADVTYPE_CP, QttAdLogger.EVENT_SHOW, posId, null);
    }
    @CallSuper
    @Override
    public void onAdLoadFailure(String msg) {
        QttAdLogger.sendQttAdReport(QttAdLogger.ADVTYPE_CP, QttAdLogger.EVENT_ERROR, posId, msg);
    }
    @CallSuper
    @Override
    public void onAdClick() {
        QttAdLogger.sendQttAdReport(QttAdLogger.ADVTYPE_CP, QttAdLogger.EVENT_CLICK, posId, null);
    }
    @CallSuper
    @Override
    public void onAdFailed(String msg) {
        QttAdLogger.sendQttAdReport(QttAdLogger.ADVTYPE_CP, QttAdLogger.EVENT_ERROR, posId, msg);
    }
    @CallSuper
    @Override
    public void onAdLoadStart() {

    }
    @CallSuper
    @Override
    public void onAdLoadSuccess() {

    }
}
