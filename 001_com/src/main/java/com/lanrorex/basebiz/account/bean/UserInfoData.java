package com.lanrorex.basebiz.account.bean;

import java.io.Serializable;

/**
 * The account a login answers with: the same record AccountInfo keeps (same JSON keys).
 */
public class UserInfoData extends AccountInfo {

    /**
     * Membership details of a VIP account (member_info).
     */
    public static class MemberInfo implements Serializable {
    }
}
