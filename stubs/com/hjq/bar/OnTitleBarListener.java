// Stand-in for TitleBar (com.hjq.bar), which no registry serves.
package com.hjq.bar;

import android.view.View;

/**
 * Clicks on the title bar's left view, title and right view.
 */
public interface OnTitleBarListener {
    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
