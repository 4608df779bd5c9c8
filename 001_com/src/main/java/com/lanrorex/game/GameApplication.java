/*
 * Initializes app-wide helpers at launch. The utility library and AppManager start in every
 * process; the remaining setup runs only in the main process, in a fixed order.
 */
package com.lanrorex.game;

import android.app.Application;

import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.Utils;
import com.lanrorex.basebiz.AppManager;
import com.lanrorex.basebiz.location.BizLocationManager;
import com.lanrorex.basebiz.stats.MSAIdHelper;
import com.lanrorex.basebiz.utils.AppQidUtil;
import com.lanrorex.basebiz.utils.LaunchTimer;
import com.lanrorex.game.biz.ADPosDefine;
import com.lanrorex.game.biz.AppStateWatcher;
import com.lanrorex.game.crash.CrashCollectHandler;
import com.lanrorex.game.update.UpdateHelper;
import com.lanrorex.game.utils.FollowPrivacyHelper;

/**
 * The application: hands itself to AppManager and starts what the app runs in the background.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so the launch timer covers all the setup below.
        LaunchTimer.startRecord();
        Utils.init(this);
        AppManager.init(this);
        // Secondary processes stop here and run none of the main-process setup below.
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        CrashCollectHandler.Companion.getInstance().init(this);
        AppQidUtil.initQid(this);
        MSAIdHelper.getInstance().init(this);
        UpdateHelper.localVersionUpdate();
        AppStateWatcher.init(this);
        // Depends on AppManager.init above to supply the channel name.
        FollowPrivacyHelper.checkAndInit(this, AppManager.getChannelName());
        ADPosDefine.initAdvManager();
        BizLocationManager.getInstance().startLoadLocation();
    }
}
