/*
 * Forwards the owning Lifecycle's events to the script side: ON_RESUME sends "onAppShow",
 * ON_DESTROY sends "onSlide", and ON_PAUSE does nothing. The constructor registers this observer
 * when the lifecycle is non-null, and destroy() unregisters it.
 */
package com.lanrorex.game.bridge.helper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.LogUtils;
import com.lanrorex.game.bridge.CocosBridge;

public class CocosLifeCycleHelper implements LifecycleObserver {

    private Lifecycle mLifeCycle;

    public CocosLifeCycleHelper(Lifecycle lifeCycle) {
        mLifeCycle = lifeCycle;
        if (lifeCycle != null) {
            lifeCycle.addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void callOnPageShow() {
        LogUtils.dTag("js", "onAppShow");
        CocosBridge.sendSystemEvent("onAppShow");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void callOnPageHide() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void callOnSlide() {
        LogUtils.dTag("js", "onSlide");
        CocosBridge.sendSystemEvent("onSlide");
    }

    /**
     * Safe to call when no lifecycle was given, since the null check skips removal.
     */
    public void destroy() {
        if (mLifeCycle != null) {
            mLifeCycle.removeObserver(this);
        }
    }

}
