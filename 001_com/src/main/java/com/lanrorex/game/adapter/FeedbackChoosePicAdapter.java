/*
 * Binds the feedback picture tiles and routes their clicks to one OnClickListener. Tapping the add
 * tile asks for a new picture; tapping a picture's delete icon reports that picture.
 */
package com.lanrorex.game.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanrorex.game.R;

/**
 * Feedback picture grid: the add tile asks for a new picture, a picture's delete icon removes it.
 */
public class FeedbackChoosePicAdapter extends BaseQuickAdapter<LocalPic, BaseViewHolder> {
    /**
     * Null until setOnclickListener is called; clicks are ignored while it is null.
     */
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onChoosePic();

        void onDeletePic(LocalPic localPic);
    }

    public FeedbackChoosePicAdapter() {
        super(R.layout.item_feedback_pic);
    }

    public void setOnclickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LocalPic item) {
        // The add tile hides the delete icon and shows a fixed drawable; a picture tile loads its
        // url with center cropping.
        boolean isAdd = item.type == LocalPic.TYPE_ADD;
        ImageView pic = holder.getView(R.id.iv_pic);
        holder.setGone(R.id.iv_delete, isAdd);
        if (isAdd) {
            pic.setImageResource(R.drawable.icon_add_pic);
        } else {
            Glide.with(getContext()).load(item.url).centerCrop().into(pic);
        }
        // Listeners are set on every bind because holders are recycled; each lambda captures this
        // item, so a reused row reports the item it now shows. Tapping a picture tile itself does
        // nothing.
        pic.setOnClickListener(v -> {
            if (isAdd && onClickListener != null) {
                onClickListener.onChoosePic();
            }
        });
        holder.getView(R.id.iv_delete).setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onDeletePic(item);
            }
        });
    }
}
