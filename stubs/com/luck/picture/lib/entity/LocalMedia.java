// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves in the 2.x API.
// It uses the system image picker instead of its own gallery.
package com.luck.picture.lib.entity;

/**
 * One chosen picture. No compression is done, so the compressed path is the picture itself: the
 * content URI string the picker gave.
 */
public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return path;
    }
}
