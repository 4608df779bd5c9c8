package com.lanrorex.game.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of layout activity_system_msg (the system message screen),
 * in the shape the data binding compiler makes.
 */
public abstract class ActivitySystemMsgBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgBack;

    /**
     * Bound to id recycle_edit_feed_pic of activity_system_msg, the same id name the feedback
     * layout uses.
     */
    @NonNull
    public final RecyclerView recycleEditFeedPic;

    protected ActivitySystemMsgBinding(Object _bindingComponent, View _root,
            int _localFieldCount,
            ImageView imgBack,
            RecyclerView recycleEditFeedPic) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgBack = imgBack;
        this.recycleEditFeedPic = recycleEditFeedPic;
    }
}
