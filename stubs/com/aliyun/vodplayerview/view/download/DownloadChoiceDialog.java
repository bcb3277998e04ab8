/*
 * Stand-in for the Aliyun player demo UI's download dialog: a plain dialog at the bottom of the
 * screen that holds the AddDownloadView the app gives it.
 */
package com.aliyun.vodplayerview.view.download;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.aliyun.vodplayerview.widget.AliyunScreenMode;

public class DownloadChoiceDialog extends Dialog {

    public DownloadChoiceDialog(Context context, AliyunScreenMode screenMode) {
        super(context);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
