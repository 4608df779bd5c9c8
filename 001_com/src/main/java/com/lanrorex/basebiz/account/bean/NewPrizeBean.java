package com.lanrorex.basebiz.account.bean;

/**
 * The new-member prize answer; no caller reads its fields.
 */
public class NewPrizeBean {
}
