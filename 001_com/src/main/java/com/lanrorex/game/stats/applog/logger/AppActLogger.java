/*
 * Records activity actions twice: each call sends a Umeng analytics event at once on the calling
 * thread, and posts a task to AppLogHandlerUtil that stores an AppActBean through AppActLogDao.
 * After each insert the task calls uploadAppActLog when ten or more rows are stored or the caller
 * asked for it immediately. The shorter portActionLog overloads fill in AppActConstants.ACT_ID,
 * empty strings and the type "click" before reaching the full version. getContentArray merges
 * matching beans into one counted entry.
 */
package com.lanrorex.game.stats.applog.logger;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.basebiz.AppManager;
import com.lanrorex.game.stats.applog.bean.AppActBean;
import com.lanrorex.game.stats.applog.constants.AppActConstants;
import com.lanrorex.game.stats.applog.db.AppActLogDao;
import com.lanrorex.game.stats.applog.util.AppLogHandlerUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppActLogger {

    private static final int PAGE_NUMBER = 10;

    private static boolean mIsUploading;

    private static final String SPLIT_FLAG = "\t";

    private static String ensureNotNull(String actentryid) {
        return TextUtils.isEmpty(actentryid) ? "" : actentryid;
    }

    public static void uploadAppActLog() {
    }

    /**
     * Groups beans by actentryid, materialid, type and subactid joined with '#', with null and
     * empty ids counting as equal. The first bean of each group is kept and changed in place:
     * three matching beans with batchts a, b and c give one bean with count 3 and batchts "a&b&c".
     * The result follows HashMap order, not input order.
     */
    private static List<AppActBean> getContentArray(List<AppActBean> list) {
        Map<String, AppActBean> appActBeanMap = new HashMap<>();
        for (AppActBean bean : list) {
            String key = ensureNotNull(bean.getActentryid()) + "#" +
                    ensureNotNull(bean.getMaterialid()) + "#" +
                    ensureNotNull(bean.getType()) + "#" +
                    ensureNotNull(bean.getSubactid());
            if (appActBeanMap.containsKey(key)) {
                AppActBean actBean = appActBeanMap.get(key);
                actBean.setCount(actBean.getCount() + 1);
                Log.d("zcf", "Batcht1 " + actBean.getBatchts() + " Batcht2 " + bean.getBatchts());
                actBean.setBatchts(actBean.getBatchts() + "&" + bean.getBatchts());
                Log.d("zcf", "Batchts " + actBean.getBatchts());
            } else {
                bean.setCount(1);
                appActBeanMap.put(key, bean);
            }
        }
        List<AppActBean> beans = new ArrayList<>();
        Set<Map.Entry<String, AppActBean>> entrySets = appActBeanMap.entrySet();
        for (Map.Entry<String, AppActBean> entry : entrySets) {
            beans.add(entry.getValue());
        }
        return beans;
    }

    /**
     * Sends no entry type, the default act id and is not immediate.
     */
    public static void portActionLogNotify(String actentryid, String subactid, String materialid, String type) {
        portActionLog(actentryid, "", AppActConstants.ACT_ID, subactid, materialid, type);
    }

    public static void portActionLog(String actentryid, String entrytype, String actid, String subactid, String materialid, String type) {
        portActionLog(actentryid, entrytype, actid, subactid, materialid, type, false);
    }

    public static void portActionLog(String actentryid, String entrytype, String actid, String subactid, String materialid, String type, boolean isImmediate) {
        // Without an entry id nothing is stored and no event is sent.
        if (TextUtils.isEmpty(actentryid)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Event map: a click maps "click" to the material id, a show with a material id maps
        // "show" to it, and anything else, including a show without one, maps "type" to the type.
        if ("click".equals(type)) {
            map.put(type, materialid);
        } else if ("show".equals(type) && ObjectUtils.isNotEmpty(materialid)) {
            map.put("show", materialid);
        } else {
            map.put("type", type);
        }
        AppActBean bean = new AppActBean();
        bean.setActentryid(actentryid);
        bean.setEntrytype(entrytype);
        // visitplatform is the literal text "null", not a null reference.
        bean.setVisitplatform("null");
        bean.setActid(actid);
        bean.setSubactid(subactid);
        bean.setMaterialid(materialid);
        bean.setType(type);
        // The insert and count run in the posted task, so the Umeng event below may go out before
        // the row is stored.
        AppLogHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                AppActLogDao dao = AppActLogDao.getInstance(AppManager.getApp());
                dao.insertLog(bean);
                // The count is read after the insert, so the tenth stored row is the one that
                // first meets the threshold.
                if (dao.queryLogNumber() >= PAGE_NUMBER || isImmediate) {
                    uploadAppActLog();
                }
            }
        });

        MobclickAgent.onEventObject(AppManager.getApp(), actentryid, map);
    }

    /**
     * For "show" the material id is dropped, so the stored bean carries none and the event map
     * becomes type to "show".
     */
    public static void portActionLog(String actentryid, String materialid, String type, boolean isImmediate) {
        String sMaterialid = materialid;
        if ("show".equals(type)) {
            sMaterialid = "";
        }
        portActionLog(actentryid, "", AppActConstants.ACT_ID, "", sMaterialid, type, isImmediate);
    }

    /**
     * Reports a plain click with only an entry id and the chosen immediacy.
     */
    public static void portActionLog(String actentryid, boolean isImmediate) {
        portActionLog(actentryid, "", AppActConstants.ACT_ID, "", "", "click", isImmediate);
    }

    public static void portActionLog(String actentryid) {
        portActionLog(actentryid, "", AppActConstants.ACT_ID, "", "", "click");
    }
}
