package com.yanyu.activity;

import android.app.Activity;

/**
 * Base of the module's screens. They host the module's framework fragments through
 * getFragmentManager().
 */
public class XActivity extends Activity {
}
