package com.lanrorex.game.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrorex.game.R;

/**
 * Binds the views of layout activity_system_msg by their ids;
 * made by DataBinderMapperImpl from a root tagged "layout/activity_system_msg_0".
 */
public class ActivitySystemMsgBindingImpl extends ActivitySystemMsgBinding {
    public ActivitySystemMsgBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Ids resolve only within this root, so sharing an id name with the feedback layout does
        // not mix up their views.
        super(bindingComponent, root, 0,
                (ImageView) root.findViewById(R.id.img_back),
                (RecyclerView) root.findViewById(R.id.recycle_edit_feed_pic));
    }
}
