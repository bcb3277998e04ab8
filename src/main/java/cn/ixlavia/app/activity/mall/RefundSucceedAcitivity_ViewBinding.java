/*
 * Connects the refund-success screen's single button to its onViewClicked method through a
 * debouncing listener wrapped in tracing calls, and removes that listener on unbind.
 */
package cn.ixlavia.app.activity.mall;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixlavia.app.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class RefundSucceedAcitivity_ViewBinding implements Unbinder {
  private RefundSucceedAcitivity target;

  private View view7f0900cb;

  /**
   * Uses the window's decor view as the root, so the content must already be set.
   */
  public RefundSucceedAcitivity_ViewBinding(RefundSucceedAcitivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RefundSucceedAcitivity_ViewBinding(final RefundSucceedAcitivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_look_anew_order, "method 'onViewClicked'");
    view7f0900cb = view;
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
    RefundSucceedAcitivity target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0900cb.setOnClickListener(null);
    view7f0900cb = null;
  }
}
