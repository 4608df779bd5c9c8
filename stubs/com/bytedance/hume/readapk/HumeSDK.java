// Stand-in for ByteDance Hume (com.bytedance.hume.readapk), which reads a channel written into the APK
// signing block; no registry serves it. No channel is written here, so it gives an empty one.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }
}
