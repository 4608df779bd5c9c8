/*
 * Draws outlined text by pairing itself with a second text view built from the same attributes,
 * whose paint strokes the glyphs in the outline color. Each draw paints that companion first and
 * the normal fill on top. Layout, measure, compound drawables and layout params are passed on to
 * it so both texts line up. The outline shows this view's own text unless separate shadow text is
 * set.
 */
package com.lanrorex.basebiz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.bizlib.R;

/**
 * 可描边的TextView
 */
public class StrokeTextView extends AppCompatTextView {
    /**
     * Never added to a parent; it is measured, laid out and drawn only through this view's
     * callbacks.
     */
    private TextView borderText = null;

    private String shadowText = null;

    private int shadowColor = 0xFF0D74AA;

    @Override
    public int getShadowColor() {
        return shadowColor;
    }

    public String getShadowText() {
        return shadowText;
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Built from the same attrs so text size, font and padding match the main text before init
        // turns it into a stroke.
        borderText = new AppCompatTextView(context, attrs, defStyle);
        init(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderText = new AppCompatTextView(context, attrs);
        init(context, attrs);
    }

    public StrokeTextView(Context context) {
        super(context);
        borderText = new AppCompatTextView(context);
        init(context, null);
    }

    public void init(Context context, AttributeSet attrs) {
        TextPaint tp = borderText.getPaint();
        tp.setStyle(Paint.Style.STROKE);

        int strokeColor = shadowColor;
        // Stroke width in pixels, default 4; the stroke straddles the glyph edge and the fill
        // covers its inner half, so 4 leaves about 2 px visible outside.
        int strokeWidth = 4;

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
            strokeColor = array.getColor(R.styleable.StrokeTextView_strokeColor, shadowColor);
            strokeWidth = array.getInt(R.styleable.StrokeTextView_strokeWidth, 4);
            array.recycle();
        }
        tp.setStrokeWidth(strokeWidth);
        borderText.setTextColor(strokeColor);
        // Gravity is copied only here, so later setGravity calls on this view are not passed to
        // the outline.
        borderText.setGravity(getGravity());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        borderText.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        borderText.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no shadow text, the outline copies the current text on each measure and asks for a
        // redraw only when it changed; set shadow text is applied again on each pass.
        if (ObjectUtils.isEmpty(shadowText)) {
            String stokeTextViewText = borderText.getText().toString();
            if (stokeTextViewText == null || !stokeTextViewText.equals(getText().toString())) {
                borderText.setText(getText().toString());
                this.postInvalidate();
            }
        } else {
            borderText.setText(shadowText);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        borderText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);
    }

    /**
     * 设置描边颜色
     */
    public void setShadowColor(int shadowColor) {
        // Stored so getShadowColor, which overrides TextView's shadow getter, reports it;
        // setStokeColor changes only the drawn color.
        this.shadowColor = shadowColor;
        borderText.setTextColor(shadowColor);
        borderText.invalidate();
    }

    /**
     * 设置描边文字 默认用主TextView的内容
     */
    public void setShadowText(String shadowText) {
        // Null or empty text makes the next measure go back to copying the main text.
        this.shadowText = shadowText;
        borderText.setText(shadowText);
    }

    /**
     * 设置描边颜色
     */
    public void setStokeColor(int strokeColor) {
        borderText.setTextColor(strokeColor);
    }
}
