/*
 * Shows and hides the soft keyboard for an EditText and reads this app's own PackageInfo. It also
 * keeps one boolean flag per version name in the app preferences to tell the first run of a
 * version.
 */
package com.elvatra.mvpframework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keyboard, package info and first start of this version.
 */
public class XAppUtil {

    public static void showSoftInput(EditText editText) {
        // Focus comes first because the input method shows the keyboard only for the view that has
        // focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty PackageInfo has a null versionName, so isFirstExecute then uses the key
            // "first_execute_null".
            return new PackageInfo();
        }
    }

    /**
     * True on the first call after this version is installed, false afterwards.
     */
    public static boolean isFirstExecute(Context context) {
        // There is one key per version name: after an update to 1.1 the key first_execute_1.1 is
        // absent, so getBoolean returns its default of true once more.
        String key = "first_execute_" + getPackageInfo(context).versionName;
        boolean first = SPUtils.getSharedPreferences().getBoolean(key, true);
        if (first) {
            // commit writes at once, so a second call in the same run already reads false.
            SPUtils.getEditor().putBoolean(key, false).commit();
        }
        return first;
    }
}
