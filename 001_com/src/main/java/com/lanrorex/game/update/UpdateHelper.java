/*
 * Detects the first launch after an app version change by comparing the stored version code with
 * the current one, then stores the current code.
 */
package com.lanrorex.game.update;

import com.blankj.utilcode.util.AppUtils;
import com.lanrorex.basebiz.storage.sp.AppSPHolder;

public class UpdateHelper {
  public static final String SP_KEY_LAST_APP_VERSION = "SP_KEY_LAST_APP_VERSION";

  public static void localVersionUpdate() {
    // The default of -1 on a fresh install is below any real version code, so a first launch also
    // runs onAppUpdate.
    int lastVersion = AppSPHolder.AppInfoSp.getInt(SP_KEY_LAST_APP_VERSION, -1);
    int currentVersion = AppUtils.getAppVersionCode();
    if (lastVersion < currentVersion) {
      onAppUpdate();
    }
    AppSPHolder.AppInfoSp.put(SP_KEY_LAST_APP_VERSION, currentVersion);
  }

  private static void onAppUpdate() {
    resetHotUpdate();
  }

  private static void resetHotUpdate() {
  }
}
