/*
 * Downloads a game resource zip, unpacks it beside the download and hands control back to the
 * Cocos side. The constructor shows a progress dialog and, when the download path is not empty,
 * starts a background thread that streams the URL to game.zip in a directory derived from gameUrl.
 * That thread reports progress to mHandler, and its finish message launches a second thread to
 * unzip. Unzipping deletes the zip, dismisses the dialog and invokes the JS success callback with
 * preloadPath. An exception in either step closes the progress dialog and, if
 * MainActivity.sInstance exists, shows a HotUpdateDialog whose retry button builds a fresh
 * manager.
 */
package com.lanrorex.game.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.lanrorex.basebiz.utils.ToastUtil;
import com.lanrorex.game.MainActivity;
import com.lanrorex.game.R;
import com.lanrorex.game.bridge.CocosBridge;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HotUpdateManager {
  private static final int DOWNLOAD = 1;
  private static final int DOWNLOAD_FINISH = 2;
  /**
   * When false, the download thread posts no messages, so progress isn't shown and the unzip step
   * is never triggered.
   */
  boolean isShowDialog = true;
  private String mSavePath;
  /**
   * Written by the download thread and read by mHandler when drawing the bar; a percentage from 0
   * to 100.
   */
  private int progress;
  private boolean cancelUpdate = false;
  private Context mContext;
  private String downloadPath = "";
  private final String gameUrl = "http://www.game-host.example/game/index.html";
  /**
   * Root for the extracted resources; it is also the value passed to the JS success callback.
   */
  private final String preloadPath = PathUtils.getInternalAppFilesPath();
  private ProgressBar mProgress;
  private TextView tv;
  private Dialog mDownloadDialog;
  File zipFile;
  private File saveDir;
  private String sucCallback;
  private Activity activity;

  private void changeDialogStyle(Dialog dialog) {
    Window dialogWindow = dialog.getWindow();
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

  /**
   * Construction has side effects: it shows the progress dialog at once and may start the
   * download, so activity must be able to host a dialog when this runs.
   */
  public HotUpdateManager(Context context, Activity activity, String downPath, String jsCallback) {
    this.mContext = context;
    this.activity = activity;
    this.downloadPath = downPath;
    this.sucCallback = jsCallback;
    showDownloadDialog();
  }

  private class downloadZipThread extends Thread {
    public void run() {
      try {
        // If external storage is not mounted, the thread does nothing and posts no message, so
        // neither progress nor the unzip step follows.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
          Log.d("downloadApkThread", "downloadApkThread path = " + mSavePath);
          URL url = new URL(downloadPath);
          HttpURLConnection conn = (HttpURLConnection) url.openConnection();
          conn.connect();
          // getContentLength returns -1 when the server sends no length; progress then stays at 0
          // throughout.
          int length = conn.getContentLength();
          InputStream is = conn.getInputStream();

          saveDir = new File(mSavePath);
          if (!saveDir.exists()) {
            saveDir.mkdir();
          }
          // mSavePath ends with "/" from getFileDirByUrl, so this path names a file inside that
          // directory.
          String zipFilePath = mSavePath + "game.zip";
          zipFile = new File(zipFilePath);

          FileOutputStream fos = new FileOutputStream(zipFile);
          int count = 0;
          byte[] buf = new byte[1024];
          while (true) {
            int numread = is.read(buf);
            // read returns -1 at end of stream, and clamping keeps count from dropping. With
            // length 2048, after two full 1024-byte reads count is 2048 and progress is
            // (2048/2048)*100 = 100.
            count += Math.max(numread, 0);
            progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
            if (isShowDialog) {
              mHandler.sendEmptyMessage(DOWNLOAD);
            }
            // End of stream sends DOWNLOAD_FINISH, which the handler turns into the unzip step.
            if (numread <= 0) {
              if (isShowDialog) {
                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
              }

              break;
            }
            fos.write(buf, 0, numread);
            if (cancelUpdate) {
              break;
            }
          }
          fos.close();
          is.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
        onUpdateError();
      }
    }
  }

  private void downloadGameRes() {
    new downloadZipThread().start();
  }

  private static String getFileDirByUrl(String url) {
    int n = url.lastIndexOf('/');
    return url.substring(0, n + 1).replaceFirst("://", "/").replace(":", "#0A");
  }

  /**
   * Called from the download and unzip threads; the retry dialog itself is built on the UI thread
   * through ThreadUtils.
   */
  private void onUpdateError() {
    if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
      mDownloadDialog.dismiss();
    }

    if (MainActivity.sInstance != null) {
      ThreadUtils.runOnUiThread(new Runnable() {
        @Override public void run() {
          // Retry creates a new manager with the same path and callback, which shows a new
          // progress dialog and downloads again.
          HotUpdateDialog dialog = new HotUpdateDialog(MainActivity.sInstance, R.style.dialog, downloadPath, false);
          dialog.setShowRetry(true);
          dialog.setYesOnclickListener("更新", () -> {
            new HotUpdateManager(MainActivity.sInstance, MainActivity.sInstance, downloadPath, sucCallback);
            dialog.dismiss();
          });
          dialog.setNoOnclickListener(() -> dialog.dismiss());
          dialog.show();
        }
      });
    }
  }

  private void showDownloadDialog() {
    mDownloadDialog = new Dialog(activity, R.style.dialog);

    View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);

    mProgress = v.findViewById(R.id.update_progress);
    tv = v.findViewById(R.id.xiazaijindu);
    mDownloadDialog.setContentView(v);
    mDownloadDialog.setCancelable(false);

    mDownloadDialog.show();
    changeDialogStyle(mDownloadDialog);
    // With an empty path, the progress dialog stays up and no download starts.
    if (!downloadPath.equals("")) {
      Log.d("downloadApkThread", "preloadPath path = " + preloadPath);
      // The target directory depends only on the fixed gameUrl, not on downloadPath, so every
      // download lands in the same folder.
      mSavePath = preloadPath + "/" + getFileDirByUrl(gameUrl);
      File file = new File(mSavePath);
      if (!file.exists()) {
        file.mkdirs();
      }
      downloadGameRes();
    }
  }

  private static final int AUTO_DECOMPRESS_BUFFER_SIZE = 4 * 1024;

  /**
   * Extracts into the zip's own directory, so the entries land in the folder the zip was saved to.
   */
  private void unzip(File file) {
    String destDirectory = file.getParent() + "/";

    try {
      FileInputStream fis = new FileInputStream(file.getAbsolutePath());
      ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fis));
      ZipEntry ze = null;
      for (ze = zin.getNextEntry(); ze != null; ze = zin.getNextEntry()) {
        try {
          byte[] buffer = new byte[AUTO_DECOMPRESS_BUFFER_SIZE];
          String fileName = ze.getName();
          File unzipFile = new File(destDirectory + fileName);

          // skip entries that would land outside the target directory
          if (!unzipFile.getCanonicalPath().startsWith(new File(destDirectory).getCanonicalPath() + File.separator)) {
            continue;
          }

          //create dirs if this ze is dir or create parent dir
          if (fileName.endsWith("/")) {
            unzipFile.mkdirs();
          } else {
            if (!new File(unzipFile.getParent()).exists()) {
              File parent = new File(unzipFile.getParent());
              parent.mkdirs();
            }

            FileOutputStream fout = new FileOutputStream(unzipFile);
            BufferedOutputStream bos = new BufferedOutputStream(fout, AUTO_DECOMPRESS_BUFFER_SIZE);

            int readByte = 0;
            while ((readByte = zin.read(buffer, 0, AUTO_DECOMPRESS_BUFFER_SIZE)) != -1) {
              bos.write(buffer, 0, readByte);
            }
            bos.flush();
            bos.close();
          }
        } catch (Exception e) {
          // A failure on one entry stops the whole extraction and shows the retry dialog. Files
          // already written stay on disk, and the zip is not deleted.
          e.printStackTrace();
          onUpdateError();
          return;
        }
      }

      zin.close();
    } catch (Exception e) {
      e.printStackTrace();
      onUpdateError();
      return;
    }

    // Reached only after every entry was handled without an exception.
    file.delete();

    ViewUtils.runOnUiThread(() -> {
      if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
        mDownloadDialog.dismiss();
      }

      try {
        ToastUtil.toastLongMessage("更新完成,正在重启游戏！");
        // Errors from the bridge call are only printed; the dialog has already been dismissed by
        // then.
        CocosBridge.jsCallbackSuccess(sucCallback, preloadPath);
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
  }

  /**
   * Handler() with no Looper binds to the looper of the thread that constructs the manager, so
   * progress and the unzip start are handled on that thread.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case DOWNLOAD:
          mProgress.setProgress(progress);
          tv.setText(progress + "%");
          break;
        case DOWNLOAD_FINISH:
          // off the UI thread: unzip posts its result back to it
          new Thread(() -> unzip(zipFile)).start();
          break;
        default:
          break;
      }
    }
  };
}
