package com.lanrorex.baselib.data;

/**
 * Something that holds references it must drop when its owner goes away.
 */
public interface Destroyable {
    /**
     * The owner calls this when it goes away. Implementations drop the references they hold here.
     */
    void destroy();
}
