package com.lanrorex.basebiz.api;

import com.blankj.utilcode.util.GsonUtils;

/**
 * The server's answer: {"code":0,"message":"...","data":{...}}; code 0 means success.
 */
public class ApiResponse<T> {
    private static final int CODE_SUCCESS = 0;

    /**
     * Filled from the JSON keys of the same names, so renaming a field breaks parsing.
     */
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSucceed() {
        // Any nonzero code is a failure, whatever data holds.
        return code == CODE_SUCCESS;
    }

    public boolean isSucceedWithData() {
        // A success can still carry null data, for example an answer without a data key.
        return isSucceed() && data != null;
    }

    /**
     * JSON text: the game and H5 pages receive the response in this form.
     */
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
