/*
 * Implements Unbinder for MallEvaluateActivity without binding anything: the activity and view
 * constructors both forward to the Context constructor, whose body is empty, and unbind does
 * nothing.
 */
package cn.ixlavia.app.activity.mall;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

public class MallEvaluateActivity_ViewBinding implements Unbinder {
  public MallEvaluateActivity_ViewBinding(MallEvaluateActivity target) {
    this(target, target);
  }

  /**
   * @deprecated Use {@link #MallEvaluateActivity_ViewBinding(MallEvaluateActivity, Context)} for direct creation.
   */
  @Deprecated
  public MallEvaluateActivity_ViewBinding(MallEvaluateActivity target, View source) {
    this(target, source.getContext());
  }

  public MallEvaluateActivity_ViewBinding(MallEvaluateActivity target, Context context) {

  }

  @Override
  public void unbind() {

  }
}
