/*
 * Supplies animated APNG borders for ad containers from five small and five big asset names, which
 * the static block loads into two lists. getRandomBorder picks one at random by size.
 * setAdApngBorder and setAdApngBorderBackground always use the second small asset, either as an
 * ImageView image or as a container layer. clearAdBorder removes both the background and
 * foreground layers again.
 */
package com.lanrorex.game.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.github.penfeizhou.animation.FrameAnimationDrawable;
import com.github.penfeizhou.animation.apng.APNGDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 描述 广告相关
 */
public class AdHelper {
  /**
   * Order matters: the fixed-border methods read index 1, so the small list must keep at least two
   * entries.
   */
  public static List<String> sSmallBorderAssetsList = new ArrayList<>();
  public static List<String> sBigBorderAssetsList = new ArrayList<>();
  static {
    sSmallBorderAssetsList.add("banner_border_1_apng.png");
    sSmallBorderAssetsList.add("banner_border_2_apng.png");
    sSmallBorderAssetsList.add("banner_border_3_apng.png");
    sSmallBorderAssetsList.add("banner_border_4_apng.png");
    sSmallBorderAssetsList.add("banner_border_5_apng.png");
    sBigBorderAssetsList.add("banner_border_1_big_apng.png");
    sBigBorderAssetsList.add("banner_border_2_big_apng.png");
    sBigBorderAssetsList.add("banner_border_3_big_apng.png");
    sBigBorderAssetsList.add("banner_border_4_big_apng.png");
    sBigBorderAssetsList.add("banner_border_5_big_apng.png");
  }
  /**
   * Clears the foreground only on M and later, which matches where setAdApngBorderBackground puts
   * the drawable on those versions.
   */
  public static void clearAdBorder(@NonNull ViewGroup adContainer) {
    adContainer.setBackground(null);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      adContainer.setForeground(null);
    }
  }


  /**
   * nextInt(size) yields 0 to size-1, so with five entries each asset has a one-in-five chance. An
   * empty list would throw.
   */
  public static Drawable getRandomBorder(Context context, boolean bigProduct){
    Random random = new Random();
    return APNGDrawable.fromAsset(context, bigProduct
        ? sBigBorderAssetsList.get(random.nextInt(sBigBorderAssetsList.size()))
        : sSmallBorderAssetsList.get(random.nextInt(sSmallBorderAssetsList.size())));
  }


  public static void setAdApngBorder(@NonNull ImageView adContainer) {
    Drawable animatable = APNGDrawable.fromAsset(adContainer.getContext(), sSmallBorderAssetsList.get(1));
    adContainer.setImageDrawable(animatable);
  }

  public static void setAdApngBorderBackground(@NonNull ViewGroup adContainer) {
    FrameAnimationDrawable animatable = APNGDrawable.fromAsset(adContainer.getContext(), sSmallBorderAssetsList.get(1));
    // The bounds come from the measured size, so calling this before the container has been
    // measured gives 0x0 bounds.
    animatable.setBounds(0, 0, adContainer.getMeasuredWidth(), adContainer.getMeasuredHeight());
    // View.setForeground exists from API 23 (M). Older devices fall back to the background, which
    // the children draw over.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      adContainer.setForeground(animatable);
    } else {
      adContainer.setBackground(animatable);
    }

    if (adContainer.getChildCount() > 0) {
      //第一个子view需要居中
        View childAt = adContainer.getChildAt(0);
        // The cast requires the child to carry FrameLayout.LayoutParams. Any other type throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childAt.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        childAt.setLayoutParams(layoutParams);
    }
  }
}
