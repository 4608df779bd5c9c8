/*
 * Launch screen that hosts SplashFragment and closes itself when a "SPLASH_FINISH" event arrives
 * on LiveEventBus. onCreate records launch timing. It ends at once if MainActivity is already in
 * the activity stack. Otherwise it hides the navigation bar, starts the cloud-control request and
 * account event handling, and sends the open log before adding the fragment. The cloud-control
 * observer only records when loading ends and then detaches.
 */
package com.lanrorex.game;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lanrorex.basebiz.cloud.bean.CloudControlBean;
import com.lanrorex.basebiz.utils.LaunchTimer;
import com.lanrorex.basebiz.utils.ToastUtil;
import com.lanrorex.game.biz.AccountEventHandler;
import com.lanrorex.game.biz.SplashFragment;
import com.lanrorex.game.biz.UserModel;
import com.lanrorex.game.stats.applog.logger.AppOpenLogger;

public class SplashActivity extends AppBaseActivity {


    private SplashFragment splashFragment;
    private UserModel userModel;

    @Override
    public String getPageName() {
        return "开屏页面";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Recorded before super.onCreate, so the timing also covers the base class setup.
        LaunchTimer.addRecord("SplashActivity onCreate");
        super.onCreate(savedInstanceState);
        ToastUtil.setCenter(true);
        // When MainActivity is already in the stack, the splash does not run a second time; the
        // rest of setup is skipped.
        if (ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
            finish();
            return;
        }
        BarUtils.setNavBarVisibility(this, false);
        splashFragment = new SplashFragment();
        setContentView(R.layout.activity_splash);
        userModel = new UserModel();
        initFirst();
        actionsAfter();


        //加载开屏页面
        FragmentUtils.add(this.getSupportFragmentManager(), splashFragment, R.id.fgmt_container);
        // Tied to this activity's lifecycle, so the observer stops when the activity is destroyed.
        LiveEventBus.get("SPLASH_FINISH").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                finish();
            }
        });
    }

    public void initFirst() {
        cloudControl();
        AccountEventHandler.get().start();
    }

    protected void cloudControl(){
        MutableLiveData liveData = userModel.cloudControl();
        // observeForever keeps the observer active outside the activity lifecycle. Because it
        // removes itself on the first value, only that first emission is recorded.
        Observer<CloudControlBean> cloudObserver = new Observer<CloudControlBean>() {
            @Override
            public void onChanged(CloudControlBean cloudControlBean) {
                LaunchTimer.addRecord("云控加载结束");
                liveData.removeObserver(this);
            }
        };
        liveData.observeForever(cloudObserver);
    }
    private void actionsAfter() {
        setupDialogConfig();
        //启动日志上报
        AppOpenLogger.uploadOpenLog();
    }

    /**
     * Only adds a launch-timer record.
     */
    private void login() {
        LaunchTimer.addRecord("splashActivity，尝试登录");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LaunchTimer.addRecord("SplashActivity onResume");
    }

    private void setupDialogConfig() {
    }
}
