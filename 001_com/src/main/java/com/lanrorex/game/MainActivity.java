/*
 * Hosts an Egret native player that loads the game page, passes messages between the game and
 * native code, and lays ad, UI and status-bar background layers over it. onCreate binds the
 * containers from activity_home, starts the game, then runs login, online-time recording and a
 * sticky home-init task. Lifecycle calls are forwarded to the player: onPause tells the game
 * "onAppHide" before pausing it, and onResume hides the background strip before resuming it. The
 * back key and edge swipes both send the game an "onSlide" system event instead of closing the
 * screen. Each of the three ad show methods hides the other two containers, so only its own is
 * left visible.
 */
package com.lanrorex.game;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lanrorex.game.biz.AppTaskHelper;
import com.lanrorex.game.biz.CloudControl;
import com.lanrorex.game.biz.UserOnlineTimeRecorder;
import com.lanrorex.game.bridge.BridgeConfiger;
import com.lanrorex.game.bridge.CocosBridge;
import com.lanrorex.game.bridge.bean.AdAttributeBean;
import com.lanrorex.game.invitation.SceneHelper;
import com.lanrorex.game.qtt.QttSDK;
import com.lanrorex.game.update.HotUpdateDialog;
import com.lanrorex.game.update.HotUpdateManager;
import com.lanrorex.game.view.BannerAdView;
import com.qtt.gcenter.sdk.GCenterSDK;
import com.qtt.gcenter.sdk.ads.options.BannerAdOption;
import com.qtt.gcenter.sdk.ads.options.FeedAdOption;
import com.qtt.gcenter.sdk.interfaces.IAdBannerCallBack;
import com.qtt.gcenter.sdk.interfaces.IAdDefaultCallBack;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppBaseActivity {
    private final String TAG = MainActivity.class.getSimpleName();

    /**
     * Rebuilt by every startGame call, which first exits the previous instance; every lifecycle,
     * bridge and interface call goes through whichever instance is current.
     */
    public EgretNativeAndroid nativeAndroid;
    private BannerAdView bannerAdv;
    private BannerAdView bannerMinAdv;
    private BannerAdView feedAdContainer;
    private FrameLayout topContainer;
    private FrameLayout gameContainer;
    private FrameLayout uiContainer;
    private FrameLayout qttAdContainer;
    private FrameLayout menusAdContainer;
    //顶部背景
    private View viewBg;
    /**
     * At 30dp this is 90px on a density-3 screen, so touches that start within 90px of either side
     * count as edge swipes.
     */
    private final int FAULT_TOLERANT_WIDTH = SizeUtils.dp2px(30);// 屏幕边缘容错宽度
    /**
     * mPosX is the x at ACTION_DOWN and mCurPosX the latest x. Both are set equal on down, so a
     * tap with no move measures zero travel.
     */
    private float mPosX, mCurPosX;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no MainActivity is alive.
     */
    public static MainActivity sInstance;

    /**
     * super is not called, so back never finishes this activity here; the game receives the same
     * payload as an edge swipe and decides what to do.
     */
    @Override
    public void onBackPressed() {
        CocosBridge.sendSystemEvent("onSlide","{\"data\":\"1\"}");
    }

    /**
     * Time of the last first press in exit(), in epoch milliseconds; 0 means no press has happened
     * yet.
     */
    private long clickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sInstance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        gameContainer = findViewById(R.id.game_container);
        bannerAdv = findViewById(R.id.banner_container);
        bannerMinAdv = findViewById(R.id.min_banner_container);
        feedAdContainer = findViewById(R.id.feed_ad_container);
        topContainer = findViewById(R.id.top_container);
        uiContainer = findViewById(R.id.ui_container);
        qttAdContainer = findViewById(R.id.qtt_interstitial_ad_container);
        menusAdContainer = findViewById(R.id.menus_ad_container);
        viewBg = findViewById(R.id.view_bg);

        gameContainer.setKeepScreenOn(true);
        // Must run after the containers are found, because it adds the player's root view into
        // gameContainer.
        startGame();
        // Set up here too: a start with a saved token skips the splash's QTT login and its init.
        QttSDK.initQttSDK(this);
        QttSDK.autoLogin();
        //用户在线记录
        UserOnlineTimeRecorder.start();
        // Sticky: the splash posts HOME_INIT before this screen exists.
        LiveEventBus.get(EventBusKeys.HOME_INIT).observeSticky(this, o -> AppTaskHelper.executeHomeDelayTask());
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so that nothing reading the static field during teardown gets the
        // dying activity.
        sInstance = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling never runs after
        // onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A double-press guard: the first call shows a toast and stamps the time, and a second call
     * within 2000 ms exits the game and goes to the launcher home. For example, presses at 0 and
     * 1500 ms exit, while presses at 0 and 2500 ms only show the toast again.
     */
    private void exit() {
        if (System.currentTimeMillis() - clickTime > 2000) {
            ToastUtils.showLong(R.string.exit_confirm_tip);
            clickTime = System.currentTimeMillis();
        } else {
            nativeAndroid.exitGame();
            ActivityUtils.startHomeActivity();
        }
    }

    protected void onPause() {
        LogUtils.dTag("js", "onAppHide");
        // The game is told first; the 500 ms sleep on the UI thread then holds back super.onPause
        // and the player's pause by that long.
        CocosBridge.sendSystemEvent("onAppHide");
        try {
            Thread.sleep(500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
        nativeAndroid.pause();
    }

    protected void onResume() {
        // Runs on every return to the screen, so a background strip shown earlier never survives a
        // trip away.
        hideViewBg();
        super.onResume();
        nativeAndroid.resume();
    }

    public void startGame() {
        // 先清除一下gameview，重复addview会出现异常 be child VIEW already the parent
        gameContainer.removeAllViews();
        // Exiting the old player before a new one is made keeps a restart from leaving two players
        // running.
        if (this.nativeAndroid != null) {
            this.nativeAndroid.exitGame();
        }

        this.nativeAndroid = new EgretNativeAndroid(this);

        // Without GLES support only a toast appears; no player view is added and the bridge is not
        // started.
        if (this.nativeAndroid.checkGlEsVersion()) {
            String resUrl = "https://www.game-site.example/game/index.html";

            // All player settings are set before initialize is called; loadingTimeout is 0, and
            // immersive mode with cutout use lets the game draw under the notch.
            this.nativeAndroid.config.showFPS = false;
            this.nativeAndroid.config.fpsLogTime = 30;
            this.nativeAndroid.config.disableNativeRender = false;
            this.nativeAndroid.config.clearCache = false;
            this.nativeAndroid.config.loadingTimeout = 0;
            this.nativeAndroid.config.immersiveMode = true;
            this.nativeAndroid.config.useCutout = true;

            Intent intent = getIntent();
            // An optional preloadPath from the launching intent replaces the player's default
            // preload location.
            if (intent.hasExtra("preloadPath")) {
                this.nativeAndroid.config.preloadPath = intent.getStringExtra("preloadPath");
            }

            // The interfaces are registered before initialize, so they already exist when the page
            // starts calling them.
            setExternalInterfaces();
            // On failure the method returns early: nothing is added to gameContainer and
            // CocosBridge is not started.
            if (!this.nativeAndroid.initialize(resUrl)) {
                Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
                return;
            }
            gameContainer.addView(this.nativeAndroid.getRootFrameLayout());

            // The bridge is given this activity's lifecycle, so it starts only once a player has
            // been attached.
            CocosBridge.start(getLifecycle());
        } else {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
        }

    }

    private void setExternalInterfaces() {
        // An echo channel: whatever the game sends on "sendToNative" is logged and sent back on
        // "sendToJS" with a "Get message: " prefix.
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "Get message: " + message);
                nativeAndroid.callExternalInterface("sendToJS", "Get message: " + message);
            }
        });

        // Expects JSON such as {"state":"running"}. Empty data is ignored, and a malformed body or
        // a missing "state" key throws a JSONException that is printed and dropped.
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String data) {
                Log.e(TAG, "Get @onState: " + data);
                if(!TextUtils.isEmpty(data)){
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String state = jsonObject.getString("state");
                        if (!TextUtils.isEmpty(state) && state.equals("running")) {
                            // Once the game reports running, the top cover is hidden and the
                            // invitation data stored by the game is read; both steps are skipped
                            // if topContainer is null.
                            if(topContainer != null) {
                                topContainer.setVisibility(View.GONE);
                                //游戏运行后取Cocos存储的邀请数据
                                SceneHelper.getInvitationData(MainActivity.this);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Player and script errors are only logged; neither one stops or restarts the game.
        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onError: " + message);
            }
        });

        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onJSError: " + message);
            }
        });

        // Runs after the four built-in interfaces have been registered on the current player.
        BridgeConfiger.setupBridge();
    }

    @Override
    public void showLoadingDialog(long delay) {
        // Passing 0 for auto dismiss keeps the dialog up until it is dismissed explicitly.
        this.showLoadingDialog(delay, 0);
    }

    /**
     * Created once and reused for every delayed show, so all delayed shows post the same object.
     */
    private Runnable showLoadingRunble;
    @Override
    public void showLoadingDialog(long delay, long autoDismissMills) {
        // A delay of 0 shows the dialog at once on the caller's thread; any other delay posts the
        // show to the UI thread.
        if (delay == 0) {
            showLoadingDialog();
        } else {
            if (showLoadingRunble == null) {
                showLoadingRunble = new Runnable() {
                    @Override
                    public void run() {
                        showLoadingDialog();
                    }
                };
            }
            ThreadUtils.runOnUiThreadDelayed(showLoadingRunble, delay);
        }
        // An auto dismiss of 0 keeps the dialog up; otherwise it closes autoDismissMills after the show.
        if (autoDismissMills > 0) {
            // The dismiss is timed from this call, not from the show. For example, delay 300 and
            // autoDismissMills 2000 dismiss at 2300 ms, which is 2000 ms after the dialog appears.
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                }
            }, delay + autoDismissMills);
        }
    }

    /**
     * Does nothing when the cloud switch is off. "更新" starts a HotUpdateManager with the url and
     * callback and then dismisses the dialog; the other button only dismisses it.
     */
    public void showHotUpdateDialog(String url,String callback) {
        if(!CloudControl.getShowHotUpdate()){
            return;
        }
        HotUpdateDialog dialog = new HotUpdateDialog(this, R.style.dialog,url,false);
        dialog.setYesOnclickListener("更新", () -> {
            new HotUpdateManager(this,this,url,callback);
            dialog.dismiss();
        });
        dialog.setNoOnclickListener(() -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    public void showViewBg(int color){
        showViewBg(color,0);
    }

    public void showViewBg(int color,int height){
        // Only notched screens get the strip; on other screens the call changes nothing.
        if(com.lanrorex.basebiz.utils.ScreenUtils.hasNotchInScreen(this)){
            ViewGroup.LayoutParams params = viewBg.getLayoutParams();
            // Height is the status bar plus the extra height. For example, a 72px status bar with
            // height 40 gives 112px, and the one-argument overload gives 72px.
            params.height = BarUtils.getStatusBarHeight()+height;
            viewBg.setLayoutParams(params);
            viewBg.setBackgroundColor(color);
            viewBg.setVisibility(View.VISIBLE);
        }
    }

    public void hideViewBg(){
        viewBg.setVisibility(View.GONE);
    }

    /**
     * The other two ad containers are hidden first, so the banner shows alone.
     */
    public void showBanner(AdAttributeBean adBean, IAdBannerCallBack callBack) {
        hideMinBanner();
        hideFeedAd();
        bannerAdv.setVisibility(View.VISIBLE);
        // 展示广告
        BannerAdOption option = new BannerAdOption();
        // posId selects which ad slot the SDK fills into bannerAdv.
        option.index = adBean.posId;
        GCenterSDK.getInstance().showBannerAd(bannerAdv, option, callBack);
    }

    public void hideBanner() {
        bannerAdv.setVisibility(View.GONE);
    }

    public void showMinBanner(AdAttributeBean adBean, IAdDefaultCallBack callBack) {
        // Hides the large banner and the feed ad, then makes the small banner container visible.
        hideBanner();
        hideFeedAd();
        bannerMinAdv.setVisibility(View.VISIBLE);
    }

    public void hideMinBanner() {
        // The contents are removed as well as hidden, so the next show starts with an empty
        // container.
        bannerMinAdv.removeAllViews();
        bannerMinAdv.setVisibility(View.GONE);
    }

    @Override
    public boolean isDestroy() {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed());
    }

    public void showUIContainerView(View view) {
        // Views are added alongside any already there; only hideUIContainerView clears them.
        uiContainer.addView(view);
        uiContainer.setVisibility(View.VISIBLE);
    }

    public void hideUIContainerView() {
        uiContainer.setVisibility(View.GONE);
        uiContainer.removeAllViews();
    }

    public ViewGroup getQttAdContainer() {
        return qttAdContainer;
    }

    public FrameLayout getMenusAdContainer() {
        return menusAdContainer;
    }

    public void hideMenusAd() {
        // Only the visibility changes; any ad views inside stay attached.
        menusAdContainer.setVisibility(View.GONE);
    }

    public void showFeedAd(AdAttributeBean adBean, IAdDefaultCallBack callBack) {
        hideMinBanner();
        hideBanner();
        feedAdContainer.setVisibility(View.VISIBLE);
        // 在容器中添加一个bt当叉掉
        feedAdContainer.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFeedAd();
            }
        });

        // 展示广告
        FeedAdOption option = new FeedAdOption();
        option.index = adBean.posId;
        GCenterSDK.getInstance().showFeedAd(feedAdContainer, option, callBack);
    }

    public void hideFeedAd() {
        // Hiding also removes the ad views, like hideMinBanner, so a later show starts empty.
        feedAdContainer.setVisibility(View.GONE);
        feedAdContainer.removeAllViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Watches every touch before child views see it and always passes it on through super, so
        // the game still receives the same events.
        switch (event.getAction()) {
            // 该事件在屏幕上有按下动作时触发。用于获得坐标，以供比较
            case MotionEvent.ACTION_DOWN:
                mPosX = event.getX();// 获得横坐标
                mCurPosX = mPosX;
                break;
            // 该事件在屏幕上有移动动作时触发。用于获得坐标，以供比较
            case MotionEvent.ACTION_MOVE:
                mCurPosX = event.getX();
                break;
            // 该事件在屏幕上有松开动作时触发。计算坐标差值，以判断手势
            case MotionEvent.ACTION_UP:
                // A swipe in either direction sends the same "onSlide" event, as long as it starts
                // at an edge and moves more than FLING_MIN_DISTANCE pixels.
                if (mPosX < FAULT_TOLERANT_WIDTH || mPosX > (screenWidth - FAULT_TOLERANT_WIDTH)) {
                    if (mCurPosX - mPosX > 0 && (Math.abs(mCurPosX - mPosX) > FLING_MIN_DISTANCE)) {
                        LogUtils.e("<--滑动测试-->", "向左手势");
                        CocosBridge.sendSystemEvent("onSlide", "{\"data\":\"1\"}");
                    } else if (mCurPosX - mPosX < 0 && (Math.abs(mCurPosX - mPosX) > FLING_MIN_DISTANCE)) {
                        LogUtils.e("<--滑动测试-->", "向右手势", "{\"data\":\"1\"}");
                        CocosBridge.sendSystemEvent("onSlide", "{\"data\":\"1\"}");
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Minimum horizontal travel in pixels for a swipe, compared against the absolute difference
     * between the last and first x.
     */
    private static final int FLING_MIN_DISTANCE = 25;
    private static final int FLING_MIN_VELOCITY = 0;
    // 屏幕宽度
    private int screenWidth = ScreenUtils.getScreenWidth();

    @Override
    public String getPageName() {
        // The page name this activity reports to the base class, in the app's own language.
        return "游戏主页";
    }
}
