/*
 * A dialog with one horizontal progress bar that the caller advances as a percentage.
 */
package com.elvatra.mvpframework.cloudFile;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Dialog with a bar showing a task's progress in percent.
 */
public class ProgressDialog extends Dialog {
    private final ProgressBar progressBar;

    public ProgressDialog(Context context) {
        super(context);
        // The horizontal style draws a filling bar rather than a spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100, setProgress expects values from 0 to 100.
        progressBar.setMax(100);
        setContentView(progressBar);
        // Taps outside do not close the dialog.
        setCanceledOnTouchOutside(false);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
