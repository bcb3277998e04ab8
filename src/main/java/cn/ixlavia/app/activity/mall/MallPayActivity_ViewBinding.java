/*
 * Wires the five clickable views of MallPayActivity's layout to its single onViewClicked handler:
 * the confirm button, the two payment radio buttons, the points switch and the pay-for-me radio
 * button. Each call is wrapped in tracing enter and exit hooks. Each view is kept in a field so
 * that unbind can detach its listener. The target is nulled first, so a second unbind throws
 * IllegalStateException.
 */
package cn.ixlavia.app.activity.mall;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixlavia.app.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MallPayActivity_ViewBinding implements Unbinder {
  private MallPayActivity target;

  /**
   * One field per bound view, named after its resource id value and kept only so unbind can clear
   * its listener.
   */
  private View view7f0900d7;

  private View view7f0902b2;

  private View view7f0902b0;

  private View view7f090335;

  private View view7f0902b1;

  public MallPayActivity_ViewBinding(MallPayActivity target) {
    // Uses the window's decor view as the root to search, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public MallPayActivity_ViewBinding(final MallPayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this view. The same holds for each view looked
    // up below.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    view7f0900d7 = view;
    // The debouncing listener suppresses repeat clicks that arrive in quick succession before
    // passing the click to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_zfb, "method 'onViewClicked'");
    view7f0902b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_wx, "method 'onViewClicked'");
    view7f0902b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_jf, "method 'onViewClicked'");
    view7f090335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_wx_friend, "method 'onViewClicked'");
    view7f0902b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Each listener is removed before its field is cleared, so none of the views keeps a reference
    // back to the activity through this binding.
    view7f0900d7.setOnClickListener(null);
    view7f0900d7 = null;
    view7f0902b2.setOnClickListener(null);
    view7f0902b2 = null;
    view7f0902b0.setOnClickListener(null);
    view7f0902b0 = null;
    view7f090335.setOnClickListener(null);
    view7f090335 = null;
    view7f0902b1.setOnClickListener(null);
    view7f0902b1 = null;
  }
}
