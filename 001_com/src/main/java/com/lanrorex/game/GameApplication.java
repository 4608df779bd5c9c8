package com.lanrorex.game;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.lanrorex.basebiz.AppManager;

/**
 * The application: hands itself to AppManager and starts what the app runs in the background.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        AppManager.init(this);
    }
}
