package com.elvatra.yimengyuan.utils;

import android.widget.LinearLayout;

/**
 * New layout parameters for views built in code.
 */
public class ViewUtils {
    /** Full width, wrapped height. */
    public static LinearLayout.LayoutParams getParamesMW() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /** Full width, one pixel high: a horizontal line. */
    public static LinearLayout.LayoutParams getParamesHL() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
    }
}
