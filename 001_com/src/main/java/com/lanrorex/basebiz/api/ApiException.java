/*
 * Exception carrying an int code that is either an HTTP/server code or one of the local negative
 * codes below. It also carries an optional user-facing message that falls back to the normal
 * exception message.
 */
package com.lanrorex.basebiz.api;

import com.blankj.utilcode.util.ObjectUtils;

/**
 * httpcode code错误码以内置的形式定义
 */
public class ApiException extends Exception {
    /**
     * The local codes are large negatives so they cannot collide with HTTP status codes passed
     * through the same code field.
     */
    public static final int PARSE_ERROR = -10000001;        // parser error
    public static final int CONNECT_ERROR = -10000002;        // network error
    public static final int CERT_ERROR = -10000003;        // ca cert error, e.g. self-signed, invalid root

    public static final int UNKNOWN = -10000000;

    private final int code;
    private String displayMessage;

    public ApiException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public ApiException(int code, String errorMsg) {
        super(errorMsg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * When no display message was set, this falls back to getMessage(). For the cause constructor,
     * Java sets that to cause.toString(), or null when cause is null.
     */
    public String getDisplayMessage() {
        return ObjectUtils.isNotEmpty(displayMessage) ? displayMessage : getMessage();
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
