/*
 * Holds the full request and page URLs as static strings built from the configured host.
 * changeByLanguage rebuilds all of them, and setHost changes the host and then rebuilds with the
 * last language. Callers should read the fields each time they need them, because a cached copy
 * goes stale after either call.
 */
package com.lanrorex.game.api;

import com.lanrorex.basebiz.AppManager;
import com.lanrorex.basebiz.api.ITApiUrlConfig;

/**
 * Game API URLs and the policy/privacy pages, all on the one API host (ITApiUrlConfig.getHost()).
 * The pages follow the app language.
 */
public class HabityApiUrl {
    public static String sAppStart;
    public static String sUpdataAppStart;
    public static String sCloudControl;
    public static String sBuriedPoint;
    public static String sAdVideoShow;
    public static String sAdVideoClick;
    public static String sAdReport;
    public static String insertFeedback;
    public static String upLoadFile;
    public static String sDeepInspireReward;
    public static String sDeepVideoReward;
    public static String sSuperVideoReward;
    public static String sMenusVideoReward;
    public static String sMenusPullAliveReward;
    public static String sCheckUpdate;
    public static String instationUserInstationList;
    public static String sUpdateOnlineTime;

    public static String sPolicyUrl;
    public static String sPrivacyUrl;

    /**
     * The last language passed to changeByLanguage, kept so setHost can rebuild the pages in it.
     */
    private static String sLanguage;

    static {
        // Runs when the class is first used, so AppManager's language must be set by then.
        changeByLanguage(AppManager.getsLanguage());
    }

    /**
     * Rebuilds the URLs for the language (a code such as "zh-CN").
     */
    public static void changeByLanguage(String language) {
        sLanguage = language;
        // Read on each rebuild, so a host set through setHost takes effect. Paths are appended
        // with no slash, so host "H/" gives "H/api/app/start".
        String host = ITApiUrlConfig.getHost();
        sAppStart = host + "api/app/start";
        sUpdataAppStart = host + "api/app/start/update";
        sCloudControl = host + "api/app/cloud";
        sBuriedPoint = host + "api/log/point";
        sAdVideoShow = host + "api/ad/video/show";
        sAdVideoClick = host + "api/ad/video/click";
        sAdReport = host + "api/ad/report";
        insertFeedback = host + "api/feedback/insert";
        upLoadFile = host + "api/file/upload";
        sDeepInspireReward = host + "api/reward/deep/inspire";
        sDeepVideoReward = host + "api/reward/deep/video";
        sSuperVideoReward = host + "api/reward/super/video";
        sMenusVideoReward = host + "api/reward/menus/video";
        sMenusPullAliveReward = host + "api/reward/menus/pullalive";
        sCheckUpdate = host + "api/app/update";
        instationUserInstationList = host + "api/instation/list";
        sUpdateOnlineTime = host + "api/user/online";
        // Only the two pages carry the language; "zh-CN" gives
        // "H/page/userAgreement.html?lang=zh-CN".
        sPolicyUrl = host + "page/userAgreement.html?lang=" + language;
        sPrivacyUrl = host + "page/privacyPolicy.html?lang=" + language;
    }

    /**
     * Points every API URL and page at another host (tests and the start command only).
     */
    public static void setHost(String host) {
        // The host is set first, because changeByLanguage reads it back from ITApiUrlConfig.
        ITApiUrlConfig.setHost(host);
        changeByLanguage(sLanguage);
    }
}
