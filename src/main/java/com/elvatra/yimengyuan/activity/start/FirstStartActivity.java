/*
 * Start activity that adds no behaviour of its own; onCreate only calls through to BaseActivity.
 */
package com.elvatra.yimengyuan.activity.start;

import android.os.Bundle;

import com.elvatra.yimengyuan.base.BaseActivity;

public class FirstStartActivity
  extends BaseActivity
{
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }
}
