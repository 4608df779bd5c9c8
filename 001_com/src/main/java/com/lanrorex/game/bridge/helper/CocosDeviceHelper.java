package com.lanrorex.game.bridge.helper;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.VibrateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CocosDeviceHelper {

    private static Vibrator vibrator;

    /**
     * The Vibrator is fetched once from the application context and cached for all instances.
     */
    private static Vibrator getVibrator() {
        if (vibrator == null) {
            vibrator = (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
        }
        return vibrator;
    }

    private void vibrate(long millis, String params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {

                // The params argument is a JSON string such as {"type":"medium"}; a missing key
                // falls back to "light", and unparsable input is logged and no vibration happens.
                JSONObject jo = new JSONObject(params);
                String typeStr = jo.optString("type", "light");

                // the second argument of createOneShot is the amplitude
                VibrationEffect effect = null;
                // Amplitude runs 1 to 255 on Android: levels 1, 3 and 5 of 5 steps of 51. An
                // unknown type leaves effect null and nothing vibrates.
                switch (typeStr) {
                    case "light":
                        effect = VibrationEffect.createOneShot(millis, 1 * 51);
                        LogUtils.e("vibrateheavy--1");
                        break;
                    case "medium":
                        effect = VibrationEffect.createOneShot(millis, 3 * 51);
                        LogUtils.e("vibrateheavy--3");
                        break;
                    case "heavy":
                        effect = VibrationEffect.createOneShot(millis, 5 * 51);
                        LogUtils.e("vibrateheavy--5");
                        break;
                }
                if (effect != null) {
                    getVibrator().vibrate(effect);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // Below Android O there is no amplitude control, so the type is ignored and only the
            // duration applies.
            VibrateUtils.vibrate(millis);
        }
    }

    /**
     * 短震动
     */
    public void vibrateShort(String params) {
        // Vibration runs on the UI thread; a short one lasts 50 ms, a long one 300 ms.
        ThreadUtils.runOnUiThread(
                () -> {
                    LogUtils.e("vibrateShort--"+params);
                    vibrate(50,params );
                }
        );
    }

    /**
     * 长震动
     */
    public void vibrateLong(String params) {
        ThreadUtils.runOnUiThread(
                () -> {
                    LogUtils.e("vibrateLong--"+params);
                    vibrate(300,params );
                }
        );
    }


}
