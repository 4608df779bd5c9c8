/*
 * Lazily created singleton holding the signed-in account. The constructor restores it from the
 * JSON saved in AccountSp. saveAccountInfo and logOut write the store, update the in-memory copy
 * and then post a UserAccountEvent on the LiveEventBus channel keyed by that class, so observers
 * that read the getters see the new state. Every getter reads the volatile field once into a
 * local, so a logOut on another thread cannot null it between the check and the use.
 */
package com.lanrorex.basebiz.account;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.core.Observable;
import com.lanrorex.basebiz.account.bean.AccountInfo;
import com.lanrorex.basebiz.account.bean.UserAccountEvent;
import com.lanrorex.basebiz.account.bean.UserInfoData;
import com.lanrorex.basebiz.storage.sp.AppSPHolder;

/**
 * The signed-in account: kept in AccountSp as JSON, announced as UserAccountEvent on login and
 * logout.
 */
public class AccountManager {
    private static final String KEY_ACCOUNT_INFO = "account_info";

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile AccountManager sInstance;

    /**
     * volatile so an account saved or cleared on one thread is seen by readers on other threads.
     */
    private volatile AccountInfo accountInfo;

    public static AccountManager getInstance() {
        if (sInstance == null) {
            synchronized (AccountManager.class) {
                if (sInstance == null) {
                    sInstance = new AccountManager();
                }
            }
        }
        return sInstance;
    }

    private AccountManager() {
        // The empty default means nothing is saved, and accountInfo then stays null.
        String json = AppSPHolder.AccountSp.getString(KEY_ACCOUNT_INFO, "");
        if (ObjectUtils.isNotEmpty(json)) {
            accountInfo = GsonUtils.fromJson(json, AccountInfo.class);
        }
    }

    /**
     * Saves the account a login answered with; loginType becomes the event type.
     */
    public void saveAccountInfo(UserInfoData userInfo, int loginType) {
        String json = GsonUtils.toJson(userInfo);
        AppSPHolder.AccountSp.put(KEY_ACCOUNT_INFO, json);
        // Parsing the stored JSON back makes the in-memory object a plain AccountInfo equal to
        // what the constructor restores after a restart.
        accountInfo = GsonUtils.fromJson(json, AccountInfo.class);
        // Posted after the store and the field are updated, so an observer that calls
        // getAccountInfo gets the new account.
        accountEvents().post(new UserAccountEvent(loginType, accountInfo));
    }

    public void logOut() {
        // Cleared before the event is posted, so logout observers already see no account.
        accountInfo = null;
        AppSPHolder.AccountSp.remove(KEY_ACCOUNT_INFO);
        accountEvents().post(new UserAccountEvent(UserAccountEvent.TYPE_LOGOUT, null));
    }

    /**
     * Null when no one is signed in.
     */
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public String getUid() {
        AccountInfo info = accountInfo;
        return info == null ? null : info.getUid();
    }

    public String getMobile() {
        AccountInfo info = accountInfo;
        return info == null ? null : info.getMobile();
    }

    public String getLoginToken() {
        AccountInfo info = accountInfo;
        return info == null ? null : info.getLogin_token();
    }

    public boolean isUserLogin() {
        // Only a non-empty token counts as signed in; a saved account whose login_token is ""
        // reports false.
        return ObjectUtils.isNotEmpty(getLoginToken());
    }

    /**
     * A visitor account has no platform but the visitor one.
     */
    public boolean isVisitor() {
        AccountInfo info = accountInfo;
        if (info == null) {
            return false;
        }
        AccountInfo.PlatformInfoBean platform = info.getPriorityPlatFormInfo();
        // A missing priority platform also counts as not a visitor.
        return platform != null && platform.getUserTypeInt() == AccountInfo.TYPE_VISITOR;
    }

    public boolean isVip() {
        AccountInfo info = accountInfo;
        return info != null && info.isVip();
    }

    /**
     * Events delivered until the owner is destroyed.
     */
    public void observeAccountEvent(LifecycleOwner owner, Observer<UserAccountEvent> observer) {
        accountEvents().observe(owner, observer);
    }

    public void observeAccountEvent(Observer<UserAccountEvent> observer) {
        observeAccountEvent(observer, false);
    }

    /**
     * Events delivered for the whole process; sticky also delivers the last event at once.
     */
    public void observeAccountEvent(Observer<UserAccountEvent> observer, boolean sticky) {
        if (sticky) {
            // A sticky observer also gets the last event posted at once, for example a login that
            // happened before it subscribed.
            accountEvents().observeStickyForever(observer);
        } else {
            accountEvents().observeForever(observer);
        }
    }

    private static Observable<UserAccountEvent> accountEvents() {
        // One channel for the whole process; every observer of this class gets every account
        // event.
        return LiveEventBus.get(UserAccountEvent.class);
    }
}
