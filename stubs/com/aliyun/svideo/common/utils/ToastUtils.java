/*
 * Stand-in for the Aliyun svideo demo's toast helper: shows a short toast.
 */
package com.aliyun.svideo.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
