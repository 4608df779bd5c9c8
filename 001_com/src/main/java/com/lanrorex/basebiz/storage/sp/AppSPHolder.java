/*
 * Central set of named SPUtils stores used across the app, plus a per-day JSON object kept as text
 * under "today_data" in the "appinfo" store. getTodayJson loads that object lazily. Whenever its
 * "date" differs from today's yyyy-MM-dd string, it replaces the object with a fresh one holding
 * only the date and saves it. putTodayJson goes through the same path before adding one key and
 * saving again, so every written key belongs to the current day.
 */
package com.lanrorex.basebiz.storage.sp;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

import org.json.JSONObject;

public class AppSPHolder {

    /**
     * 账户SP
     */
    public static final SPUtils AccountSp = SPUtils.getInstance("account");

    /**
     * 应用信息SP
     */
    public static final SPUtils AppInfoSp = SPUtils.getInstance("appinfo");

    /**
     * 统计设别信息SP
     */
    public static final SPUtils StatSp = SPUtils.getInstance("stat");

    /**
     * 广告信息sp
     */
    public static final SPUtils AdvSp = SPUtils.getInstance("adinfo");



    /**
     * 系统广告配置
     */
    public static final SPUtils AdvConfig = SPUtils.getInstance("adconfig");


    public static final SPUtils TempSp = SPUtils.getInstance("temp");


    /**
     * In-memory copy shared by all callers; putTodayJson edits it in place and saveTodayJson
     * serializes it.
     */
    private static JSONObject TodayJson = null;

    private static final String TODAY_DATA_KEY = "today_data";

    /**
     * 一天的数据，日期变化时重置
     */
    public static JSONObject getTodayJson() {
        try {
            if (TodayJson == null) {
                TodayJson = new JSONObject(AppInfoSp.getString(TODAY_DATA_KEY, "{}"));
            }

            String today = TimeUtils.date2String(TimeUtils.getNowDate(), "yyyy-MM-dd");
            // A missing "date" reads as "" and also triggers the reset, which covers the first run
            // and freshly created objects.
            if(!ObjectUtils.equals(TodayJson.optString("date"), today)){
                TodayJson = new JSONObject();
                TodayJson.put("date",today);
                saveTodayJson();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If the stored text fails to parse, an empty object without a date is returned; the
            // next call sees the date mismatch and resets it.
            if (TodayJson == null) {
                TodayJson = new JSONObject();
            }
        }
        return TodayJson;
    }

    /**
     * Calling getTodayJson first means a day change clears yesterday's keys before the new key is
     * added.
     */
    public static void putTodayJson(String key,Object value){
        try {
            getTodayJson().put(key,value);
            saveTodayJson();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void saveTodayJson(){
        if(TodayJson!=null){
            AppInfoSp.put(TODAY_DATA_KEY,TodayJson.toString());
        }
    }


}
