package com.lanrorex.basebiz.hybird.dsbridge;

/**
 * Receives what a page handler called from native returned.
 */
public interface OnReturnValue<T> {
    /**
     * For callHandler, retValue is the JS result as JSON text, and "null" when there is none.
     */
    void onValue(T retValue);
}
