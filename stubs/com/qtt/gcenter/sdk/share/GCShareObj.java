// Stand-in for the QTT GCenter SDK (com.qtt.gcenter.sdk), the ad and sign-in service; no registry serves it.
package com.qtt.gcenter.sdk.share;

import java.util.ArrayList;

/**
 * What to share and where: target 1 is WeChat friends, 2 is WeChat moments.
 */
public class GCShareObj {
    /** The kind of content, as given to the constructor. */
    public final int contentType;
    public String title;
    public String desc;
    public String iconUrl;
    public String link;
    public int target;
    public ArrayList<GCPic> pics;

    public GCShareObj(int contentType) {
        this.contentType = contentType;
    }
}
