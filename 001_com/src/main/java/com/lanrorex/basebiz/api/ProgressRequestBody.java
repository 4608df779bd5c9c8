/*
 * OkHttp request body that streams a Uri's bytes to the sink in fixed-size chunks. content: URIs
 * are opened through the app's content resolver, and other URIs as file paths. Progress is posted
 * to the main thread through a Handler as a percentage of the stream's available() size. onFinish
 * is called on the writing thread once the stream is closed, whether or not the write succeeded.
 */
package com.lanrorex.basebiz.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.basebiz.AppManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

// 自动将文件一段段上传,内置了进度返回的方式
// 需要提供流媒体类型 就是 请求数据的类型
public class ProgressRequestBody extends RequestBody {
    // upload by uri
    private Uri uri;

    private String mMediaType;
    /**
     * 4 KiB is the chunk size used by the three-argument constructor; the four-argument one
     * overrides it.
     */
    private int mEachBufferSize = 1024 * 4;

    private UploadCallbacks mListener;

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);
        void onError();
        void onFinish();
    }

    private String mPath;

    public ProgressRequestBody(Uri uri, String mediaType,int eachBufferSize, UploadCallbacks listener) {
        this.uri = uri;
        this.mMediaType = mediaType;
        this.mEachBufferSize = eachBufferSize;
        this.mListener = listener;
    }

    public ProgressRequestBody(Uri uri, String mediaType, UploadCallbacks listener) {
        this.uri = uri;
        this.mMediaType = mediaType;

        this.mListener = listener;
    }

    /**
     * MediaType.parse returns null for an unparsable string, and the body is then sent without a
     * content type.
     */
    @Override
    public MediaType contentType() {
        return MediaType.parse(mMediaType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        byte[] data = new byte[mEachBufferSize];
        InputStream stream;
        // content uri is opened through the content resolver;
        // any other uri is treated as a file path
        if (ObjectUtils.isNotEmpty(uri.getScheme()) && uri.getScheme().startsWith("content")) {
            stream = AppManager.getApp().getContentResolver().openInputStream(uri);
        } else {
            stream = new FileInputStream(uri.toString());
        }
        // available() is only an estimate and can be 0 for some streams. In that case
        // ProgressUpdater skips every update.
        long total = stream.available();

        try {
            long uploaded = 0;
            Handler handler = new Handler(Looper.getMainLooper());
            int read;
            while ((read = stream.read(data)) != -1) {
                // Progress is posted before the chunk is counted, so reports lag one chunk and 100
                // is never posted. With total 8192 and 4096-byte chunks, the posts are 0 and 50.
                handler.post(new ProgressUpdater(uploaded, total));
                uploaded += read;

                // important, upload the written bytes to sink.
                sink.write(data, 0, read);
            }
        } finally {
            // Runs on success and on IOException alike, so onFinish is not proof of a completed
            // upload and does not run on the main thread.
            stream.close();
            if(mListener != null){
                mListener.onFinish();
            }
        }
    }

    /**
     * Captures the counters by value, so each posted update reports the numbers from when it was
     * created.
     */
    private class ProgressUpdater implements Runnable {
        private long mUploaded;
        private long mTotal;

        public ProgressUpdater(long uploaded, long total) {
            mUploaded = uploaded;
            mTotal = total;
        }

        @Override
        public void run() {
            // total size may be unknown (0) for some streams
            if (mListener != null && mTotal > 0) {
                // Multiplying as long avoids int overflow on large files; for example, 2048 of
                // 8192 gives 25.
                mListener.onProgressUpdate((int)(100L * mUploaded / mTotal));
            }
        }
    }
}
