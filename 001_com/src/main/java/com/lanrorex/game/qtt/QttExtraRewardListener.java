/*
 * Reports a success under the deep-inspire type, with the position id from the given bean, when
 * the SDK's extra-reward callback fires; an override must call super to keep the report.
 */
package com.lanrorex.game.qtt;

import androidx.annotation.CallSuper;

import com.lanrorex.game.bridge.bean.AdAttributeBean;
import com.qtt.gcenter.sdk.interfaces.IExtraRewardCallBack;

import java.io.Serializable;

public class QttExtraRewardListener implements IExtraRewardCallBack, Serializable {
    private AdAttributeBean adAttributeBean;

    public QttExtraRewardListener(AdAttributeBean adAttributeBean) {
        this.adAttributeBean = adAttributeBean;
    }

    @Override
    @CallSuper
    public void onSuccess() {
        QttAdLogger.sendQttAdReport(QttAdLogger.ADVTYPE_DEEP_INSPIRE, QttAdLogger.EVENT_SUCCESS, adAttributeBean.posId, null);
    }
}
