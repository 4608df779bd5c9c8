package com.lanrorex.basebiz.utils;

/**
 * A toast implementation ToastUtil can hand its messages to.
 */
public interface IToastUtil {
    /**
     * The two methods differ only in how long the message stays on screen.
     */
    void toastLong(String msg);

    void toastShort(String msg);
}
