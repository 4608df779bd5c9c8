package com.lanrorex.basebiz.verify.bean;

/**
 * Answer to an SMS code request: seconds to wait before another code can be sent.
 */
public class SmsInfo {
    /**
     * The name matches the JSON key need_seconds, so renaming it breaks parsing.
     */
    private int need_seconds;

    public int getNeed_seconds() {
        return need_seconds;
    }
}
