/*
 * Reacts to account events once start() registers the observer of the single shared instance with
 * AccountManager. A logout event signs out of GCenterSDK, restarts the game in MainActivity when
 * one exists, deletes the push alias and opens the login screen. A login event preloads the
 * avatar, starts invitation observation, tracks the uid, initialises the Qtt SDK, sets the push
 * alias five seconds later and reports a login success. userUid is written only on login events,
 * so it carries over a logout, and a later login by a different uid sends userInfoChange to the
 * Cocos side.
 */
package com.lanrorex.game.biz;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.lanrorex.basebiz.AppManager;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.UserAccountEvent;
import com.lanrorex.game.MainActivity;
import com.lanrorex.game.Navigator;
import com.lanrorex.game.bridge.CocosBridge;
import com.lanrorex.game.invitation.SceneHelper;
import com.lanrorex.game.qtt.QttSDK;
import com.mob.pushsdk.MobPush;
import com.qtt.gcenter.sdk.GCenterSDK;
import com.qtt.gcenter.sdk.entities.GCReportInfo;

public class AccountEventHandler {

    /**
     * Eagerly created single instance; the constructor is private, so get() is the only way to
     * reach the observer.
     */
    private static final AccountEventHandler sInstance = new AccountEventHandler();

    public static AccountEventHandler get() {
        return sInstance;
    }

    /**
     * Uid from the last login event; empty until the first one.
     */
    private String userUid = "";

    private AccountEventHandler() {
    }

    /**
     * Nothing in this class reacts to account events until this runs.
     */
    public void start() {
        LogUtils.i("AccountEventHandler start", ProcessUtils.getCurrentProcessName(), AccountManager.getInstance());
        AccountManager.getInstance().observeAccountEvent(userAccountEventObserver);
    }

    private final Observer<UserAccountEvent> userAccountEventObserver = new Observer<UserAccountEvent>() {
        @Override
        public void onChanged(UserAccountEvent userAccountEvent) {
            // Logout is tested first; any other event acts only when isLoginEvent() holds, and all
            // other types are ignored.
            if (userAccountEvent.eventType.intValue() == UserAccountEvent.TYPE_LOGOUT) {
                GCenterSDK.getInstance().logout();
                clearUserData();
                if (MainActivity.sInstance != null) {
                    MainActivity.sInstance.startGame();
                }
                MobPush.deleteAlias();

                Navigator.gotoLoginActivity();
            } else if (userAccountEvent.isLoginEvent()) {
                //触发登录事件
                if (ObjectUtils.isNotEmpty(AccountManager.getInstance().getAccountInfo().getAvatar())) {
                    Glide.with(AppManager.getApp())
                            .load(AccountManager.getInstance().getAccountInfo().getAvatar())
                            .preload();
                }

                SceneHelper.observeInvitationData();
                // First login only records the uid. Example: uid A, then A again sends nothing; A,
                // then B stores B and sends userInfoChange.
                if (ObjectUtils.isEmpty(userUid)) {
                    userUid = userAccountEvent.user.getUid();
                } else if (!ObjectUtils.equals(userUid, userAccountEvent.user.getUid())) {
                    userUid = userAccountEvent.user.getUid();
                    CocosBridge.sendSystemEvent("userInfoChange");
                }
                // Qtt SDK setup needs the MainActivity instance, so it is skipped when none
                // exists.
                if (MainActivity.sInstance != null) {
                    QttSDK.initQttSDK(MainActivity.sInstance);
                }
                //登录后延迟5秒自动设置别名
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Login state is checked again after the 5000 ms delay, so a logout within
                        // those five seconds leaves the alias unset.
                        if (AccountManager.getInstance().isUserLogin()) {
                            Log.e("BaseApplication", "消息-开始设置mob push别名");
                            MobPush.setAlias(AccountManager.getInstance().getAccountInfo().getUid());
                        }

                    }
                }, 5000);

                //登录成功报数
                GCReportInfo info = new GCReportInfo.Builder()
                        .setInfoType("sdk_login_success")
                        .setOpenId(AccountManager.getInstance().getAccountInfo().getOpen_id())
                        .build();

                // Sent on every login event, including repeat logins by the same uid.
                GCenterSDK.getInstance().reportInfo(info);
            }
        }
    };

    private void clearUserData() {

    }

}
