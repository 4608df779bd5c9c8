package com.lanrorex.baselib.view.clickutil;

import android.view.View;

/**
 * Click listener that ignores clicks coming faster than DEBOUNCE_MS after the last accepted one,
 * so a double tap runs the action once.
 */
public abstract class HabbitClickListener implements View.OnClickListener {
    private static final long DEBOUNCE_MS = 1000;
    /**
     * Starts at 0, so the first click always passes. One instance shared by several views
     * debounces them together.
     */
    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < DEBOUNCE_MS) {
            return;
        }
        lastClickTime = now;
        onDebouncingClick(v);
    }

    public abstract void onDebouncingClick(View v);
}
