/*
 * Web view used by the game pages that registers AppH5JsApi as the bridge object under namespace
 * "zz" when constructed. It also holds file-picker plumbing. showSelectFile launches either a
 * generic content picker or the chooser intent from FileChooserParams, each under its own request
 * code. onActivityResult maps the returned code to one of two pending ValueCallbacks: one for a
 * single Uri, one for a Uri array. The callback gets the result and is then cleared, so it is
 * answered at most once. Results arrive only when the host's activity result is passed into
 * onActivityResult.
 */
package com.lanrorex.game.h5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.lanrorex.basebiz.hybird.dsbridge.H5WebView;

public class AppH5WebView extends H5WebView {
    /**
     * Request code used with startActivityForResult() for the file selection started
     * from {@link WebChromeClient.FileChooserParams#createIntent()}; the result is parsed
     * with {@link WebChromeClient.FileChooserParams#parseResult(int, Intent)}.
     */
    public static final int REQUEST_SELECT_FILE_CODE = 100;

    /**
     * Results under this code go to the single-Uri callback.
     */
    private static final int REQUEST_FILE_CHOOSER_CODE = 101;
    private static final int REQUEST_FILE_CAMERA_CODE = 102;
    /**
     * Pending single-Uri callback; it is nulled after it receives a value.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Pending multi-Uri callback, answered by REQUEST_SELECT_FILE_CODE results or by a request
     * code of 0.
     */
    private ValueCallback<Uri[]> mUploadMsgs;


    public AppH5WebView(Context context) {
        // Views created from code have no XML attributes, so null is passed to the full
        // constructor.
        this(context, null);
    }

    public AppH5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so the base web view is set up before the bridge object is added.
        this.initAppWebView(context);
    }

    private void initAppWebView(Context context) {
        AppH5JsApi appWebApi = new AppH5JsApi(AppH5WebView.this);
        // The "zz" namespace keeps these methods apart from other objects on the same view, such
        // as the activity's "webpage" object.
        addJavascriptObject(appWebApi, "zz");
    }


    /**
     * 显示文件选择界面
     *
     * @param activity Activity
     * @param type     type
     * @param fileData fileData
     */
    private void showSelectFile(Activity activity, int type,
                                WebChromeClient.FileChooserParams fileData) {
        // Type 0 opens a picker for any openable MIME type and returns under code 101; any other
        // type uses the page's chooser parameters and returns under code 100.
        if (type == 0) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            activity.startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    REQUEST_FILE_CHOOSER_CODE);
        } else {
            Intent intent = null;
            try {
                intent = fileData.createIntent();
                activity.startActivityForResult(intent, REQUEST_SELECT_FILE_CODE);
            } catch (ActivityNotFoundException e) {
                // With no activity to handle the intent, the multi-Uri callback is cleared so a
                // later result cannot reach it.
                mUploadMsgs = null;
            }
        }
    }

    /**
     * 文件选择后的回调
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 counts as a cancel: the single-Uri callback is checked first, and at most one
        // pending callback receives null.
        if (requestCode == 0) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
                return;
            }

            if (mUploadMsgs != null) {
                mUploadMsgs.onReceiveValue(null);
                mUploadMsgs = null;
                return;
            }
        }
        switch (requestCode) {
            case REQUEST_FILE_CHOOSER_CODE:
                if (mUploadMsg == null) {
                    return;
                }
                // Null on cancel or missing data; for example, backing out gives RESULT_CANCELED
                // and the page gets null.
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null
                        : data.getData();
                mUploadMsg.onReceiveValue(result);
                mUploadMsg = null;
                break;
            case REQUEST_SELECT_FILE_CODE:
                // FileChooserParams.parseResult exists from API 21; on older versions nothing is
                // delivered here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMsgs == null) {
                        return;
                    }
                    // parseResult yields null on cancel, otherwise the chosen Uris.
                    mUploadMsgs.onReceiveValue(WebChromeClient.FileChooserParams
                            .parseResult(resultCode, data));
                    mUploadMsgs = null;
                }
                break;
            default:
                break;
        }
    }
}
