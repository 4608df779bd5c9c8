/*
 * Reports banner ad events to the server under the banner type, using the position id from the
 * given AdAttributeBean. Exposure, click and both failure callbacks each send one report, and
 * failures carry the SDK message; load start and load success send nothing. An override must call
 * super, as @CallSuper marks, or that report is lost.
 */
package com.lanrorex.game.qtt;

import androidx.annotation.CallSuper;

import com.lanrorex.game.bridge.bean.AdAttributeBean;
import com.qtt.gcenter.sdk.interfaces.IAdBannerCallBack;

public class QttBannerAdListener implements IAdBannerCallBack {
    private AdAttributeBean adAttributeBean;
    /**
     * The bean must be non-null by the time any reporting callback fires, because each report
     * reads its posId.
     */
    public QttBannerAdListener(AdAttributeBean adAttributeBean){
        this.adAttributeBean=adAttributeBean;
    }

    @CallSuper
    @Override
    public void onADExposed() {
        QttAdLogger.sendQttAdReport(QttAdLogger.ADVTYPE_BANNER, QttAdLogger.EVENT_SHOW, adAttributeBean.posId, null);
    }
    @CallSuper
    @Override
    public void onAdLoadFailure(String msg) {
        QttAdLogger.sendQttAdReport(QttAdLogger.ADVTYPE_BANNER, QttAdLogger.EVENT_ERROR, adAttributeBean.posId, msg);
    }
    @CallSuper
    @Override
    public void onAdClick() {
        QttAdLogger.sendQttAdReport(QttAdLogger.ADVTYPE_BANNER, QttAdLogger.EVENT_CLICK, adAttributeBean.posId, null);
    }
    @CallSuper
    @Override
    public void onAdFailed(String msg) {
        QttAdLogger.sendQttAdReport(QttAdLogger.ADVTYPE_BANNER, QttAdLogger.EVENT_ERROR, adAttributeBean.posId, msg);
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
