package com.elvatra.mvpframework.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts a "get code" button down in seconds; it is disabled until the count ends.
 */
public class MyCountDownTimer extends CountDownTimer {
    private final TextView textView;
    private final CharSequence text;

    public MyCountDownTimer(TextView textView, long seconds) {
        super(seconds * 1000, 1000);
        this.textView = textView;
        this.text = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText(text);
    }
}
