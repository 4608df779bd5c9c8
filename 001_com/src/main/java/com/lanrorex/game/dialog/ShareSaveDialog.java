/*
 * Builds and shows a share card from the logged-in account's avatar, nickname, a QR code of
 * shareUrl, a title and a background image, then offers four actions: two image shares, saving the
 * card to the album, and copying the link. The four option buttons never act directly; each stores
 * an int in btShare's tag and clicks it, so one handler logs, acts and dismisses. That handler
 * snapshots the topWx view into the shared bitmap field, which doshare and savePic then consume.
 * dismiss and show animate the top and bottom containers, and the real dismissal waits for the
 * bottom animation to end.
 */
package com.lanrorex.game.dialog;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.AccountInfo;
import com.lanrorex.basebiz.utils.ToastUtil;
import com.lanrorex.game.R;
import com.lanrorex.game.biz.AppSharer;
import com.lanrorex.game.biz.CloudControl;
import com.lanrorex.game.databinding.ShareSaveDialogBinding;
import com.lanrorex.game.stats.applog.logger.AppActLogger;
import com.lanrorex.qrcode.RxQRCode;
import com.qtt.gcenter.sdk.share.GCPic;
import com.qtt.gcenter.sdk.share.GCShareObj;
import com.xyzlf.share.library.bean.ShareEntity;
import com.xyzlf.share.library.util.ShareUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ShareSaveDialog<T> extends BaseDialog {

    /**
     * Reassigned on every show and dismiss; after dismiss it holds the bottom container's
     * animation, whose end listener finishes closing the dialog and clears this field.
     */
    private TranslateAnimation translateAnimation;
    private ShareSaveDialogBinding binding;
    private String shareUrl;
    private String title;
    private String bgPic;
    private GCShareObj shareObj;
    /**
     * Snapshot of topWx set by the share handler just before doshare or savePic; savePic reads
     * this field later, in its permission callback, so it must be assigned before savePic runs.
     */
    private Bitmap bitmap;


    /**
     * initView must come first because it inflates binding, and initListener attaches listeners to
     * binding's views.
     */
    public ShareSaveDialog(@NonNull Context context, String shareUrl, String title, String bgPic) {
        super(context, R.style.ShareDialog);
        this.shareUrl = shareUrl;
        this.title = title;
        this.bgPic = bgPic;
        initView();
        initListener();
    }

    private void copy() {
        ClipboardUtils.copyText(shareUrl);
        ToastUtils.showShort("复制成功");
    }

    /**
     * Sends the snapshot through ShareUtil, which needs a file path, so the bitmap is first
     * written as JPEG to share.jpg in the cache directory (external first). The fixed name means
     * each share overwrites the previous file. Nothing is shared if that save fails.
     */
    private void doshare(int target, Bitmap bitmap) {
        GCShareObj shareObj = new GCShareObj(0);
        shareObj.title = "活动分享";
        shareObj.desc = "活动分享内容";
        shareObj.iconUrl = "";
        shareObj.link = "https://www.baidu.com";
        shareObj.target = target;

        ArrayList<GCPic> shareImgObjs = new ArrayList<>();
        shareImgObjs.add(new GCPic(bitmap));
        shareObj.pics = shareImgObjs;
        File f = new File(PathUtils.getCachePathExternalFirst(), "share.jpg");
        boolean saved = ImageUtils.save(bitmap, f, Bitmap.CompressFormat.JPEG);
        if (saved) {
            ShareEntity entity = new ShareEntity(shareObj.title, shareObj.desc);
            entity.setShareBigImg(true);
            entity.setImgUrl(f.getAbsolutePath());
            // Target 2 maps to share type 2 and every other target to 1; for example, doshare(1,
            // ...) starts share type 1.
            int shareType = shareObj.target != 2 ? 1 : 2;
            ShareUtil.startShare(ActivityUtils.getTopActivity(), shareType, entity, 20112);
        }

    }

    /**
     * All three cancel buttons share one listener that calls the overridden dismiss, so each of
     * them plays the exit animation.
     */
    private void initListener() {
        View.OnClickListener doDismissClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        binding.cancelBtn.setOnClickListener(doDismissClickListener);
        binding.btShareCancel.setOnClickListener(doDismissClickListener);
        binding.btnBottomCancel.setOnClickListener(doDismissClickListener);


        // Tags 1 to 4 select the branch in btShare's handler; performClick runs that handler
        // synchronously.
        binding.rbWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.btShare.setTag(1);
                binding.btShare.performClick();
            }
        });

        binding.rbWxPyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.btShare.setTag(2);
                binding.btShare.performClick();

            }
        });

        binding.rbQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.btShare.setTag(3);
                binding.btShare.performClick();
            }
        });

        binding.rbLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.btShare.setTag(4);
                binding.btShare.performClick();
            }
        });

        binding.btShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is an Integer, 0 from initView or 1 to 4 from the option buttons; with 0
                // no branch matches and the dialog only dismisses.
                int index = (int) binding.btShare.getTag();
                if (index == 1) {
                    //微信
                    AppActLogger.portActionLog("30000027", "微信分享", "click", false);
                    bitmap = ImageUtils.view2Bitmap(binding.topWx);
                    // Wide snapshots are scaled to 720 px wide with the same factor on both axes,
                    // keeping the aspect ratio: 1080x1920 gives 720/1080 = 0.667 and becomes
                    // 720x1280.
                    if (bitmap.getWidth() > 720) {
                        bitmap = ImageUtils.scale(bitmap, 720 / (float) bitmap.getWidth(), 720 / (float) bitmap.getWidth());
                    }
                    doshare(1, bitmap);
                } else if (index == 2) {
                    //朋友圈
                    AppActLogger.portActionLog("30000027", "朋友圈分享", "click", false);
                    bitmap = ImageUtils.view2Bitmap(binding.topWx);
                    if (bitmap.getWidth() > 720) {
                        bitmap = ImageUtils.scale(bitmap, 720 / (float) bitmap.getWidth(), 720 / (float) bitmap.getWidth());
                    }
                    doshare(2, bitmap);
                } else if (index == 3) {
                    AppActLogger.portActionLog("30000027", "保存二维码分享", "click", false);
                    // Unlike the share branches, this snapshot is saved at full size.
                    bitmap = ImageUtils.view2Bitmap(binding.topWx);
                    savePic();
                } else if (index == 4) {
                    AppActLogger.portActionLog("30000027", "链接复制", "click", false);
                    bitmap = null;
                    copy();
                    AppSharer.jumpWx();
                }
                // Runs for every tag, right after the action, even while savePic's permission
                // request is still pending.
                dismiss();
            }
        });

        // Copies the link without logging or dismissing, unlike tag 4 on btShare.
        binding.topLineCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitmap = null;
                copy();
                AppSharer.jumpWx();

            }
        });
    }

    /**
     * Everything after the account check depends on a logged-in account; without one only the
     * layout and the initial tag are set, and titles, QR code and images keep their layout
     * defaults.
     */
    private void initView() {
        binding = ShareSaveDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Gives the tag a starting value so the Integer cast in btShare's handler never meets
        // null.
        binding.btShare.setTag(0);
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            // The avatar loads as a bitmap. onResourceReady returns true, so Glide does not set
            // the image itself; the listener puts a round copy on userAvatarIv and a round copy
            // with a width-3 colored border on the QR and link cards. A false return on failure
            // leaves the my_photo error drawable to Glide.
            Glide.with(getContext()).asBitmap().load(accountInfo.getAvatar()).apply(new RequestOptions().placeholder(R.drawable.my_photo).error(R.drawable.my_photo)).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable @org.jetbrains.annotations.Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    binding.userAvatarIv.setImageBitmap(ImageUtils.toRound(resource));
                    Bitmap rounded = ImageUtils.toRound(resource, 3, Color.parseColor("#DE5235"));
                    binding.topQrPic.setImageBitmap(rounded);
                    binding.topLinePic.setImageBitmap(rounded);
                    return true;
                }
            }).into(binding.userAvatarIv);//用户头像
            binding.tvTitle.setText(getTitle());
            binding.topLineTitle.setText(getTitle());
            binding.topQrTitle.setText(getTitle());
            // One QR bitmap of shareUrl, 119 by 118 dp converted to pixels, is shown in both QR
            // image views.
            Bitmap qrCode = RxQRCode.INSTANCE.creatQRCode(shareUrl, SizeUtils.dp2px(119), SizeUtils.dp2px(118));
            binding.topQrImg.setImageBitmap(qrCode);
            binding.userInviteCodeIv.setImageBitmap(qrCode);
            binding.userNameTv.setText(AccountManager.getInstance().getAccountInfo().getNickName());
            binding.topQrName.setText(AccountManager.getInstance().getAccountInfo().getNickName());
            binding.topLineName.setText(AccountManager.getInstance().getAccountInfo().getNickName());
            // Whether the background loads or fails, the rb_wx option is then checked as the
            // default choice. On success the listener sets the drawable itself and returns true;
            // on failure it returns false so Glide applies its own request options.
            Glide.with(getContext()).load(bgPic).apply(new RequestOptions().placeholder(R.drawable.icon_share_bg).dontAnimate()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    LogUtils.d("share", e);
                    ImageUtils.view2Bitmap(binding.topWx);
                    binding.shareBtnContainer.check(R.id.rb_wx);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    LogUtils.d("share", "onResourceReady", isFirstResource);
                    binding.bgIv.setImageDrawable(resource);
                    ImageUtils.view2Bitmap(binding.topWx);
                    binding.shareBtnContainer.check(R.id.rb_wx);
                    return true;
                }
            }).into(binding.bgIv);
            // The tip image URL comes from CloudControl; icon_share_text is shown if it fails to
            // load.
            Glide.with(getContext()).load(CloudControl.inviteTipImg)
                    .apply(new RequestOptions().error(R.drawable.icon_share_text))
                    .into(binding.imgShareText);
        }
    }

    /**
     * Fills topContainer with the view, centered horizontally.
     */
    public void addTopContent(View view) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        binding.topContainer.addView(view, lp);
    }

    /**
     * Adds the view full width with 15 dp side margins and wrap-content height. A nonzero h (only
     * tested against zero) clears topContainer's top margin and makes both topContainer and
     * layoutConst wrap their content, so the top area sizes to the added view. The casts require
     * topContainer to sit in a ConstraintLayout and layoutConst in a FrameLayout.
     */
    public void addTopContent(View view, int h) {
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp1.leftMargin = SizeUtils.dp2px(15);
        lp1.rightMargin = SizeUtils.dp2px(15);
        binding.topContainer.addView(view, lp1);
        if (h != 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.topContainer.getLayoutParams();
            layoutParams.topMargin=0;
            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            binding.topContainer.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) binding.layoutConst.getLayoutParams();
            layoutParams1.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            binding.layoutConst.setLayoutParams(layoutParams1);
        }
    }

    /**
     * A null or empty title, as ObjectUtils.isEmpty judges it, falls back to the fixed default
     * text shown on the three title views.
     */
    public String getTitle() {
        return ObjectUtils.isEmpty(title) ? "快来和我一起合成大西瓜！" : title;
    }


    /**
     * Slides the top container 2000 px up and the bottom container 2000 px down over 200 ms,
     * deferring the real dismissal to the end of the bottom slide. The listener is attached after
     * startAnimation but before any frame runs, so it still gets the end event. The isShowing
     * check means repeated calls close the dialog only once.
     */
    @Override
    public void dismiss() {
        translateAnimation = new TranslateAnimation(0, 0, 0, -2000);
        translateAnimation.setDuration(200);
        binding.topContainer.startAnimation(translateAnimation);
        translateAnimation = new TranslateAnimation(0, 0, 0, 2000);
        translateAnimation.setDuration(200);
        binding.shareBottomContainer.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isShowing()) {
                    ShareSaveDialog.super.dismiss();
                    LogUtils.d("shareInvite", "dismiss");
                    translateAnimation = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Requests storage write permission; when granted, saves the bitmap field to the album as JPEG
     * and calls AppSharer.jumpWx, otherwise shows a cancel toast.
     */
    public void savePic() {
        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(new PermissionUtils.SingleCallback() {
            @Override
            public void callback(boolean isAllGranted, @NonNull @NotNull List<String> granted, @NonNull @NotNull List<String> deniedForever, @NonNull @NotNull List<String> denied) {
                if (isAllGranted) {
                    ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);
                    AppSharer.jumpWx();
                } else {
                    ToastUtil.toastShortMessage("分享取消");
                }
            }
        }).request();

    }

    /**
     * Full screen and immersive mode are set before super.show. setAnimation then schedules both
     * containers to slide in from 200 px above and below, over 200 ms, when they are next drawn.
     */
    @Override
    public void show() {
        setDialogFullScreen();
        enableImmersive();
        super.show();
        translateAnimation = new TranslateAnimation(0, 0, -200, 0);
        translateAnimation.setDuration(200);
        binding.topContainer.setAnimation(translateAnimation);
        translateAnimation = new TranslateAnimation(0, 0, 200, 0);
        translateAnimation.setDuration(200);
        binding.shareBottomContainer.setAnimation(translateAnimation);
    }

    /**
     * Shows the dialog and returns it, so construction and showing can be chained.
     */
    public ShareSaveDialog showDialog() {
        show();
        return this;
    }


}
