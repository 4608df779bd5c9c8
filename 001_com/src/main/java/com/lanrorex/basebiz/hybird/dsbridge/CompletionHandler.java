package com.lanrorex.basebiz.hybird.dsbridge;

/**
 * Answer of an asynchronous JS API method, sent back to the page's callback.
 */
public interface CompletionHandler<T> {
    /** Sends the value and ends the call. */
    void complete(T retValue);
}
