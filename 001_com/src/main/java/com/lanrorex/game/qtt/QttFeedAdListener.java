/*
 * Reports feed ad events to the server under the feed type, with the position id taken from the
 * given AdAttributeBean. Exposure is sent as show, a click as click, and both load failure and
 * failure as error carrying the SDK message. Load start, load success and generic event codes send
 * nothing. An override must call super, as @CallSuper marks, or the report for that callback is
 * skipped.
 */
package com.lanrorex.game.qtt;

import androidx.annotation.CallSuper;

import com.lanrorex.game.bridge.bean.AdAttributeBean;
import com.qtt.gcenter.sdk.interfaces.IAdDefaultCallBack;

public class QttFeedAdListener implements IAdDefaultCallBack {
    private AdAttributeBean adAttributeBean;
    public QttFeedAdListener(AdAttributeBean adAttributeBean){
        this.adAttributeBean=adAttributeBean;
    }

    @CallSuper
    @Override
    public void onADExposed() {
        QttAdLogger.sendQttAdReport(QttAdLogger.ADVTYPE_FEED, QttAdLogger.EVENT_SHOW, adAttributeBean.posId, null);
    }
    @CallSuper
    @Override
    public void onAdLoadFailure(String msg) {
        QttAdLogger.sendQttAdReport(QttAdLogger.ADVTYPE_FEED, QttAdLogger.EVENT_ERROR, adAttributeBean.posId, msg);
    }
    @CallSuper
    @Override
    public void onAdClick() {
        QttAdLogger.sendQttAdReport(QttAdLogger.ADVTYPE_FEED, QttAdLogger.EVENT_CLICK, adAttributeBean.posId, null);
    }
    @CallSuper
    @Override
    public void onAdFailed(String msg) {
        QttAdLogger.sendQttAdReport(QttAdLogger.ADVTYPE_FEED, QttAdLogger.EVENT_ERROR, adAttributeBean.posId, msg);
    }
    /**
     * The event code is ignored; only exposure, click and failures are reported.
     */
    @CallSuper
    @Override
    public void onAdEvent(int event) {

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
