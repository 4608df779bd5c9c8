// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves in the 2.x API.
// It uses the system image picker instead of its own gallery.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private static final int TYPE_IMAGE = 1;

    /**
     * The gallery mode that shows images only.
     */
    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
