/*
 * Builds share links and opens share views. modifyUrl adds or fills in the invite code, channel,
 * app channel and app-link host parameters. shareInvite shows a ShareSaveDialog with the result on
 * the activity behind the given context, and showShareDialogSimple puts it into a GCShareObj for a
 * ShareDialogSimple on the top activity. jumpWx launches the app with package com.tencent.mm, or
 * shows a toast if it cannot.
 */
package com.lanrorex.game.biz;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanrorex.basebiz.AppManager;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.utils.FormatCommonUtils;
import com.lanrorex.game.dialog.ShareSaveDialog;
import com.lanrorex.game.invitation.SceneHelper;
import com.lanrorex.game.utils.HumeUtil;
import com.qtt.gcenter.sdk.share.GCShareObj;

public class AppSharer {

    public static void localShare(Activity activity, String url, String desc, String title) {
    }

    public static void jumpWx() {
        Intent intent = IntentUtils.getLaunchAppIntent("com.tencent.mm");
        // A null intent short-circuits to false; a false result from startActivity also leads to
        // the toast.
        boolean success = intent != null && ActivityUtils.startActivity(intent);
        if (!success) {
            ToastUtils.showShort("您还未安装微信");
        }
    }

    private static String modifyUrl(String url) {

        // The same rule holds for each parameter. If the name is absent, name=value is appended;
        // otherwise a %name% placeholder is replaced. Example: "...?inviteCode=%inviteCode%" with
        // code X becomes "...?inviteCode=X". If the name is present without a placeholder, the url
        // is left unchanged.
        if (!url.contains("inviteCode")) {
            url = FormatCommonUtils.addWebUrlParm(url, "inviteCode=" + AccountManager.getInstance().getAccountInfo().getInvite_code());
        } else {
            url = url.replace("%inviteCode%", AccountManager.getInstance().getAccountInfo().getInvite_code());
        }
        final String channel = HumeUtil.getHumeChannelOrAppChannel();
        // With an empty channel this step is skipped, so a %channel% placeholder stays in the url.
        if (ObjectUtils.isNotEmpty(channel)) {
            if (!url.contains("channel")) {
                url = FormatCommonUtils.addWebUrlParm(url, "channel=" + channel);
            } else {
                url = url.replace("%channel%", channel);
            }
        }

        String appChannel = AppManager.getChannelName();
        if (!url.contains("appChannel")) {
            url = FormatCommonUtils.addWebUrlParm(url, "appChannel=" + appChannel);
        } else {
            url = url.replace("%appChannel%", appChannel);
        }
        // Appended on every call, even if appLinkHost is already in the url, using the url-decoded
        // host.
        url = FormatCommonUtils.addWebUrlParm(url, "appLinkHost=" + EncodeUtils.urlDecode(SceneHelper.getAppLinkHost()));
        Log.d("share", "share url=" + url);
        return url;
    }

    public static <T> ShareSaveDialog<T> shareInvite(Context context, String url, String title, String bgPic) {
        LogUtils.d("shareInvite", "shareInvite");
        final String shareUrl = modifyUrl(url);
        Activity activity = ActivityUtils.getActivityByContext(context);
        // modifyUrl has already run, but a context with no activity returns null, so callers must
        // handle null.
        if (null == activity) {
            return null;
        }
        final ShareSaveDialog<T> dialog = new ShareSaveDialog<>(activity,
                shareUrl, title, bgPic);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        dialog.showDialog();
        return dialog;
    }

    public static void showShareDialogSimple(String title, String subTitle, String icon, String url) {
        url = modifyUrl(url);
        GCShareObj gcShareObj = new GCShareObj(2);
        gcShareObj.title = title;
        gcShareObj.desc = subTitle;
        gcShareObj.iconUrl = icon;
        gcShareObj.link = url;
        new ShareDialogSimple<>(ActivityUtils.getTopActivity(), gcShareObj).showDialog().showDialog();
    }

}
