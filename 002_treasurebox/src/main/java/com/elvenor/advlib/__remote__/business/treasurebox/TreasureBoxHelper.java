/*
 * Static helpers that read treasure-box task settings from two sources, keyed by
 * TreasureBoxManager constants. The first source is the extra Bundle of an AdRequestParam, with
 * fixed defaults when that Bundle is null; the second is the stash of an AdsObject. They also
 * resolve an app package name from an ICliBundle and decide whether a request should be turned
 * into a feed ad. None of them keeps any state.
 */
package com.elvenor.advlib.__remote__.business.treasurebox;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.utils.APKUtils;
import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;
import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.ICliBundle;
import com.elvenor.advlib.trdparty.unionset.network.MultiNetUtils;

public class TreasureBoxHelper {

    /**
     * adRequestParam itself must be non-null; only a missing Bundle falls back to false.
     */
    public static boolean isIgnoreCache(AdRequestParam adRequestParam) {
        Bundle bundle = adRequestParam.getExtraBundle();
        if (bundle != null) {
            return bundle.getBoolean(TreasureBoxManager.PARAMS_TREASURE_TASK_CACHE_IGNORE);
        }
        return false;
    }

    /**
     * Reads the stash with false as the default when the flag was never set.
     */
    public static boolean isDoneFromServer(@NonNull AdsObject mAdsObject) {
        return mAdsObject.getStash(TreasureBoxManager.PARAMS_TREASURE_TASK_DONE, false);
    }

    public static boolean isDoneFromServer(AdRequestParam adRequestParam) {
        Bundle bundle = adRequestParam.getExtraBundle();
        if (bundle != null) {
            return bundle.getBoolean(TreasureBoxManager.PARAMS_TREASURE_TASK_DONE);
        }
        return false;
    }

    public static boolean isTreasureBoxReset(AdRequestParam adRequestParam) {
        Bundle bundle = adRequestParam.getExtraBundle();
        boolean result = false;
        if (bundle != null) {
            result = bundle.getBoolean(TreasureBoxManager.PARAMS_TREASURE_TASK_RESET);
        }
        return result;
    }

    /**
     * A null ad counts as not a cash task; otherwise it exactly matches the stashed task key
     * against TASK_KEY_CASH.
     */
    public static boolean isCashTask(AdsObject mAdsObject) {
        if (mAdsObject == null) {
            return false;
        }
        String taskKey = TreasureBoxHelper.getTaskKey(mAdsObject);
        return TextUtils.equals(TreasureBoxManager.TASK_KEY_CASH, taskKey);
    }

    public static boolean isCashTask(String taskKey) {
        return TextUtils.equals(taskKey, TreasureBoxManager.TASK_KEY_CASH);
    }

    /**
     * Uses contains rather than equals, so any key that includes the download-app fragment
     * matches.
     */
    public static boolean isTreasureDownLoadAppTask(String taskKey) {
        return !TextUtils.isEmpty(taskKey) && taskKey.contains(TreasureBoxManager.TASK_KEY_DOWN_APP);
    }

    public static boolean isTreasureOpenAppTask(String taskKey) {
        return !TextUtils.isEmpty(taskKey) && taskKey.contains(TreasureBoxManager.TASK_KEY_OPEN_APP);

    }

    public static String getTaskKey(@NonNull AdsObject mAdsObject) {
        // The stash default of empty string means a missing key never returns null here.
        return mAdsObject.getStash(TreasureBoxManager.PARAMS_TREASURE_TASK_KEY, "");
    }

    public static String getTaskKey(AdRequestParam adRequestParam) {
        Bundle bundle = adRequestParam.getExtraBundle();
        if (bundle != null) {
            return bundle.getString(TreasureBoxManager.PARAMS_TREASURE_TASK_KEY, "");
        }
        return "";
    }

    /**
     * The defaults differ: with no Bundle the result is true, but a Bundle that lacks the key
     * gives false.
     */
    public static boolean isIgnoreDouDiMaterial(AdRequestParam adRequestParam) {
        Bundle bundle = adRequestParam.getExtraBundle();
        if (bundle != null) {
            return bundle.getBoolean(TreasureBoxManager.PARAMS_IGNORE_DEFAULT_MATERIAL_KEY, false);
        }
        return true;
    }

    /**
     * Bundle.getInt returns 0 when the key is absent, the same as a missing Bundle.
     */
    public static int getTreasureTaskCoin(AdRequestParam adRequestParam) {
        Bundle bundle = adRequestParam.getExtraBundle();
        if (bundle != null) {
            return bundle.getInt(TreasureBoxManager.PARAMS_TREASURE_TASK_COIN_KEY);
        }
        return 0;
    }

    public static int getTreasureTaskCoin(@NonNull AdsObject mAdsObject) {
        // There is no default: the stashed value must be present as an Integer, or the cast and
        // unboxing throw.
        return (Integer) mAdsObject.getStash(TreasureBoxManager.PARAMS_TREASURE_TASK_COIN_KEY);
    }

    public static String getDefaultMaterialStyleKey(AdRequestParam adRequestParam) {
        Bundle bundle = adRequestParam.getExtraBundle();
        if (bundle != null) {
            return bundle.getString(TreasureBoxManager.PARAMS_DEFAULT_MATERIAL_STYLE_KEY, "");
        }
        return "";
    }

    public static String getDefaultMaterialStyleKey(@NonNull AdsObject mAdsObject) {
        return mAdsObject.getStash(TreasureBoxManager.PARAMS_DEFAULT_MATERIAL_STYLE_KEY, "");
    }

    public static String getPackageName(ICliBundle decoItem) {
        String pkg = "";
        if (decoItem.tbundle != null) {
            Bundle app = decoItem.tbundle.getBundle("appinfo");
            if (app != null) {
                pkg = app.getString("apppackage");
            }

            String bidding_dp_url = decoItem.tbundle.getString("bidding_dp_url");
            if (TextUtils.isEmpty(pkg) && !MultiNetUtils.isAdxAd(decoItem)
                    && !TextUtils.isEmpty(bidding_dp_url)) {
                //从 deeplink 中解析包名
                if (bidding_dp_url.contains("market://")) {
                    pkg = APKUtils.recognizeMarketPackage(bidding_dp_url);
                } else {
                    pkg = APKUtils.getDeeplinkPackageName(ContextUtils.getAppContext(), bidding_dp_url);
                }
            }
        }
        return pkg;
    }

    /**
     * 返回值true，广告转换成信息流广告：激励视频类型的请求且任务为下载或打开app
     */
    public static boolean isInciteTypeConvertFeedType(AdRequestParam adRequestParam) {
        // Null input gives false.
        boolean result = false;
        if (adRequestParam != null) {
            int adType = adRequestParam.getAdType();
            String taskKey = TreasureBoxHelper.getTaskKey(adRequestParam);
            // Needs ad type 4 and a task key containing either app fragment; for example, type 4
            // with a download-app key gives true, while the same key with another type gives
            // false.
            if (adType == 4 && !TextUtils.isEmpty(taskKey)
                    && (taskKey.contains(TreasureBoxManager.TASK_KEY_DOWN_APP)
                    || taskKey.contains(TreasureBoxManager.TASK_KEY_OPEN_APP))
            ) {
                result = true;
            }
        }
        return result;
    }
}
