package com.lanrorex.game;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanrorex.game.qtt.QttAdHelper;
import com.lanrorex.game.qtt.QttSplashAdListener;

/**
 * Splash ad shown when the app comes back to the foreground; it closes when the ad is hidden,
 * shown or failed.
 */
public class ADActivity extends AppBaseActivity {

    @Override
    public String getPageName() {
        // A fixed name in place of the class name that AppBaseActivity would return.
        return "前台开屏广告";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QttAdHelper.showSplash(this, new QttSplashAdListener() {
            @Override
            public void hide(View adView, String errCode) {
                // The base listener handles the hide first. finish() then closes the screen on
                // every outcome: hidden, shown or failed.
                super.hide(adView, errCode);
                finish();
            }
        });
    }
}
