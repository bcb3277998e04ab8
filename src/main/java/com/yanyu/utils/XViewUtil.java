package com.yanyu.utils;

import android.content.Context;

/**
 * Unit conversion for views.
 */
public class XViewUtil {
    /** dp to pixels on this screen, e.g. 10dp is 20px at density 2. */
    public static float dip2px(Context context, int dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }
}
