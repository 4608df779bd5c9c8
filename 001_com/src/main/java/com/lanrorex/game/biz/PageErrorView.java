/*
 * A LinearLayout that shows an error or empty-state picture, a title and a reset button taken from
 * its view binding. Every constructor inflates the binding into this view, and the chainable
 * setters then adjust its parts. The reset button passes debounced taps to an
 * OnResetClickListener.
 */
package com.lanrorex.game.biz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrorex.baselib.view.clickutil.HabbitClickListener;
import com.lanrorex.game.databinding.PageErrorViewBinding;

public class PageErrorView extends LinearLayout {
    private PageErrorViewBinding binding;

    public PageErrorView(@NonNull Context context) {
        super(context);
        init();

    }


    private void init() {
        // Attaching to this view makes the inflated layout its child, and binding is ready before
        // any setter can run.
        binding = PageErrorViewBinding.inflate(LayoutInflater.from(getContext()), this, true);

    }

    public PageErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public PageErrorView setImg(int id) {
        binding.imgBg.setBackgroundResource(id);
        return this;
    }

    public PageErrorView setTitle(String title) {
        return setTitle(title, 0);
    }
    public void setViewGone() {
        this.setVisibility(GONE);
    }
    public void setViewVisible() {
        this.setVisibility(VISIBLE);
    }

    /**
     * A color of 0 means the current text color is kept.
     */
    public PageErrorView setTitle(String title, int color) {
        if (color != 0) {
            binding.tvTitle.setTextColor(color);
        }
        binding.tvTitle.setText(title);
        return this;
    }


    public void setOnResetClickListener(String text, OnResetClickListener onResetClickListener) {
        setOnResetClickListener(text, 0, 0, onResetClickListener);
    }
    public void setResetButtonGone() {
        binding.tvReset.setVisibility(GONE);
    }

    public void setOnResetClickListener(OnResetClickListener onResetClickListener) {
        setOnResetClickListener(null, 0, 0, onResetClickListener);
    }

    /**
     * Null text, a 0 background and a 0 color each keep what the button already has, which is how
     * the shorter overloads change only the listener. Each call replaces the previous click
     * handler.
     */
    public void setOnResetClickListener(String text, int bgRes, int textColor, OnResetClickListener onResetClickListener) {
        if (text != null) {
            binding.tvReset.setText(text);
        }
        if (bgRes != 0) {
            binding.tvReset.setBackgroundResource(bgRes);
        }
        if (textColor != 0) {
            binding.tvReset.setTextColor(textColor);
        }
        binding.tvReset.setOnClickListener(new HabbitClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                onResetClickListener.onReset();
            }
        });
    }

    public interface OnResetClickListener {
        public void onReset();
    }

}
