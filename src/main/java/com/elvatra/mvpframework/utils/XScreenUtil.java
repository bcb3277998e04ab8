/*
 * Converts dp and sp to whole pixels, and pixels back to sp, using the display metrics of a given
 * context or of the application. It also reads the screen width in pixels.
 */
package com.elvatra.mvpframework.utils;

import android.content.Context;

import com.elvatra.mvpframework.X;

/**
 * Screen size and unit conversions.
 */
public class XScreenUtil {

    public static int dip2px(float dp) {
        return dip2px(X.app(), dp);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float px2sp(float px) {
        // No rounding here; the result stays a float.
        return px / X.app().getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
