package com.lljjcoder.style.citylist.Toast;

import android.content.Context;

/**
 * Stand-in for the city picker library's toast helper (not served).
 */
public class ToastUtils {

    public static void showLongToast(Context context, String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_LONG).show();
    }
}
