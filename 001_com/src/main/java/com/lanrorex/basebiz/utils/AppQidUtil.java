/*
 * Keeps two channel ids: a short channel name and a full id made of that name followed by the
 * first-install date as yyMMdd. initQid resolves both from the "stat" store. On the first run it
 * fills the short name from the APK channel and stamps today's date. resetAppQid swaps in a new
 * short name but keeps the stored install date. Until initQid runs, the getters return the static
 * defaults.
 */
package com.lanrorex.basebiz.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanrorex.basebiz.AppManager;
import com.lanrorex.basebiz.storage.sp.AppSPHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>描述：推广渠道帮助类</p>
 *
 *
 */
public class AppQidUtil {
    /**
     * 完整渠道号，包括日期
     */
    private static String mQid = "lanrorex20200928";

    /**
     * 简短的渠道号
     */
    private static String mCleanQid = AppManager.getChannelName();

    /**
     * 获取简短的渠道号
     * @return
     */
    public static String getCleanAppQid() {
        return mCleanQid;
    }

    /**
     * 获取APP渠道号
     * @return
     */
    public static String getAppQid() {
        return mQid;
    }

    /**
     * 是否是MIUI系统
     * @return
     */
    public static boolean isMiui() {
        try {
            // Only the manufacturer string is checked, lowercased; any exception yields false.
            return Build.MANUFACTURER.toLowerCase().contains("xiaomi");
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 初始化渠道号
     */
    public static void initQid(Context context) {
        // A stored short channel takes precedence over the APK channel, so once saved it persists
        // across updates that ship a different channel.
        String cQid = AppSPHolder.StatSp.getString("clean_qid", null);
        if (TextUtils.isEmpty(cQid)) {
            cQid = AppManager.getChannelNameInApk();
            AppSPHolder.StatSp.put("clean_qid", cQid);
        }
        mCleanQid = cQid;

        // 组装QID
        String qid = AppSPHolder.StatSp.getString("app_qid", null);
        // Built once, e.g. short channel "abc" plus the six-digit yyMMdd date gives "abc" followed
        // by those digits; later runs reuse the stored value.
        if (TextUtils.isEmpty(qid)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
            String sDate = formatter.format(new Date());

            // The install date is written only here, and resetAppQid depends on it.
            AppSPHolder.StatSp.put("install_date", sDate);
            qid=mCleanQid+sDate;
            AppSPHolder.StatSp.put("app_qid", qid);
        }
        mQid = qid;
    }

    /**
     * 重置渠道号
     * @param newQid 新渠道值
     */
    public static void resetAppQid(String newQid) {
        // 组装QID
        String sDate = AppSPHolder.StatSp.getString("install_date","");
        // Without a stored install date, which happens when initQid has never built a qid on this
        // install, both the stored and in-memory ids stay unchanged.
        if (TextUtils.isEmpty(sDate)) {
            return;
        }

        String qid = newQid + sDate;
        AppSPHolder.StatSp.put("clean_qid", newQid);
        AppSPHolder.StatSp.put("app_qid", qid);

        // 刷新运行中的渠道号
        mCleanQid=newQid;
        mQid = qid;
    }
}
