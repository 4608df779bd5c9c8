package com.lanrorex.basebiz.download;

import okhttp3.ResponseBody;

/**
 * Progress and result of a FileDownloader download.
 */
public interface FileProgressCallback {
    void onStart();

    void onFailure(String msg);

    /**
     * url is the downloaded address, and savePath is where its file was written.
     */
    void onSuccess(String url, String savePath);

    void onProgress(long total, long current, double fraction);

    /**
     * Lets the callback write the body itself; false leaves it to FileDownloader.
     */
    boolean onSave(String savePath, ResponseBody body);
}
