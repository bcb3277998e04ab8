/*
 * Builds loading dialogs that show a single line of text. Each dialog is returned unshown, for the
 * caller to show and dismiss.
 */
package com.elvatra.mvpframework.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.R;

/**
 * Loading dialogs; the caller (or BaseApi.request) shows them.
 */
public class CustomDialogUtil {

    public static Dialog showLoadDialog(Context context) {
        // The message defaults to the x_loading string resource.
        return showLoadDialog(context, context.getString(R.string.x_loading));
    }

    public static Dialog showLoadDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context);
        // A null parent is passed because the view becomes the dialog's content through
        // setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.x_dialog_loading, null);
        ((TextView) view.findViewById(R.id.tv_loading)).setText(msg);
        dialog.setContentView(view);
        // Taps outside are ignored, but the dialog stays cancelable in other ways, such as the
        // back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
