package com.luck.picture.lib.engine;

/**
 * Stand-in for PictureSelector v2 (not served): the image loader a gallery is given. The
 * stand-in gallery draws no thumbnails, so it asks the engine for nothing.
 */
public interface ImageEngine {
}
