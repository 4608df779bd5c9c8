// Stand-in for the xyzlf share library (com.xyzlf.share.library), which no registry serves.
// It hands the share to the channel's app with an ACTION_SEND intent.
package com.xyzlf.share.library.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.xyzlf.share.library.bean.ShareEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ShareUtil {
    private static final int CHANNEL_WEIXIN_FRIEND = 1;
    private static final int CHANNEL_WEIXIN_CIRCLE = 2;
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WECHAT_FRIEND_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WECHAT_CIRCLE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    /**
     * Shares data to channel (1 WeChat friends, 2 WeChat moments); the result comes back to the
     * activity with requestCode. A big image that is a local file is sent as a picture, anything
     * else as text with the link.
     */
    public static void startShare(Activity activity, int channel, ShareEntity data, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri image = data.isShareBigImg() ? localImageUri(activity, data) : null;
        if (image != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, image);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, data.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, shareText(data));
        }
        if (channel == CHANNEL_WEIXIN_FRIEND) {
            intent.setComponent(new ComponentName(WECHAT_PACKAGE, WECHAT_FRIEND_UI));
        } else if (channel == CHANNEL_WEIXIN_CIRCLE) {
            intent.setComponent(new ComponentName(WECHAT_PACKAGE, WECHAT_CIRCLE_UI));
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    private static String shareText(ShareEntity data) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{data.getTitle(), data.getContent(), data.getUrl()}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        return text.toString();
    }

    /**
     * A local picture is put in the media store, so that the other app may read it.
     */
    private static Uri localImageUri(Activity activity, ShareEntity data) {
        String path = data.getImgUrl();
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        // The file's bytes are copied as they are: no need to decode the picture.
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (InputStream in = new FileInputStream(path); OutputStream out = resolver.openOutputStream(uri)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return uri;
        } catch (Exception e) {
            return null;
        }
    }
}
