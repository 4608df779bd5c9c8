/*
 * Reports each splash display as a show event under the kp type, with the fixed position id splash
 * and the SDK message; hiding the splash sends nothing.
 */
package com.lanrorex.game.qtt;

import android.view.View;

import androidx.annotation.CallSuper;

import com.qtt.gcenter.sdk.interfaces.IGCViewStateListener;

public class QttSplashAdListener implements IGCViewStateListener {
    private String posId  ="splash";
    @CallSuper
    @Override
    public void show(View view, String msg) {
        QttAdLogger.sendQttAdReport(QttAdLogger.ADVTYPE_SPLASH, QttAdLogger.EVENT_SHOW, posId, msg);
    }
    @CallSuper
    @Override
    public void hide(View view, String msg) {

    }

}
