/*
 * Reports a success under the super type, with the position id from the given bean, when the SDK's
 * extra-reward callback fires; an override must call super to keep the report.
 */
package com.lanrorex.game.qtt;

import androidx.annotation.CallSuper;

import com.lanrorex.game.bridge.bean.AdAttributeBean;
import com.qtt.gcenter.sdk.interfaces.IExtraRewardCallBack;

public class QttSpecialRewardAdListener implements IExtraRewardCallBack {
    private AdAttributeBean adAttributeBean;
    public QttSpecialRewardAdListener(AdAttributeBean adAttributeBean){
        this.adAttributeBean=adAttributeBean;
    }

    @CallSuper
    @Override
    public void onSuccess() {
        QttAdLogger.sendQttAdReport(QttAdLogger.ADVTYPE_SPECIAL_REWARD, QttAdLogger.EVENT_SUCCESS, adAttributeBean.posId, null);
    }
}
