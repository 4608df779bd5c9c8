package com.lanrorex.game.h5;

import android.view.ViewGroup;

import com.lanrorex.basebiz.view.ILoadingDialog;

/**
 * UI功能支持
 */
public interface IH5UIActor extends ILoadingDialog {

    /**
     * 顶部背景色功能
     *
     * @param color  顶部颜色
     * @param height 对应的标题栏高度
     */
    void showViewBg(int color, int height);

    /**
     * 广告容器
     */
    ViewGroup getQttAdContainer();

}
