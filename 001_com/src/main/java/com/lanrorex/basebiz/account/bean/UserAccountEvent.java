package com.lanrorex.basebiz.account.bean;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * An account change: a login (eventType is the login type given to saveAccountInfo, user the saved
 * account) or a logout (eventType 4, no user).
 */
public class UserAccountEvent implements LiveEvent {
    public static final int TYPE_LOGOUT = 4;

    public Integer eventType;
    public AccountInfo user;

    public UserAccountEvent(int eventType, AccountInfo user) {
        this.eventType = eventType;
        this.user = user;
    }

    /**
     * Goes by user, not eventType: logout is the only event posted without an account.
     */
    public boolean isLoginEvent() {
        return user != null;
    }
}
