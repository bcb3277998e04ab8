package com.yanyu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Called when a request failed: without a connection it offers the network settings (on an
 * activity, else as a toast); with one, the server could not be reached, which is shown when
 * showServerError is set.
 */
public class XNetworkUtil {
    public static void setNetworkMethod(final Context context, boolean showServerError) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (showServerError) {
                XToastUtil.showToast(context, "连接服务器失败");
            }
        } else if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context)
                    .setTitle("网络设置提示")
                    .setMessage("网络连接不可用，是否进行设置？")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            XToastUtil.showToast(context, "网络连接不可用");
        }
    }
}
