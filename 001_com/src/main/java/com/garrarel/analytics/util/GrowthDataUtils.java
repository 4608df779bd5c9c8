/*
 * Handles permission checks and carrier-name lookup. operatorToCarrier resolves an operator id
 * first from a static in-memory map, then from a JSON file in assets. It stores what it finds back
 * into the map, so later calls for that id skip the asset.
 */
package com.garrarel.analytics.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GrowthDataUtils {
    /**
     * Preloaded entries map an operator id to a carrier name. The map also grows at runtime as a
     * cache, including default names stored when the asset is empty.
     */
    private static final Map<String, String> sCarrierMap = new HashMap<String, String>() {
        {
            put("46000", "中国移动");
            put("46002", "中国移动");
            put("46007", "中国移动");
            put("46008", "中国移动");
            put("46001", "中国联通");
            put("46006", "中国联通");
            put("46009", "中国联通");
            put("46003", "中国电信");
            put("46005", "中国电信");
            put("46011", "中国电信");
            put("46004", "中国卫通");
            put("46020", "中国铁通");
        }
    };


    /**
     * 检查权限
     *
     * @param permission 权限名称
     * @return true：已允许该权限; false:没有允许该权限
     */
    @SuppressLint("NewApi")
    public static boolean checkPermission(Context context, String permission) {
        boolean result = true;
        // API 23 and above uses the runtime permission check. Earlier versions ask PackageManager
        // whether the permission is granted to this package.
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        } else {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            if (pm.checkPermission(permission, context.getApplicationContext().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        }
        return result;
    }

    private static String getJsonFromAssets(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            // readLine strips line breaks, so the lines are concatenated without separators.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                }
            }
        }
        // A missing or unreadable asset yields "" or whatever was read before the error.
        return stringBuilder.toString();
    }

    // 解析mcc_mnc内容
    public static String operatorToCarrier(Context context, String operatorId, String defaultStr) {
        try {
            if (TextUtils.isEmpty(operatorId)) {
                return defaultStr;
            }

            // 优先读取内存中缓存的mcc_mnc
            if (sCarrierMap.containsKey(operatorId)) {
                return sCarrierMap.get(operatorId);
            }
            // The asset is read and parsed again on every lookup of an id not yet cached.
            String mccmnc_data = getJsonFromAssets("sa_mcc_mnc_mini.json", context);
            if (TextUtils.isEmpty(mccmnc_data)) {
                // When the asset is empty, defaultStr is cached for this id, so later calls return
                // that name without rereading the asset.
                sCarrierMap.put(operatorId, defaultStr);
                return defaultStr;
            }
            JSONObject jsonObject = new JSONObject(mccmnc_data);
            String result = null;
            if (!TextUtils.isEmpty(operatorId)) {
                result = jsonObject.optString(operatorId);
            }
            // A found name is cached. If the id is absent from the JSON, optString returns "" and
            // defaultStr is returned without caching; parse errors also fall back to defaultStr.
            if (!TextUtils.isEmpty(result)) {
                sCarrierMap.put(operatorId, result);
                return result;
            }
        } catch (Exception e) {
        }
        return defaultStr;
    }
}
