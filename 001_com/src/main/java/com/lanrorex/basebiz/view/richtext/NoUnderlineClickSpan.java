package com.lanrorex.basebiz.view.richtext;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.NonNull;

/**
 * Clickable text without the link underline; the text keeps the color set by its other spans.
 */
public abstract class NoUnderlineClickSpan extends ClickableSpan {

    /**
     * super is not called, so the link color is never applied and the color from other spans
     * stays.
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
