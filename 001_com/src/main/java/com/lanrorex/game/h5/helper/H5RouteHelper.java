/*
 * Provides one redirect method that receives a JSON parameter object from the H5 side.
 */
package com.lanrorex.game.h5.helper;

import org.json.JSONObject;

/**
 * 自定义与H5的JSAPI类，路由跳转相关类
 */
public class H5RouteHelper {


    public void redirectTo(JSONObject params) {
    }

}
