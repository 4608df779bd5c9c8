/*
 * Copies identifiers from the optional InnoMain library into the static fields CoreConstant.TKID
 * and CoreConstant.INNOSEED, and does nothing when that class is absent at runtime.
 */
package com.garrarel.analytics.util;

import android.content.Context;

import com.garrarel.analytics.CoreConstant;
import com.inno.innosdk.pb.InnoMain;
import com.inno.innosdk.pb.InnoValue;

public class InnoMainUtils {
    public static Boolean mHasInnoMainClass;
    public static void fillTkidTuid(Context context){
        if(!isSupportInno()){
            return;
        }
        try {
            if(context == null){
                return;
            }
            // If reading the value object throws, including when it comes back null, TKID is taken
            // from loadInfo instead and INNOSEED keeps its previous value.
            InnoValue innoValue = InnoMain.getInnoValue(context);
            CoreConstant.TKID = innoValue.getTk();
            CoreConstant.INNOSEED = innoValue.getInnoSeed();
        } catch (Throwable e) {
            try {
                CoreConstant.TKID = InnoMain.loadInfo(context);
            } catch (Throwable ignored) {
            }
        }
    }
    public static boolean isSupportInno() {
        // The class lookup runs once, and its result is cached in mHasInnoMainClass, which stays
        // null until the first call.
        if (mHasInnoMainClass != null) {
            return mHasInnoMainClass;
        }
        try {
            Class.forName("com.inno.innosdk.pb.InnoMain");
            mHasInnoMainClass = Boolean.valueOf(true);
        } catch (Throwable e) {
            mHasInnoMainClass = Boolean.valueOf(false);
        }
        if (mHasInnoMainClass.booleanValue()) {
            return true;
        }
        return false;
    }
}
