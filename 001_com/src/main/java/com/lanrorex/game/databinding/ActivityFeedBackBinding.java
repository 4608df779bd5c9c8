/*
 * Holds the feedback screen's views as typed fields: the text box, the back and commit icons, and
 * the picture list. The Impl fills them once in its constructor.
 */
package com.lanrorex.game.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of layout activity_feed_back (the feedback screen),
 * in the shape the data binding compiler makes.
 */
public abstract class ActivityFeedBackBinding extends ViewDataBinding {
    /**
     * The fields are final and set once, so each one points at a view of this one inflated root.
     */
    @NonNull
    public final EditText editFeedBack;

    @NonNull
    public final ImageView imgBack;

    @NonNull
    public final ImageView imgCommit;

    @NonNull
    public final RecyclerView recycleEditFeedPic;

    /**
     * The Impl passes 0 for _localFieldCount, so this binding observes no variables.
     */
    protected ActivityFeedBackBinding(Object _bindingComponent, View _root,
            int _localFieldCount,
            EditText editFeedBack,
            ImageView imgBack,
            ImageView imgCommit,
            RecyclerView recycleEditFeedPic) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editFeedBack = editFeedBack;
        this.imgBack = imgBack;
        this.imgCommit = imgCommit;
        this.recycleEditFeedPic = recycleEditFeedPic;
    }
}
