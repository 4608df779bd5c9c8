/*
 * One shared image engine for the picture selector.
 */
package com.lanrorex.game;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * Glide image loading for the picture selector.
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }
}
