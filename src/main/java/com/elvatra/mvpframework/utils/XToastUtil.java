/*
 * Shows a short toast on the application context. A null or empty message shows nothing, and
 * errors and successes look the same as any other message.
 */
package com.elvatra.mvpframework.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.elvatra.mvpframework.X;

/**
 * Short toasts on the application context.
 */
public class XToastUtil {

    public static void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(X.app(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showError(String msg) {
        showToast(msg);
    }

    public static void showSuccess(String msg) {
        showToast(msg);
    }
}
