/*
 * Downloads a URL to a file through one shared Retrofit service, either asynchronously or blocking
 * on a worker thread, and reports through a FileProgressCallback. Each entry point checks
 * connectivity first and fails early, without a request, when offline. The async path enqueues the
 * call and, on an HTTP success, copies the body on an IO thread with writeFileFromIS. The blocking
 * path lets the callback save the body itself through onSave, and only falls back to
 * writeFileFromIS when that returns false. writeFileFromIS copies in sBufferSize chunks, reports
 * progress against a known or estimated total, and closes both streams.
 */
package com.lanrorex.basebiz.download;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 网络文件下载
 */

public class FileDownloader {
    /**
     * This is read only while the class initializes, to build the Retrofit instance below, so
     * assigning it later changes nothing for downloads. Retrofit requires the base URL to end with
     * a slash.
     */
    public static String BASE_URL = "https://localhost/";
    public static final String TAG = "FileDownloader";
    /**
     * This serves as both the output buffer size and the read chunk size. It is read on each
     * write, so a change applies to later copies.
     */
    public static int sBufferSize = 4096;

    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)//正常上不可能使用这个地址
            .build();
    /**
     * This one service instance backs every download method in the class.
     */
    private static RetrofitDownFileApi service = retrofit.create(RetrofitDownFileApi.class);

    /**
     * When offline, onFailure is called without onStart. Otherwise onStart comes first, then
     * onFailure on a transport error or non-2xx status, or the write result. onSuccess comes only
     * after the file copy returns true.
     */
    public static void download(final String url, @NonNull final String savePath, @NonNull final FileProgressCallback callback) {
        if (!NetworkUtils.isConnected()) {// 网络不可用
            LogUtils.iTag(TAG, "网络不可用");
            callback.onFailure("请求的网络不可用，请检查网络");
            return;
        }


        Call<ResponseBody> call = service.downloadFile(url);

        callback.onStart();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The throwable's message is passed on as is, even when it is null.
                LogUtils.eTag(TAG, "error--" + t.getMessage(), url);
                callback.onFailure(t.getMessage());
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Writing is moved off the callback thread onto ThreadUtils' IO pool. Its
                    // Boolean result comes back in onSuccess, which picks between the callback's
                    // success and failure.
                    ThreadUtils.executeByIo(
                            new ThreadUtils.SimpleTask<Boolean>() {
                                @Override
                                public Boolean doInBackground() throws Throwable {
                                    LogUtils.dTag(TAG, "FileDownloader contacted and has file:" + url);
                                    ResponseBody body = response.body();
                                    // contentLength is -1 when the server sends no length, and
                                    // writeFileFromIS then estimates the total.
                                    long contentLength = body.contentLength();
                                    // Passing append as false overwrites any existing file at
                                    // savePath from the start.
                                    return writeFileFromIS(savePath, body.byteStream(), false, contentLength, callback);
                                }

                                @Override
                                public void onSuccess(Boolean result) {
                                    if (!result) {
                                        LogUtils.eTag(TAG, "FileDownloader 下载文件失败");
                                        callback.onFailure("下载文件失败");
                                    } else {
                                        callback.onSuccess(url, savePath);
                                    }
                                }
                            }
                    );
                } else {
                    // A non-2xx status reaches onFailure after onStart has already been called.
                    callback.onFailure("http响应失败");
                }
            }
        });
    }

    /**
     * This blocks on execute. It returns the unread body of a 2xx reply, or null when offline, on
     * a non-2xx status or on any exception. Reading and closing that body is left to the caller.
     */
    @WorkerThread
    public static ResponseBody downloadSync(final String url) {
        if (!NetworkUtils.isConnected()) {// 网络不可用
            LogUtils.iTag(TAG, "网络不可用");
            return null;
        }
        ResponseBody resultBody = null;
        try {
            retrofit2.Response<ResponseBody> response = service.downloadFile(url).execute();
            if (response.isSuccessful()) {
                LogUtils.dTag(TAG, "FileDownloader contacted and has file:" + url);
                resultBody = response.body();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBody;
    }

    /**
     * Write file from input stream.
     *
     * @param filePath The path of file.
     * @param is       The input stream.
     * @param append   True to append, false otherwise.
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean writeFileFromIS(final String filePath,
                                          final InputStream is,
                                          final boolean append, FileProgressCallback callback) {
        // A total of -1 makes the other overload fall back to is.available() when a callback is
        // given.
        return writeFileFromIS(filePath, is, append, -1, callback);
    }

    /**
     * Returns true once every byte has been copied. It returns false when the file can't be
     * created or an IOException occurs; other exceptions propagate after finally closes the
     * streams.
     */
    public static boolean writeFileFromIS(final String filePath,
                                          final InputStream is,
                                          final boolean append, long totalSize, FileProgressCallback callback) {
        final File file = new File(filePath);
        // Returns false before the finally block runs, so the stream is closed here.
        if (is == null || !FileUtils.createOrExistsFile(file)) {
            Log.e("FileIOUtils", "create file <" + file + "> failed.");
            CloseUtils.closeIO(is);
            return false;
        }
        OutputStream os = null;
        try {
            // With append true, bytes go after the existing content; with false, the file is
            // truncated first.
            os = new BufferedOutputStream(new FileOutputStream(file, append), sBufferSize);
            // Without a callback this is a plain copy with no progress reports.
            if (callback == null) {// 普通方式 不带进度条回调
                byte data[] = new byte[sBufferSize];
                int len;
                while ((len = is.read(data)) != -1) {
                    os.write(data, 0, len);
                }
            } else {
                if (totalSize <= 0) {
                    // available() only counts bytes readable without blocking, so for a network
                    // stream the estimate can be short or 0. A total of 0 then reports a fraction
                    // of 0 for each chunk.
                    totalSize = is.available();
                }
                // An initial report of 0 bytes is sent before anything is read.
                callback.onProgress(totalSize, 0, 0);


                byte data[] = new byte[sBufferSize];
                int len;
                // A long total, so files past 2 GB keep positive progress values.
                long total = 0;
                while ((len = is.read(data)) != -1) {
                    os.write(data, 0, len);
                    total += len;
                    if (totalSize > 0) {
                        // For example, with a total of 10000 and reads that fill the 4096-byte
                        // buffer, the reports are 4096 at 0.4096, then 8192 at 0.8192, then 10000
                        // at 1.0.
                        callback.onProgress(totalSize, total, ((total * 1.0) / totalSize));
                    } else {
                        callback.onProgress(totalSize, total, 0);
                    }

                }
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // The input is closed first. A failure there is only logged, and the output is
                // still closed, which writes its buffered tail to the file.
                is.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }

            if (os != null) {
                try {
                    os.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }


        }
    }

    @WorkerThread
    public static boolean downloadSync(final String url, @NonNull final String savePath, @NonNull final FileProgressCallback callback) {
        // This becomes true only on the path that calls onSuccess.
        boolean success = false;
        if (!NetworkUtils.isConnected()) {// 网络不可用
            LogUtils.iTag(TAG, "网络不可用");
            callback.onFailure("请求的网络不可用，请检查网络");
            return false;
        }

        try {
            Call<ResponseBody> call = service.downloadFile(url);
            // onStart fires after the call is created but before execute, so the offline branch
            // above never calls it.
            callback.onStart();

            retrofit2.Response<ResponseBody> response = call.execute();

            if (response.isSuccessful()) {
                LogUtils.dTag(TAG, "FileDownloader contacted and has file:" + url);

                ResponseBody body = response.body();
                long contentLength = body.contentLength();
                // onSave lets the callback write the body itself; returning true skips the
                // built-in copy. Returning false falls back to writeFileFromIS on the same body,
                // so whatever onSave already read from it is missing from the file.
                boolean writtenToDisk = callback.onSave(savePath, body);
                if (!writtenToDisk) {
                    writtenToDisk = writeFileFromIS(savePath, body.byteStream(), false, contentLength, callback);
                }

                if (!writtenToDisk) {
                    LogUtils.eTag(TAG, "FileDownloader 下载文件失败");
                    callback.onFailure("下载文件失败");
                } else {
                    callback.onSuccess(url, savePath);
                    success = true;
                }
            } else {
                callback.onFailure("http响应失败");
            }
        } catch (Exception e) {
            // After onStart the callback always ends with onSuccess or onFailure.
            e.printStackTrace();
            // This also catches errors from execute, from onSave, and any non-IO exception that
            // escapes writeFileFromIS.
            callback.onFailure("下载文件失败");
        }
        return success;
    }
}
