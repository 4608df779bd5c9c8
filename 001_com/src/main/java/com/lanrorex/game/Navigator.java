/*
 * Static entry points that start the app's screens from any caller, using the application context
 * from AppManager and ActivityUtils to launch them. The web page methods put title, subtitle, url,
 * suburl and optionally pageName into intent extras for WebPageActivityApp. The policy and privacy
 * pages supply a localized title and fall back to default URLs from HabityApiUrl when the url is
 * empty. gotoGamePage reuses a MainActivity already in the stack before it starts a new one.
 */
package com.lanrorex.game;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lanrorex.basebiz.AppManager;
import com.lanrorex.game.api.HabityApiUrl;
import com.lanrorex.game.h5.WebPageActivityApp;
import com.lanrorex.game.login.LoginActivity;

import java.util.List;

public class Navigator {


    /**
     * Opens the url with an empty title, subtitle and suburl.
     */
    public static void gotoWebPageActivity(String url) {
        gotoWebPageActivity("", "", url, "");
    }

    public static void gotoUserGuideActivity() {

    }

    public static void gotoFeedBackActivity() {
        ActivityUtils.startActivity(new Intent(AppManager.getApp(), FeedBackActivity.class));
    }

    public static void gotoSystemMsgActivity() {
        ActivityUtils.startActivity(new Intent(AppManager.getApp(), SystemMsgActivity.class));
    }

    /**
     * Extras are always put, even when they are empty strings, so the receiving screen gets every
     * key.
     */
    public static void gotoWebPageActivity(String title, String subtitle, String url, String suburl) {
        Intent intent = new Intent();
        intent.setClass(AppManager.getApp(), WebPageActivityApp.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("subtitle", subtitle);
        intent.putExtra("suburl", suburl);
        ActivityUtils.startActivity(intent);
    }

    /**
     * @param pageName 页面名称
     */
    public static void gotoWebPageActivity(String title, String subtitle, String url, String suburl, String pageName) {
        Intent intent = new Intent();
        intent.setClass(AppManager.getApp(), WebPageActivityApp.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("subtitle", subtitle);
        intent.putExtra("suburl", suburl);
        intent.putExtra("pageName", pageName);
        ActivityUtils.startActivity(intent);
    }


    public static void gotoLoginActivity() {
        ActivityUtils.startActivity(new Intent(AppManager.getApp(), LoginActivity.class));
    }

    /**
     * A null or empty url falls back to HabityApiUrl.sPolicyUrl. For example, gotoPolicyPage()
     * passes "" and therefore opens the default policy page.
     */
    public static void gotoPolicyPage(String url) {
        gotoWebPageActivity(
                StringUtils.getString(R.string.user_agreement),
                "",
                ObjectUtils.isEmpty(url)? HabityApiUrl.sPolicyUrl:url,
                "");
    }

    public static void gotoPolicyPage() {
        gotoPolicyPage("");
    }

    /**
     * A null or empty url falls back to HabityApiUrl.sPrivacyUrl, with the privacy-policy string
     * as the title.
     */
    public static void gotoPrivacyPage(String url) {
        gotoWebPageActivity(
                StringUtils.getString(R.string.privacy_policy),
                "", ObjectUtils.isEmpty(url) ? HabityApiUrl.sPrivacyUrl : url, "");
    }

    public static void gotoPrivacyPage() {
        gotoPrivacyPage("");
    }

    public static void gotoADPage() {
        ActivityUtils.startActivity(ADActivity.class);
    }

    public static void gotoGuidePage() {
    }

    /**
     * Scans the running activities. The first MainActivity found has every activity above it
     * finished, while it is kept (false excludes itself), and the method returns. Otherwise a new
     * one is started, and isAni false passes 0 for both animations so the switch has no
     * transition.
     */
    public static void gotoGamePage(boolean isAni) {
        List<Activity> activityList = ActivityUtils.getActivityList();
        if (ObjectUtils.isNotEmpty(activityList)) {
            // 循环子activity
            for (Activity activity : activityList) {
                // 得到类对象
                Class activityClass = activity.getClass();
                if (activityClass == MainActivity.class) {
                    ActivityUtils.finishToActivity(activity, false);
                    return;
                }
            }
        }
        if (isAni) {
            ActivityUtils.startActivity(MainActivity.class);
        } else {
            ActivityUtils.startActivity(MainActivity.class, 0, 0);
        }
    }
}
