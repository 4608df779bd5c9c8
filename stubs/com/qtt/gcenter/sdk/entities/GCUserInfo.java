// Stand-in for the QTT GCenter SDK (com.qtt.gcenter.sdk), the ad and sign-in service; no registry serves it.
package com.qtt.gcenter.sdk.entities;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user: the app exchanges platform and ticket with its server.
 */
public class GCUserInfo {
    public String platform;
    public String ticket;
    /** Extra values such as "wechatNickname" and "wechatAvatar". */
    public Map<String, Object> ext = new HashMap<>();
}
