package com.lanrorex.game.adapter;

/**
 * A tile of the feedback picture grid: the "add picture" tile (type 0) or a chosen picture
 * (type 1, at url).
 */
public class LocalPic {
    public static final int TYPE_ADD = 0;
    public static final int TYPE_PIC = 1;

    public int type;
    public String url;

    /**
     * Leaves url null, as the add tile needs no picture.
     */
    public LocalPic(int type) {
        this.type = type;
    }

    /**
     * Always makes a picture tile, with the path kept in url.
     */
    public LocalPic(String path) {
        this.type = TYPE_PIC;
        this.url = path;
    }
}
