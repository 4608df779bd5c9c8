/*
 * Reads and writes app flags in AppSPHolder.AppInfoSp: privacy consent, a first-time push
 * permission flag and a device check status.
 */
package com.lanrorex.game.biz;

import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.storage.sp.AppSPHolder;
import com.lanrorex.game.utils.FollowPrivacyHelper;

public class AppSpHelper {

    /**
     * 用户是否同意隐私政策
     */
    public static boolean isAgreementAccepted() {
        // Consent counts as given for any non-empty PRIVATE value or a logged-in user, so a
        // logged-in user passes even after setAcceptAgreement(false).
        return ObjectUtils.isNotEmpty(AppSPHolder.AppInfoSp.getString("PRIVATE")) || AccountManager.getInstance().isUserLogin();
    }

    public static void setAcceptAgreement(boolean bAccept) {
        if (bAccept) {
            AppSPHolder.AppInfoSp.put("PRIVATE", "ok");
        } else {
            AppSPHolder.AppInfoSp.remove("PRIVATE");
        }
        // Runs in both branches, after the stored value has changed.
        FollowPrivacyHelper.initFollowPrivacy();
    }

    public static boolean isFirstPushJurisdiction() {
        // Defaults to true while nothing is stored.
        return AppSPHolder.AppInfoSp.getBoolean("PUSH", true);
    }

    public static void setFirstPushJurisdiction(Boolean bIsFirst) {
        AppSPHolder.AppInfoSp.put("PUSH", bIsFirst.booleanValue());
    }

    public static int getDeviceCheckStatus() {
        // Defaults to 0 while nothing is stored.
        return AppSPHolder.AppInfoSp.getInt("deviceCheck", 0);
    }

    public static void setDeviceCheckStatus(int status) {
        AppSPHolder.AppInfoSp.put("deviceCheck", status);
    }
}
