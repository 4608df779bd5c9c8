/*
 * Holds the device's OAID and AAID for statistics. The values come from the MdidSdkHelper SDK and
 * are cached in the "stat" SharedPreferences store, so later launches can skip the SDK. Callers
 * run init first: it loads both cached values and starts the SDK only when no OAID is stored. The
 * SDK then reports through OnSupport, which fills the public fields and persists each value whose
 * key is still empty. The getters read the in-memory fields and return the string "null" while a
 * field is empty, so a request made before the callback carries that placeholder.
 */
package com.lanrorex.basebiz.stats;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.lanrorex.basebiz.storage.sp.AppSPHolder;

import java.util.UUID;

public class MSAIdHelper implements IIdentifierListener {

    private static MSAIdHelper ourInstance;
    boolean mIsSupport = false;
    public String oaid = "";
    public String aaid = "";
    public static final String KEY_OAID = "oaid";
    public static final String KEY_AAID = "aaid";
    private SPUtils statSp = AppSPHolder.StatSp;

    /**
     * Lazily creates the single shared instance; the second null check inside the lock keeps two
     * racing threads from each building one.
     */
    public static MSAIdHelper getInstance() {
        if (ourInstance == null) {
            synchronized (MSAIdHelper.class) {
                if (ourInstance == null) {
                    ourInstance = new MSAIdHelper();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Registers this object as the listener, so results arrive asynchronously in OnSupport. If the
     * SDK throws, this returns a fixed code instead, and init ignores the return value either way.
     */
    private int initSdk(Context context) {
        try {
            return MdidSdkHelper.InitSdk(context, true, this);
        } catch (Exception e) {
            e.printStackTrace();
            return 1008615;
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // A null supplier leaves the fields as init loaded them, including the cached values.
        if (supplier == null) {
            return;
        }
        LogUtils.d("oaid=", supplier.getOAID());
        oaid = supplier.getOAID();
        aaid = supplier.getAAID();
        mIsSupport = isSupport;

        // The OAID is written only while nothing is stored under its key, so the first non-empty
        // OAID persists and later ones change only the in-memory field.
        if (TextUtils.isEmpty(statSp.getString(KEY_OAID, "")) && !TextUtils.isEmpty(oaid)) {
            statSp.put(KEY_OAID, oaid);
        }

        if (TextUtils.isEmpty(statSp.getString(KEY_AAID, ""))) {
            // 无效或空的AAID在有OAID时用随机值代替
            if ("F79954183EC2DFEA6E9911B25301B69B".equals(aaid) || TextUtils.isEmpty(aaid)) {
                if (!TextUtils.isEmpty(oaid)) {
                    aaid = EncryptUtils.encryptMD5ToString(System.currentTimeMillis() + UUID.randomUUID().toString());
                }
            }
            // If the OAID is also empty, the AAID stays empty, nothing is stored, and the next
            // launch tries the SDK again.
            if (!TextUtils.isEmpty(aaid)) {
                statSp.put(KEY_AAID, aaid);
            }
        }

    }

    public String getAaid() {
        if (ObjectUtils.isEmpty(aaid)) {
            return "null";
        }
        return aaid;
    }

    public String getOaid() {
        if (ObjectUtils.isEmpty(oaid)) {
            return "null";
        }
        return oaid;
    }

    public void init(Context context) {
        oaid = statSp.getString(KEY_OAID, "");
        aaid = statSp.getString(KEY_AAID, "");
        // A cached OAID skips the SDK entirely, so the AAID stays whatever was cached, which may
        // be empty.
        if (!TextUtils.isEmpty(oaid)) {
            return;
        }
        initSdk(context);
    }

    public boolean isSupport() {
        return mIsSupport;
    }

}
