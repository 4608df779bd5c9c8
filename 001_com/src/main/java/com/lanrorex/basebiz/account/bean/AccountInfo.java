/*
 * Holds one account's server-side fields and a list of per-platform profiles, and derives display
 * values such as nickname, avatar and VIP flag from them. Nickname and avatar come from scanning
 * the profile list, which is filled through setInfo. getPriorityPlatFormInfo picks one profile in
 * a fixed platform order and caches it in a transient field. Because the field is transient, the
 * cache is not serialized and is rebuilt on first use after deserialization. The nested bean keeps
 * every platform field as a raw string, so numeric type codes are parsed on each comparison.
 */
package com.lanrorex.basebiz.account.bean;

import com.blankj.utilcode.util.ObjectUtils;

import java.io.Serializable;
import java.util.List;

public class AccountInfo implements Serializable {
    /**
     * These platform codes are compared against PlatformInfoBean.getUserTypeInt(), which parses
     * the string user_type, so these values must match what the server sends in that field.
     */
    public static final int TYPE_VISITOR = 0;
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_QQ = 3;
    public static final int TYPE_WEI_XIN = 7;

    /**
     * PlatformInfoBean.sex is a String, so comparing it against these int values needs a
     * conversion first.
     */
    public static final int SEX_UNKNOWN = 0;
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    private String id;
    private String uid;
    private String login_token;
    private String union_id;
    private String open_id;
    private int register_bonus;
    private String mobile;
    private List<PlatformInfoBean> info;
    private String invite_code;
    private String first_login;
    private int is_lock;
    private long create_time;
    //整形 1 vip 0普通用户
    public int is_member;
    public UserInfoData.MemberInfo member_info;

    /**
     * A non-null result, once found, is kept for the life of the instance; setInfo does not reset
     * it. A null result is not kept, so the lookup runs again on the next call.
     */
    private transient PlatformInfoBean priorityInfo;


    /**
     * Linear scan that returns the first profile whose parsed type equals userType. It returns
     * null when info is null, empty or has no match. A non-numeric user_type makes
     * Integer.parseInt throw NumberFormatException out of this loop.
     */
    public PlatformInfoBean findPlatformInfo(int userType) {
        if (ObjectUtils.isNotEmpty(info)) {
            for (PlatformInfoBean infoBean : info) {
                if (infoBean.getUserTypeInt() == userType) {
                    return infoBean;
                }
            }
        }
        return null;
    }

    /**
     * Only the WeChat profile is consulted here, not the priority order used for nicknames. It
     * returns "" when there is no WeChat entry, but may return null if that entry has no
     * figure_url.
     */
    public String getAvatar() {
        if (ObjectUtils.isNotEmpty(info)) {
            for (PlatformInfoBean infoBean : info) {
                if (infoBean.getUserTypeInt() == AccountInfo.TYPE_WEI_XIN) {
                    return infoBean.getFigure_url();
                }
            }
        }

        return "";
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getFirst_login() {
        return first_login;
    }

    public String getId() {
        return id;
    }

    public List<PlatformInfoBean> getInfo() {
        return info;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public int getIs_member() {
        return is_member;
    }

    public String getLogin_token() {
        return login_token;
    }

    public UserInfoData.MemberInfo getMember_info() {
        return member_info;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * There is no fallback to the next platform: with a WeChat entry whose nickname is empty and a
     * QQ entry named "Tom", the WeChat entry wins priority and the result is "".
     */
    public String getNickName() {
        //以平台的 优先微信
        if (ObjectUtils.isNotEmpty(info)) {
            PlatformInfoBean priorityPlatFormInfo = getPriorityPlatFormInfo();
            if (priorityPlatFormInfo != null && ObjectUtils.isNotEmpty(priorityPlatFormInfo.getNickname())) {
                return priorityPlatFormInfo.getNickname();
            }
        }
        return "";
    }

    public String getOpen_id() {
        return open_id;
    }

    /**
     * Tries WeChat, then QQ, then phone, then visitor, keeping the first hit. For example, a list
     * holding a phone entry and a QQ entry yields the QQ entry.
     */
    public PlatformInfoBean getPriorityPlatFormInfo() {
        if (priorityInfo == null) {
            priorityInfo = findPlatformInfo(TYPE_WEI_XIN);
            if (priorityInfo == null) {
                priorityInfo = findPlatformInfo(TYPE_QQ);
            }
            if (priorityInfo == null) {
                priorityInfo = findPlatformInfo(TYPE_PHONE);
            }
            if (priorityInfo == null) {
                priorityInfo = findPlatformInfo(TYPE_VISITOR);
            }
        }
        return priorityInfo;
    }

    public int getRegister_bonus() {
        return register_bonus;
    }

    public String getUid() {
        return uid;
    }

    public String getUnion_id() {
        return union_id;
    }

    /**
     * Only the value 1 counts as VIP; any other is_member value, including unexpected ones,
     * returns false.
     */
    public boolean isVip() {
        return getIs_member() == 1;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setFirst_login(String first_login) {
        this.first_login = first_login;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo(List<PlatformInfoBean> info) {
        this.info = info;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setMember_info(UserInfoData.MemberInfo member_info) {
        this.member_info = member_info;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setRegister_bonus(int register_bonus) {
        this.register_bonus = register_bonus;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    /**
     * One platform profile as received from the server. Every field is a string, including the
     * type code and sex.
     */
    public static class PlatformInfoBean implements Serializable {
        private String user_type; // 平台类型
        private String account_name;
        private String create_time;
        private String figure_url; // 头像链接
        private String nickname; // 昵称
        private String sex; // 性别 - 0 未知, 1 : 男, 2 : 女

        /**
         * Parses on every call, so a null or non-numeric user_type throws NumberFormatException to
         * the caller.
         */
        public int getUserTypeInt() {
            return Integer.parseInt(user_type);
        }

        public String getAccount_name() {
            return account_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getFigure_url() {
            return figure_url;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setFigure_url(String figure_url) {
            this.figure_url = figure_url;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }
    }

}
