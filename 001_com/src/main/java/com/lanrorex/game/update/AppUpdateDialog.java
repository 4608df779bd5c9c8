/*
 * Full-screen dialog that offers an app update, showing the app name with a version title and a
 * scrollable description. The caller builds it with the message and canCancel flag, registers the
 * yes and no listeners, then calls show. onCreate inflates the layout, binds views, stretches the
 * window and wires the clicks. Show, update click and dismissal are each reported to AppActLogger
 * under ACTENTRY_ID. The dialog is never cancelable by back press or outside touch; canCancel only
 * controls whether the close button is visible.
 */
package com.lanrorex.game.update;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrorex.game.R;
import com.lanrorex.game.dialog.BaseDialog;
import com.lanrorex.game.stats.applog.logger.AppActLogger;

public class AppUpdateDialog extends BaseDialog {
  private ImageView yes;
  private Button no;
  private TextView selfMSG, newVersionName;
  private onYesOnclickListener yesOnclickListener;
  private onNoOnclickListener noOnclickListener;
  private String yesStr = "";
  private String noStr = "";
  private String message;
  private String versionTitle;
  private boolean canCancel;
  /**
   * Action-log entry ID passed with every log call this dialog makes.
   */
  private String ACTENTRY_ID = "50000025";

  public AppUpdateDialog(Context context) {
    super(context);
  }

  public AppUpdateDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  /**
   * canCancel decides only the close button's visibility; it does not make the dialog cancelable,
   * since onCreate always calls setCancelable(false).
   */
  public AppUpdateDialog(Context context, int themeResId, String msg, String versionTitle,
      boolean canCancel) {
    super(context, themeResId);
    this.message = msg;
    this.versionTitle = versionTitle;
    this.canCancel = canCancel;
    if (!canCancel) {
      ACTENTRY_ID = "50000025";
    }
  }

  /**
   * Called from onCreate after setContentView, so the window is in place. It makes the dialog fill
   * the screen, centred, and returns unchanged if the window or its attributes are missing.
   */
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
        // The update click is logged only when a listener is set, so with no listener the tap does
        // nothing at all.
        if (yesOnclickListener != null) {
          yesOnclickListener.onYesClick();
          AppActLogger.portActionLog(ACTENTRY_ID, "更新", "click", false);
        }
      }
    });

    no.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (noOnclickListener != null) {
          noOnclickListener.onNoClick();
        }
      }
    });

    // Logs a close on every dismissal, whatever path closes the dialog, so a close-button tap is
    // logged here and not in its own handler.
    this.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        AppActLogger.portActionLog(ACTENTRY_ID, "关闭弹窗", "close", false);
      }
    });
  }

  private void initView() {
    newVersionName = findViewById(R.id.new_version_name_tv);
    selfMSG = findViewById(R.id.update_des_tv);
    yes = findViewById(R.id.update_bt);
    no = findViewById(R.id.iv_close);
    // noStr holds the label given to setNoOnclickListener before onCreate ran, or an empty string
    // if none was given.
    no.setText(noStr);

    // The title is the app name, a space, then versionTitle: an app name "Game" with title "v2.1"
    // shows "Game v2.1".
    newVersionName.setText(getContext().getString(R.string.app_name)+" "+versionTitle);
    // 设置文本支持滚动
    selfMSG.setMovementMethod(ScrollingMovementMethod.getInstance());
    selfMSG.setText(message);

    if (!canCancel) {
      no.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_update);
    initView();
    setCancelable(false);
    changeDialogStyle();
    initEvent();
  }

  /**
   * Can be called before or after show. If the views already exist, the label is set directly; a
   * non-null str is also kept in noStr so initView can apply it later. A null str leaves noStr
   * unchanged.
   */
  public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
    if (no != null) {
      no.setText(str);
    }
    if (str != null) {
      noStr = str;
    }
    noOnclickListener = onNoOnclickListener;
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
