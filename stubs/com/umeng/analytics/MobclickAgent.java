/*
 * Stand-in for the Umeng analytics SDK: reports go to the log only.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void reportError(Context context, Throwable e) {
        Log.w(TAG, "reportError", e);
    }

    public static void reportError(Context context, String error) {
        Log.w(TAG, "reportError " + error);
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onProfileSignIn(String id) {
    }
}
