/*
 * Forwards a game event from H5 to the Cocos bridge by reading the "method" and "data" strings
 * from the JSON message and passing both on.
 */
package com.lanrorex.game.h5.helper;

import com.lanrorex.game.bridge.CocosBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义与H5的JSAPI类，游戏交互接口类
 */
public class H5GameHelper {


    public void sendGameEvent(JSONObject message) {
        try {
            // A missing "method" or "data" key throws JSONException, which is only printed, so no
            // event is sent.
            CocosBridge.sendSystemEvent(message.getString("method"), message.getString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
