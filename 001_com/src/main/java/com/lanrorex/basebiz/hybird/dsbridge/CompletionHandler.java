package com.lanrorex.basebiz.hybird.dsbridge;

/**
 * Answer of an asynchronous JS API method, sent back to the page's callback.
 */
public interface CompletionHandler<T> {
    /** Sends the value and ends the call. */
    void complete(T retValue);

    /** Ends the call with no value. */
    void complete();

    /** Sends a value and keeps the call open for more. */
    void setProgressData(T value);
}
