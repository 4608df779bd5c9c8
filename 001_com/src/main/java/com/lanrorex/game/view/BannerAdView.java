/*
 * A FrameLayout that holds one banner ad view, an optional close button and an animated border
 * drawn on top. addView(View) replaces all children, centres the ad and adds the close icon when a
 * listener was set beforehand, and it discards the old border. onMeasure then shrinks the ad by
 * 8dp per side, picks a small or big random border from AdHelper by the ad's height in dp, sizes
 * it to this view and starts its animation. draw paints the border after the children, and
 * verifyDrawable lets the border's invalidations redraw the view.
 */
package com.lanrorex.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lanrorex.game.R;
import com.lanrorex.game.utils.AdHelper;

public class BannerAdView extends FrameLayout {

  /**
   * Created lazily in onMeasure and reset by addView, so each new ad gets a freshly chosen border.
   */
  private Drawable borderDrawable;
  private boolean showBorder = true;
  /**
   * Must be set before addView, because the close button is only added while an ad is being added.
   */
  private OnClickListener onCloseListener = null;

  public BannerAdView(@NonNull Context context) {
    super(context);
  }

  public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Only Animatable2Compat drawables are stopped and have their callbacks cleared. Other drawables
   * are simply dropped by the caller.
   */
  private void stopCurrentAnim() {
    if (borderDrawable != null) {
      if (borderDrawable instanceof Animatable2Compat) {
        Animatable2Compat animatable2Compat = (Animatable2Compat) borderDrawable;
        animatable2Compat.stop();
        animatable2Compat.clearAnimationCallbacks();
      }
    }
  }

  @Override
  public void addView(View child) {

    // Removes the previous ad and close button, keeping the ad at index 0, which onMeasure relies
    // on.
    removeAllViews();
    if (child.getBackground() == null) {
      child.setBackgroundResource(R.drawable.banner_ad_bg);
    }
    // Only this overload is overridden, so the other addView variants skip the background,
    // centring and close-button setup.
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    super.addView(child, params);

    //控制是否要显示关闭按钮
    if (onCloseListener != null) {
      ImageView imageView = new ImageView(getContext());
      imageView.setImageResource(R.drawable.ic_close);
      LayoutParams ivParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      ivParams.gravity = Gravity.TOP | Gravity.END;
      // Gives 12dp top and end margins; for example, at density 3.0 this is 36px.
      ivParams.topMargin = SizeUtils.dp2px(12);
      ivParams.setMarginEnd(ivParams.topMargin);
      super.addView(imageView, ivParams);
      imageView.setOnClickListener(onCloseListener);
    }
    // Stops the old animation before dropping it, so the next measure creates a border sized for
    // the new ad.
    stopCurrentAnim();
    borderDrawable = null;
  }

  @Override
  public void draw(Canvas canvas) {
    // The border is drawn after super.draw, so it appears over the children.
    super.draw(canvas);
    if (showBorder) {
      if (borderDrawable != null) {
        borderDrawable.draw(canvas);
      }
    }
  }

  public OnClickListener getOnCloseListener() {
    return onCloseListener;
  }

  public boolean isShowBorder() {
    return showBorder;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (showBorder) {
      if (getChildCount() > 0) {
        View child = getChildAt(0);
        if (child.getMeasuredHeight() > 0) {
          // Example: a 390px-tall child at density 3 is 130dp, which gets a big border, while
          // 300px is 100dp, which gets a small one.
          int heightDp = SizeUtils.px2dp(child.getMeasuredHeight());
          //doc:>=120dp使用大尺寸边框
          boolean isLargeSize = heightDp >= 120;
          LogUtils.eTag("banner", "子view高度(dp)=" + heightDp + ",使用大尺寸边框=" + isLargeSize);
          int leftMargin = SizeUtils.dp2px(8);
          int rightMargin = SizeUtils.dp2px(8);
          //计算宽度缩放
          float scaleRatio = (child.getMeasuredWidth() - ((float) leftMargin + (float) rightMargin)) / (float) child.getMeasuredWidth();
          child.setScaleX(scaleRatio);
          child.setScaleY(scaleRatio);
          // The size class is fixed when the border is created, and later measures keep it even if
          // the height crosses 120dp.
          if (borderDrawable == null) {
            borderDrawable = AdHelper.getRandomBorder(getContext(), isLargeSize);
            // The callback lets the animated drawable invalidate this view, and verifyDrawable
            // accepts those invalidations.
            borderDrawable.setCallback(this);
          }
          try {
            borderDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            if (borderDrawable instanceof Animatable2Compat) {
              //强制允许调用draw
              setWillNotDraw(false);
              Animatable2Compat animatable = (Animatable2Compat) borderDrawable;
              // onMeasure runs repeatedly, and this check avoids restarting a running animation.
              if (!animatable.isRunning()) {
                animatable.start();
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  @Override
  public void removeAllViews() {
    super.removeAllViews();
  }

  public void setOnCloseListener(OnClickListener onCloseListener) {
    this.onCloseListener = onCloseListener;
  }

  /**
   * Turning the border off hides it in draw and skips scaling in later measures, but it does not
   * undo a scale already applied.
   */
  public void setShowBorder(boolean showBorder) {
    this.showBorder = showBorder;
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    if (borderDrawable != null) {
      // Passes on the new visibility with restart set to true whenever the visibility changes.
      borderDrawable.setVisible(visibility == VISIBLE, true);
    }
  }

  @Override
  protected boolean verifyDrawable(@NonNull Drawable who) {
    return who == borderDrawable || super.verifyDrawable(who);
  }
}
