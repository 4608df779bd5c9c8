/*
 * Serves user and account calls from H5. It keeps the owning web view and a lazily created
 * UserModel, writes action logs from JSON fields, and opens an invite share on the UI thread.
 * bindWechat posts model creation to the UI thread. destroy drops the web view reference and
 * disposes the model if one was made, so it belongs at the end of the helper's life.
 */
package com.lanrorex.game.h5.helper;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lanrorex.basebiz.account.bean.UserAccountEvent;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.hybird.dsbridge.CompletionHandler;
import com.lanrorex.game.biz.AppSharer;
import com.lanrorex.game.biz.UserModel;
import com.lanrorex.game.h5.AppH5WebView;
import com.lanrorex.game.stats.applog.logger.AppActLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义与H5的JSAPI类，用户信息账户相关类
 */
public class H5UserHelper {
    /**
     * Set by the constructor and cleared to null in destroy.
     */
    private AppH5WebView h5WebView;

    public H5UserHelper(AppH5WebView h5WebView) {
        this.h5WebView = h5WebView;
    }

    private Observer<UserAccountEvent> accountEventObserver;

    /**
     * volatile so that a model created on the UI thread is seen by destroy on another thread.
     * Creation goes through the synchronized ensureUserModel, which makes at most one instance
     * while the field is set.
     */
    private volatile UserModel userModel;

    private synchronized void ensureUserModel () {
        if (userModel == null) {
            userModel = new UserModel();
        }
    }

    /**
     * 绑定微信
     * @param params 来源于 js
     * @param handler 回调函数
     */
    public void bindWechat(JSONObject params, CompletionHandler<ApiResponse> handler) {
        // The model is created on the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ensureUserModel();
            }
        });
    }

    /**
     * 清理内存
     */
    public void destroy() {
        h5WebView = null;
        // The model is disposed only if bindWechat has already created it.
        if (userModel != null) {
            userModel.dispose();
        }
    }

    /**
     * 日志实现
     */
    public void log(JSONObject jsonObject)  {
        try {
            Log.d("zcf js log", jsonObject.toString());
            // All four keys are read with getString, so any missing key throws JSONException
            // before the log call and nothing is recorded. The second and fourth arguments are
            // always empty strings.
            AppActLogger.portActionLog(
                    jsonObject.getString("actentryid"),
                    "",
                    jsonObject.getString("actid"),
                    "",
                    jsonObject.getString("materialid"),
                    jsonObject.getString("type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }



    }



    public void share(JSONObject params){
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "";
                    String title = "";
                    String pic = "";
                    // type defaults to "qrcode", so a call without a type still shares an invite;
                    // a missing url, title or pic stays an empty string.
                    String type = "qrcode";
                    if (params.has("url")){
                        url = params.optString("url");
                    }
                    if (params.has("title")){
                        title =  params.optString("title");
                    }
                    if (params.has("pic")){
                        pic = params.optString("pic");
                    }
                    if (params.has("type")){
                        type = params.optString("type");
                    }
                    // Both "invitation" and "qrcode" share the invite through the top activity;
                    // any other type is ignored without an error.
                    switch (type){
                        case "invitation": //邀请码
                        case "qrcode":  //邀请二维码
                            AppSharer.shareInvite(ActivityUtils.getTopActivity(),url,title,pic);
                            break;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
