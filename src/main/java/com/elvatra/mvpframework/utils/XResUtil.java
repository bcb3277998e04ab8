/*
 * Reads a color through ContextCompat and a dimension resource as a float in pixels.
 */
package com.elvatra.mvpframework.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Resource values.
 */
public class XResUtil {

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static float getDimension(Context context, int id) {
        return context.getResources().getDimension(id);
    }
}
