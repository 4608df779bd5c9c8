/*
 * Resolves the distribution channel: it uses the channel HumeSDK reads from the installed APK and
 * falls back to AppManager's channel name when that is empty.
 */
package com.lanrorex.game.utils;

import com.blankj.utilcode.util.ObjectUtils;
import com.bytedance.hume.readapk.HumeSDK;
import com.lanrorex.basebiz.AppManager;

public class HumeUtil {
  public static String getHumeChannel() {
    return HumeSDK.getChannel(AppManager.getApp());
  }

  public static String getHumeChannelOrAppChannel() {
    String channel = getHumeChannel();
    if (ObjectUtils.isEmpty(channel)) {
      channel = AppManager.getChannelName();
    }
    return channel;
  }
}
