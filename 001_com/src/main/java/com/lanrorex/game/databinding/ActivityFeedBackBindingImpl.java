/*
 * Looks up each feedback view under the given root by id and hands the views to the base
 * constructor in its parameter order.
 */
package com.lanrorex.game.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrorex.game.R;

/**
 * Binds the views of layout activity_feed_back by their ids;
 * made by DataBinderMapperImpl from a root tagged "layout/activity_feed_back_0".
 */
public class ActivityFeedBackBindingImpl extends ActivityFeedBackBinding {
    public ActivityFeedBackBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The order must match the base parameters. A view whose id is absent from the root
        // arrives as null despite @NonNull, and a view of another type throws ClassCastException
        // here.
        super(bindingComponent, root, 0,
                (EditText) root.findViewById(R.id.edit_feed_back),
                (ImageView) root.findViewById(R.id.img_back),
                (ImageView) root.findViewById(R.id.img_commit),
                (RecyclerView) root.findViewById(R.id.recycle_edit_feed_pic));
    }
}
