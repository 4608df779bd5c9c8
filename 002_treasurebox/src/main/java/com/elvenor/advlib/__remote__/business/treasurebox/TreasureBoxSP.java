/*
 * Persists per-ad-slot treasure-box task state through UniBundle, with each key built from a slot
 * prefix and a fixed suffix. The DSP side stores the marshalled ad JSON, its coin value and an
 * exist flag. The ADX side stores an exist flag and an exist-and-complete flag. The clear and
 * clean methods reset these values, and the query methods combine them. Most writes are wrapped to
 * swallow any Throwable.
 */
package com.elvenor.advlib.__remote__.business.treasurebox;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.framework.UniBundle;
import com.elvenor.advlib.__remote__.utils.LogMan;

public class TreasureBoxSP {

    /**
     * These suffixes are the stored key names; changing any value, including the "exit" spelling
     * below, makes earlier saved data unreadable.
     */
    private static final String PARAMS_TREASURE_TASK_DSP = "sp_treasure_task_dsp";
    private static final String PARAMS_TREASURE_TASK_DSP_COIN = "sp_treasure_task_dsp_coin";
    private static final String PARAMS_TREASURE_EXIST_TASK_DSP = "sp_treasure_exit_task_dsp";
    private static final String PARAMS_TREASURE_EXIST_TASK_ADX = "sp_treasure_exist_task_adx";
    private static final String PARAMS_TREASURE_EXIST_AND_COMPLETE_TASK_ADX = "sp_treasure_exist_and_complete_task_adx";

    //清除该广告位的dsp和adx广告信息
    public static void clearAdInfo(String adslotId) {
        // Resets all five values of the slot, unlike cleanDspAdInfo and cleanADXAdInfo, which each
        // reset only part of them.
        String key = getKey(adslotId);
        UniBundle.putString(key + PARAMS_TREASURE_TASK_DSP, "");
        UniBundle.putInt(key + PARAMS_TREASURE_TASK_DSP_COIN, 0);
        UniBundle.putBoolean(key + PARAMS_TREASURE_EXIST_TASK_DSP, false);
        UniBundle.putBoolean(key + PARAMS_TREASURE_EXIST_TASK_ADX, false);
        UniBundle.putBoolean(key + PARAMS_TREASURE_EXIST_AND_COMPLETE_TASK_ADX, false);
    }

    public static void saveDspAdInfo(AdsObject mAdsObject, boolean isLog, int coin) {
        // Marshalling runs before any write, so if it throws, nothing is stored and the earlier
        // values stay.
        try {
            if (mAdsObject != null) {
                String ad_json = mAdsObject.marshal().toString();
                String key = getKey(mAdsObject.getAdslotId());
                UniBundle.putString(key + PARAMS_TREASURE_TASK_DSP, ad_json);
                UniBundle.putInt(key + PARAMS_TREASURE_TASK_DSP_COIN, coin);
                UniBundle.putBoolean(key + PARAMS_TREASURE_EXIST_TASK_DSP, true);
                if (isLog) {
                    LogMan.wqculog(false, "物料返回:" + ad_json);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The coin is reported only while the DSP exist flag is set; cleanDspAdInfo leaves the stored
     * coin in place, so this check is what hides it.
     */
    public static int getDspAdCoin(String adslotId) {
        String key = getKey(adslotId);
        boolean hasDspAdInfo = UniBundle.getBoolean(key + PARAMS_TREASURE_EXIST_TASK_DSP);
        if (hasDspAdInfo) {
            return UniBundle.getInt(key + PARAMS_TREASURE_TASK_DSP_COIN);
        }
        return 0;
    }

    /**
     * 标记该广告位存在adx广告
     */
    public static void saveAdxAdInfo(String adslotId) {
        // Sets only the exist flag; completion is recorded separately by adxAdCompleteTask.
        try {
            String key = getKey(adslotId);
            UniBundle.putBoolean(key + PARAMS_TREASURE_EXIST_TASK_ADX, true);
        } catch (Throwable e) {

        }
    }

    public static void cleanDspAdInfo(String adslotId) {
        // The coin value is not reset here, only the JSON and the exist flag.
        try {
            String key = getKey(adslotId);
            UniBundle.putString(key + PARAMS_TREASURE_TASK_DSP, "");
            UniBundle.putBoolean(key + PARAMS_TREASURE_EXIST_TASK_DSP, false);
        } catch (Throwable e) {

        }
    }

    public static void cleanADXAdInfo(String adslotId) {
        try {
            String key = getKey(adslotId);
            UniBundle.putBoolean(key + PARAMS_TREASURE_EXIST_TASK_ADX, false);
            UniBundle.putBoolean(key + PARAMS_TREASURE_EXIST_AND_COMPLETE_TASK_ADX, false);
        } catch (Throwable e) {

        }
    }

    /**
     * 标记adx广告任务已完成
     */
    public static void adxAdCompleteTask(String adslotId) {
        // Sets both ADX flags, so isExistCompleteADXAdsInfo then returns true for this slot.
        try {
            String key = getKey(adslotId);
            UniBundle.putBoolean(key + PARAMS_TREASURE_EXIST_TASK_ADX, true);
            UniBundle.putBoolean(key + PARAMS_TREASURE_EXIST_AND_COMPLETE_TASK_ADX, true);
        } catch (Throwable e) {

        }
    }

    /**
     * True only when no DSP info is saved and no completed ADX task is recorded for the slot.
     */
    public static boolean isNoExitCompleteAdxOrDspAbsInfo(String adslotId) {
        return !isExistCompleteDspAdsInfo(adslotId) && !isExistCompleteADXAdsInfo(adslotId);
    }

    /**
     * 是否存在保存的dsp广告信息
     */
    public static boolean isExistCompleteDspAdsInfo(String adslotId) {
        // Reads only the DSP exist flag that saveDspAdInfo sets; DSP has no separate completion
        // flag.
        String key = getKey(adslotId);
        return UniBundle.getBoolean(key + PARAMS_TREASURE_EXIST_TASK_DSP);
    }

    /**
     * 是否存在完成了的adx广告
     */
    public static boolean isExistCompleteADXAdsInfo(String adslotId) {
        // Requires both flags, so an ADX ad that saveAdxAdInfo only marked as present does not
        // count as complete.
        String key = getKey(adslotId);
        return UniBundle.getBoolean(key + PARAMS_TREASURE_EXIST_TASK_ADX)
                && UniBundle.getBoolean(key + PARAMS_TREASURE_EXIST_AND_COMPLETE_TASK_ADX);
    }

    public static boolean isExistADXAdsInfo(String adslotId) {
        String key = getKey(adslotId);
        return UniBundle.getBoolean(key + PARAMS_TREASURE_EXIST_TASK_ADX);
    }


    /**
     * For slot id "123" the prefix is TREASURE_TASK_KEY + "123", and each stored key adds one
     * suffix; a null id becomes "null" through string concatenation.
     */
    private static String getKey(String adslotId) {
        return TreasureBoxManager.TREASURE_TASK_KEY + adslotId;
    }
}
