package com.lanrorex.game.invitation;

import android.app.Activity;
import android.net.Uri;

import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.basebiz.storage.sp.AppSPHolder;
import com.lanrorex.game.bridge.BridgeConstants;
import com.lanrorex.game.bridge.CocosBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invitation carried by the app link that opened the app (its query, e.g. inviteCode). It is
 * kept, and sent to the game as the onAppLaunch event once the game runs and again after a login.
 */
public class SceneHelper {
    private static final String KEY_APP_LINK_HOST = "app_link_host";
    private static final String KEY_INVITATION_DATA = "invitation_data";

    /**
     * Host of the app link that opened the app; share pages get it to link back to the app.
     */
    public static String getAppLinkHost() {
        return AppSPHolder.AdvSp.getString(KEY_APP_LINK_HOST, "");
    }

    /**
     * Keeps the query of the link in the activity's intent, if any, then sends the kept
     * invitation to the game.
     */
    public static void getInvitationData(Activity activity) {
        Uri uri = activity.getIntent() == null ? null : activity.getIntent().getData();
        // Only a hierarchical uri with at least one query parameter replaces the kept invitation.
        // A launch without one keeps, and sends again, the last one kept.
        if (uri != null && uri.isHierarchical() && !uri.getQueryParameterNames().isEmpty()) {
            JSONObject data = new JSONObject();
            try {
                for (String name : uri.getQueryParameterNames()) {
                    // For a repeated name, getQueryParameter gives only the first value, so each
                    // key holds one string.
                    data.put(name, uri.getQueryParameter(name));
                }
            } catch (JSONException e) {
                // The names put before the exception are still kept and stored below.
                e.printStackTrace();
            }
            // Host and data are written together, so after this they come from the same link.
            AppSPHolder.AdvSp.put(KEY_APP_LINK_HOST, uri.getHost());
            AppSPHolder.AdvSp.put(KEY_INVITATION_DATA, data.toString());
        }
        sendInvitationData();
    }

    /**
     * After a login the kept invitation goes to the game again, for the account now logged in.
     */
    public static void observeInvitationData() {
        sendInvitationData();
    }

    private static void sendInvitationData() {
        // This stays empty until a link with a query has been kept, and while it is empty nothing
        // is sent.
        String data = AppSPHolder.AdvSp.getString(KEY_INVITATION_DATA, "");
        if (ObjectUtils.isNotEmpty(data)) {
            CocosBridge.sendSystemEvent(BridgeConstants.SYSTEM_EVENT_APP_LAUNCH, data);
        }
    }
}
