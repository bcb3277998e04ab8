/*
 * Connects the refund screen's three clickable views to its onViewClicked method and disconnects
 * them on unbind. The constructor looks up each required view in the given root and keeps it in a
 * field. It attaches a debouncing listener that forwards the click, wrapped in tracing enter/exit
 * calls; unbind clears those listeners and fields and may run only once.
 */
package cn.ixlavia.app.activity.mall;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixlavia.app.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class RefundAcitivity_ViewBinding implements Unbinder {
  private RefundAcitivity target;

  private View view7f0900d7;

  private View view7f0902e1;

  private View view7f0902d4;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set.
   */
  public RefundAcitivity_ViewBinding(RefundAcitivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RefundAcitivity_ViewBinding(final RefundAcitivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the text names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.rl_pic, "method 'onViewClicked'");
    view7f0902e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    view7f0900d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cause, "method 'onViewClicked'");
    view7f0902d4 = view;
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
    RefundAcitivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0902e1.setOnClickListener(null);
    view7f0902e1 = null;
    view7f0900d7.setOnClickListener(null);
    view7f0900d7 = null;
    view7f0902d4.setOnClickListener(null);
    view7f0902d4 = null;
  }
}
