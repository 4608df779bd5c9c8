/*
 * Reports the outcome of a small withdrawal to the server, keyed by the given position id. The
 * literal strings match ADVTYPE_WITHDRAW and the show and error events: show on completion, error
 * on failure. The AdRewardBean is only stored for callers and is set through the setter alone.
 */
package com.lanrorex.game.qtt;

import androidx.annotation.CallSuper;

import com.lanrorex.game.model.AdRewardBean;
import com.qtt.gcenter.sdk.interfaces.IWithDrawStateListener;

public class QttSmallAmountWithdrawListener implements IWithDrawStateListener {
    private String posId;
    private AdRewardBean adRewardBean;

    public QttSmallAmountWithdrawListener(String posId) {
        this.posId = posId;
    }

    @CallSuper
    @Override
    public void onComplete() {
        //提现完成
        QttAdLogger.sendQttAdReport("withdraw", "show", posId, null);
    }

    @CallSuper
    @Override
    public void onFail() {//提现失败
        QttAdLogger.sendQttAdReport("withdraw", "error", posId, null);
    }

    public AdRewardBean getAdRewardBean() {
        return this.adRewardBean;
    }

    public void setAdRewardBean(AdRewardBean adRewardBean) {
        this.adRewardBean = adRewardBean;
    }

}
