// Stand-in for the QTT GCenter SDK (com.qtt.gcenter.sdk), the ad and sign-in service; no registry serves it.
package com.qtt.gcenter.sdk.share;

import android.graphics.Bitmap;

/**
 * A picture to share.
 */
public class GCPic {
    public final Bitmap bitmap;

    public GCPic(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
