/*
 * Displays the app's versionName after the 当前版本 label in a single text view. The value is read
 * once, from the package info, when the activity is created.
 */
package com.elvatra.yimengyuan.activity.user;

import android.os.Bundle;
import android.widget.TextView;

import com.elvatra.mvpframework.utils.XAppUtil;
import com.elvatra.yimengyuan.base.BaseActivity;

/**
 * 版本信息: the app's version (its package's versionName).
 */
public class VersionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("当前版本" + XAppUtil.getPackageInfo(this).versionName);
        setContentView(textView);
    }
}
