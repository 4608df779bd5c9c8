// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves in the 2.x API.
// It uses the system image picker instead of its own gallery.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads pictures into image views for the gallery (the app gives a Glide-based one).
 */
public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);

    void loadFolderImage(Context context, String url, ImageView imageView);

    void loadAsGifImage(Context context, String url, ImageView imageView);

    void loadGridImage(Context context, String url, ImageView imageView);
}
