package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector v2 (not served): which media a gallery offers.
 */
public final class PictureMimeType {

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
