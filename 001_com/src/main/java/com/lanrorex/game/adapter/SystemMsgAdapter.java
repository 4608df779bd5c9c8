/*
 * Shows system messages in a list, one row per UserInstationBean with its title and content.
 */
package com.lanrorex.game.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanrorex.game.R;
import com.lanrorex.game.system.UserInstationList;

/**
 * System message list: each row shows the message title and content.
 */
public class SystemMsgAdapter extends BaseQuickAdapter<UserInstationList.UserInstationBean, BaseViewHolder> {

    /**
     * Every row uses layout item_system_msg.
     */
    public SystemMsgAdapter() {
        super(R.layout.item_system_msg);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, UserInstationList.UserInstationBean item) {
        // Title and content go straight into the TextViews with no formatting.
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_content, item.getContent());
    }
}
