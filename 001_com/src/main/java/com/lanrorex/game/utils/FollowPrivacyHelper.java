/*
 * Delays Umeng analytics and ShareSDK (MobSDK) start-up until the user has accepted the agreement.
 * checkAndInit either initialises at once or parks a Runnable in sPrivacyInitTask.
 * initFollowPrivacy, called after acceptance, runs and clears the parked tasks. The initialisation
 * goes through initUm, which may likewise park sUmengInitTask, then initUmengForStatus. That
 * method picks the key by device status, calls uMengFinalInit, and starts a 3-second periodic
 * check that re-initialises Umeng whenever UMConfigure.sAppkey differs from the chosen key.
 */
package com.lanrorex.game.utils;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lanrorex.basebiz.AppManager;
import com.lanrorex.game.R;
import com.lanrorex.game.biz.AppSpHelper;
import com.mob.MobSDK;
import com.umeng.commonsdk.UMConfigure;

import java.util.concurrent.TimeUnit;

public class FollowPrivacyHelper {
  //友盟待初始化任务
  private static Runnable sUmengInitTask;
  //shareSdk合规初始化待初始化任务
  private static Runnable sPrivacyInitTask;
  /**
   * Status codes for initUmengForStatus: DEVICE_OK selects the normal key and DEVICE_PROBLEM the
   * exception key.
   */
  public static final int DEVICE_OK = 1;
  public static final int DEVICE_PROBLEM = 2;
  /**
   * 是否需要重新初始化友盟
   */
  private static boolean isNeedInitUm = false;
  /**
   * Any other status leaves the key empty. uMengFinalInit still runs with the empty key, but no
   * periodic check is scheduled.
   */
  private static void initUmengForStatus(String channel, int status) {
    String realKey = "";
    if (status == DEVICE_OK) {
      realKey = StringUtils.getString(R.string.umeng_appkey);
    } else if (status == DEVICE_PROBLEM) {
      realKey = StringUtils.getString(R.string.umeng_appkey_exception);
    }
    Log.i("umKey", "友盟key=" + realKey);
    final String finalUmengKey = realKey;
    uMengFinalInit(channel, realKey);
    //每3秒检测一次友盟key，与配置不同则重新初始化友盟
    if (ObjectUtils.isNotEmpty(realKey)){
      // The task repeats every 3 seconds, and nothing in this class cancels it.
      ThreadUtils.executeByCpuAtFixRate(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
              // ObjectUtils.equals accepts null, so a null sAppkey also counts as different and
              // triggers re-initialisation.
              if (!ObjectUtils.equals(UMConfigure.sAppkey, finalUmengKey)) {
                Log.i("umKey", "检测到友盟key与配置不同，重新设置为=" + finalUmengKey);
                uMengFinalInit(channel, finalUmengKey);
              }
              return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
          }, 3, TimeUnit.SECONDS);
    }

  }

  /**
   * context is not used. channel is captured so that a deferred run uses the same value.
   */
  public static void checkAndInit(Context context, final String channel) {
    if (AppSpHelper.isAgreementAccepted()) {
      doPrivacyInit(channel);
    } else {
      // Each call overwrites the parked task, so only the last call's channel survives until
      // initFollowPrivacy.
      sPrivacyInitTask = new Runnable() {
        @Override
        public void run() {
          doPrivacyInit(channel);
        }
      };
    }
  }

  private static void doPrivacyInit(String channel) {
    initUm(channel, DEVICE_OK);
    // Reports consent to ShareSDK after the Umeng step has been attempted.
    MobSDK.submitPolicyGrantResult(true, null);
  }

  /**
   * 初始化跟隐私政策有关的任务：友盟、shareSdk
   */
  public static void initFollowPrivacy() {
    // The privacy task runs first because, through initUm, it can itself park sUmengInitTask,
    // which the second block then runs in the same call.
    if (sPrivacyInitTask != null) {
      sPrivacyInitTask.run();
      sPrivacyInitTask = null;
    }
    if (sUmengInitTask != null) {
      sUmengInitTask.run();
      sUmengInitTask = null;
    }
  }

  private static void initUm(final String channel, int status) {
    if (AppSpHelper.isAgreementAccepted()) {
      initUmengForStatus(channel, status);
    } else {
      sUmengInitTask = new Runnable() {
        @Override
        public void run() {
          // Re-checks the agreement when run, so the task defers again if consent is still
          // missing.
          initUm(channel, status);
        }
      };
    }
  }

  private static void uMengFinalInit(String channel, String realKey) {
    // preInit must precede init. Both receive the same key and channel, and init gets an empty
    // push secret.
    UMConfigure.setLogEnabled(false);
    UMConfigure.preInit(AppManager.getApp(), realKey, channel);
    UMConfigure.init(AppManager.getApp(), realKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
  }
}
