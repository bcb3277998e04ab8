package com.elvatra.mvpframework.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时：计时中按钮不可点，显示剩余秒数，结束后恢复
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
        textView.setText(String.format("%ds", (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText(text);
    }
}
