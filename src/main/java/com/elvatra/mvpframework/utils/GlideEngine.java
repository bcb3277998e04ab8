package com.elvatra.mvpframework.utils;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * The image loader handed to the picture picker (images load with Glide).
 */
public class GlideEngine implements ImageEngine {
    private static final GlideEngine instance = new GlideEngine();

    public static GlideEngine createGlideEngine() {
        return instance;
    }
}
