// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves in the 2.x API.
// It uses the system image picker instead of its own gallery.
package com.luck.picture.lib.engine;

/**
 * Loads pictures for the gallery (the app gives a Glide-based one); the system picker shows its own.
 */
public interface ImageEngine {
}
