/*
 * Builds a centred prompt dialog from a layout, offers chainable setters for its texts, and routes
 * taps to a DialogClickListener. builder runs in each constructor and looks up views by id, so any
 * layout passed in must contain title_tv, content_tv, st_left_cancel, st_right_confirm and
 * iv_close. Left, right and close taps call the listener and then dismiss. showAsObservable turns
 * the same callbacks into a stream of DialogEvent values.
 */
package com.lanrorex.game.biz;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.lanrorex.game.R;
import com.lanrorex.game.dialog.BaseDialog;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * 公共提示框
 */
public class CommonDialog extends BaseDialog {
    private TextView titleTv, contentTv, rightTv, leftTv;
    private View iv_close;

    public CommonDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        builder(R.layout.common_dialog_new);
    }

    public CommonDialog(Context context, int layoutRes) {
        super(context, R.style.ActionSheetDialogStyle);
        builder(layoutRes);
    }

    private DialogClickListener mDialogClickListener;
    /**
     * Both buttons share this handler and are told apart by view id. The dialog dismisses after
     * the callback whether or not a listener is set.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.st_left_cancel) {
                if (mDialogClickListener != null)
                    mDialogClickListener.onCancel();
                dismiss();
            } else if (id == R.id.st_right_confirm) {
                if (mDialogClickListener != null)
                    mDialogClickListener.onConfirm();
                dismiss();
            }
        }
    };

    //设置标题
    public CommonDialog setTitle(String str) {
        // The title stays hidden from builder until this is called. Concatenating with "" turns a
        // null argument into the text "null".
        titleTv.setText("" + str);
        titleTv.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setContent(String str) {
        // A null or empty string leaves the layout's own text in place.
        if (!TextUtils.isEmpty(str))
            contentTv.setText("" + str);
        return this;
    }

    public CommonDialog setLeftButton(String str) {
        leftTv.setText("" + str);
        return this;
    }

    public CommonDialog setRightButton(String str) {
        rightTv.setText("" + str);
        return this;
    }

    public CommonDialog setCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public CommonDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /**
     * The two buttons get their click handler only here, so before this call tapping them neither
     * notifies nor dismisses. The cancel listener covers back-press and outside-touch cancels. A
     * left-button tap reports onCancel only once, because dismiss, unlike cancel, does not fire
     * the cancel listener.
     */
    public CommonDialog setOnClickListener(DialogClickListener dialogClickListener) {


        this.mDialogClickListener = dialogClickListener;

        leftTv.setOnClickListener(onClickListener);
        rightTv.setOnClickListener(onClickListener);

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mDialogClickListener != null) {
                    mDialogClickListener.onCancel();
                }
            }
        });


        return this;
    }


    /**
     * Inflates without a parent, so the size comes from setContentView's params plus a minimum
     * width equal to the app screen width. The close icon is wired here, so it calls onClose and
     * dismisses even if setOnClickListener is never used.
     */
    private CommonDialog builder(int layoutId) {

        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        iv_close = view.findViewById(R.id.iv_close);
        titleTv = view.findViewById(R.id.title_tv);

        contentTv = view.findViewById(R.id.content_tv);

        rightTv = view.findViewById(R.id.st_right_confirm);

        leftTv = view.findViewById(R.id.st_left_cancel);
        titleTv.setVisibility(View.GONE);

        view.setMinimumWidth(ScreenUtils.getAppScreenWidth());

        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogClickListener != null)
                    mDialogClickListener.onClose();
                dismiss();
            }
        });

        return this;
    }

    public interface DialogClickListener {
        public void onCancel();

        public void onConfirm();

        public void onClose();
    }

    /**
     * Nothing is shown until someone subscribes; each subscription replaces the click listener and
     * calls show. The stream emits one event per tap and never completes, so subscribers must
     * dispose of it themselves.
     */
    public Observable<DialogEvent> showAsObservable() {
        return Observable.create(new ObservableOnSubscribe<DialogEvent>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<DialogEvent> emitter) throws Throwable {
                setOnClickListener(new DialogClickListener() {
                    @Override
                    public void onCancel() {
                        emitter.onNext(new DialogEvent<>(CommonDialog.this, DialogEvent.TYPE_BUTTON_CANCEL));
                    }

                    @Override
                    public void onConfirm() {
                        emitter.onNext(new DialogEvent<>(CommonDialog.this, DialogEvent.TYPE_BUTTON_CONFIRM));
                    }

                    @Override
                    public void onClose() {
                        emitter.onNext(new DialogEvent<>(CommonDialog.this, DialogEvent.TYPE_BUTTON_CLOSE));
                    }
                });
                show();
            }
        });
    }
}
