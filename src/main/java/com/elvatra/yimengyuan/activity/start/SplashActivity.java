/*
 * Splash screen that fades the activity's content view with the launcher_alpha animation. When the
 * animation ends it opens MainActivity, finishes itself and applies a fade transition.
 */
package com.elvatra.yimengyuan.activity.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.activity.MainActivity;
import com.elvatra.yimengyuan.base.BaseActivity;
import com.yanyu.utils.XSystemBarTint;

public class SplashActivity
  extends BaseActivity
{
  private Handler mHandler;
  private View view;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Makes the status bar tint transparent so the splash content shows behind it.
    XSystemBarTint.setStatusBarTintResource(this, R.color.transparent);
    this.mHandler = new Handler();
    Animation animation = AnimationUtils.loadAnimation(this, R.anim.launcher_alpha);
    animation.setAnimationListener(new Animation.AnimationListener()
    {
      public void onAnimationEnd(Animation animation)
      {
        // The navigation is posted to the main-thread handler made in onCreate, so it runs after
        // the animation callback has returned.
        SplashActivity.this.mHandler.post(new Runnable()
        {
          public void run()
          {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            SplashActivity.this.startActivity(intent);
            SplashActivity.this.finish();
            // This is called right after startActivity and finish, so the alpha animations apply
            // to this switch to MainActivity.
            SplashActivity.this.overridePendingTransition(R.anim.alpha_out, R.anim.alpha_in);
          }
        });
      }
      
      public void onAnimationRepeat(Animation animation) {}
      
      public void onAnimationStart(Animation animation) {}
    });
    // The animation targets the system content frame, which animates whatever BaseActivity placed
    // there; this class sets no layout itself.
    this.view = findViewById(android.R.id.content);
    this.view.startAnimation(animation);
  }
}
