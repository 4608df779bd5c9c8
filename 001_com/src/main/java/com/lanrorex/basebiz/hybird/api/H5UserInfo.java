/*
 * Holds the user fields handed to the page, including the whole account bean, and serializes them
 * to JSON with Gson in toString.
 */
package com.lanrorex.basebiz.hybird.api;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.GsonUtils;
import com.lanrorex.basebiz.account.bean.AccountInfo;

import java.io.Serializable;

@Keep
public class H5UserInfo implements Serializable {

    public String id;
    public String uid;
    public String mobile;
    public String nickname;
    public String avatar;
    public String figure_url;
    public String user_type;

    public AccountInfo userinfo;

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
