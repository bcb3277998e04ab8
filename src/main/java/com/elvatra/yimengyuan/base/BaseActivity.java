/*
 * Base for the app's activities. On create it starts the NBSAppAgent with location service
 * enabled, registers the activity with MyApp, and tints the status bar. On destroy it removes the
 * activity from MyApp again.
 */
package com.elvatra.yimengyuan.base;

import android.os.Bundle;

import com.elvatra.yimengyuan.MyApp;
import com.elvatra.yimengyuan.R;
import com.networkbench.agent.impl.NBSAppAgent;
import com.yanyu.activity.XActivity;
import com.yanyu.utils.XSystemBarTint;

public class BaseActivity extends XActivity {
    /**
     * The tint is chosen inside onCreate. A subclass that wants a transparent bar must set this to
     * false before super.onCreate runs.
     */
    protected boolean isBlue = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true)
                .start(this.getApplicationContext());
        ((MyApp) getApplication()).setAddActivities(this);
        if (isBlue) {
            XSystemBarTint.setStatusBarTintResource(BaseActivity.this, R.color.colorPrimary);
        } else {
            XSystemBarTint.setStatusBarTintResource(BaseActivity.this, R.color.transparent);
        }
    }

    @Override
    protected void onDestroy() {
        ((MyApp) getApplication()).removeActivity(BaseActivity.this);
        super.onDestroy();
    }

}
