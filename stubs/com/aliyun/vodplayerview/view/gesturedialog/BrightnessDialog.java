/*
 * Stand-in for the Aliyun player demo UI's brightness helper: the activity's window brightness
 * on the system's 0..255 scale, or the system brightness while the window follows it.
 */
package com.aliyun.vodplayerview.view.gesturedialog;

import android.app.Activity;
import android.provider.Settings;

public class BrightnessDialog {

    public static int getActivityBrightness(Activity activity) {
        float window = activity.getWindow().getAttributes().screenBrightness;
        if (window >= 0) {
            return (int) (window * 255);
        }
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }
}
