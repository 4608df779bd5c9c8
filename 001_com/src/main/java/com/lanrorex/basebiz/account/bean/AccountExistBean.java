package com.lanrorex.basebiz.account.bean;

/**
 * Whether an account already exists for a phone number.
 */
public class AccountExistBean {
    /**
     * The name matches the JSON key is_exists, so renaming it stops the value from being read.
     */
    private boolean is_exists;

    public boolean isIs_exists() {
        return is_exists;
    }
}
