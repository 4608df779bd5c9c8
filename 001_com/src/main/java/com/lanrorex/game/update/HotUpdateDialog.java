/*
 * Full-screen dialog asking whether to download the game's hot-update resources; with showRetry
 * set, it becomes a retry prompt, as HotUpdateManager uses it after a failed update. Callers must
 * set the retry flag and listeners before show, because initView reads showRetry once in onCreate.
 * Taps on update and close call the listeners and are logged to AppActLogger along with the show
 * event. Unlike AppUpdateDialog, canCancel here is passed straight to setCancelable.
 */
package com.lanrorex.game.update;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.lanrorex.game.R;
import com.lanrorex.game.dialog.BaseDialog;
import com.lanrorex.game.stats.applog.logger.AppActLogger;

public class HotUpdateDialog extends BaseDialog {
  private ImageView yes;
  private ImageView no;
  private onYesOnclickListener yesOnclickListener;
  private onNoOnclickListener noOnclickListener;
  private String yesStr = "";
  private boolean showRetry = false;
  private String updateUrl;
  private boolean canCancel;
  /**
   * Action-log entry ID passed with every log call this dialog makes.
   */
  private String ACTENTRY_ID = "50000024";

  public HotUpdateDialog(Context context) {
    super(context);
  }

  public HotUpdateDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  public HotUpdateDialog(Context context, int themeResId, String url,
      boolean canCancel) {
    super(context, themeResId);
    this.updateUrl = url;
    this.canCancel = canCancel;
  }

  private void changeDialogStyle() {
    Window dialogWindow = getWindow();
    if (dialogWindow != null) {
      WindowManager.LayoutParams localLayoutParams = dialogWindow.getAttributes();
      if (localLayoutParams == null) {
        return;
      }
      localLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
      localLayoutParams.width =  WindowManager.LayoutParams.MATCH_PARENT;
      localLayoutParams.gravity = Gravity.CENTER;
      dialogWindow.setAttributes(localLayoutParams);
    }
  }

  private void initEvent() {
    yes.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (yesOnclickListener != null) {
          yesOnclickListener.onYesClick();
          AppActLogger.portActionLog(ACTENTRY_ID, "更新", "click", false);
        }
      }
    });

    // Both clicks act and log only when a listener is registered. The close click doesn't dismiss
    // on its own, so its listener has to.
    no.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (noOnclickListener != null) {
          noOnclickListener.onNoClick();
          AppActLogger.portActionLog(ACTENTRY_ID, "关闭弹窗", "close", false);
        }
      }
    });

    this.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
      }
    });
  }

  private void initView() {
    yes = findViewById(R.id.update_bt);
    no = findViewById(R.id.iv_close);

    // Swaps the text to the retry message and the button image to the retry drawable. Changing the
    // flag after onCreate has no effect on views already built.
    if (showRetry) {
      TextView textView = findViewById(R.id.update_info_tv);
      textView.setText(StringUtils.getString(R.string.update_retry));
      yes.setImageResource(R.drawable.btn_retry);
    }
  }

  public boolean isShowRetry() {
    return showRetry;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_hot_update);
    initView();
    // With canCancel false, back press and outside touch can't close the dialog, leaving closing
    // to the button listeners.
    setCancelable(this.canCancel);
    changeDialogStyle();
    initEvent();
  }

  public void setNoOnclickListener(onNoOnclickListener onNoOnclickListener) {
    noOnclickListener = onNoOnclickListener;
  }

  public void setShowRetry(boolean showRetry) {
    this.showRetry = showRetry;
  }

  /**
   * str is ignored; only the listener is stored.
   */
  public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
    this.yesOnclickListener = onYesOnclickListener;
  }

  @Override
  public void show() {
    super.show();
    AppActLogger.portActionLog(ACTENTRY_ID, "页面弹窗", "show", false);
  }

  public interface onNoOnclickListener {
    void onNoClick();
  }

  public interface onYesOnclickListener {
    void onYesClick();
  }
}
