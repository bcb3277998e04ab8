/*
 * Shows a message as a short toast on the given context.
 */
package com.yanyu.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class XToastUtil {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
