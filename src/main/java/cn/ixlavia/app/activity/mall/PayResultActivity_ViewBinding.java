/*
 * Wires the pay-result screen's two buttons to the activity's onViewClicked and undoes this in
 * unbind; no fields are bound. Each button is found as a required view, kept in a field, and given
 * a debouncing listener that wraps the call in NBS click instrumentation. unbind may run once: it
 * clears target first, so a second call throws IllegalStateException, and then it removes both
 * listeners.
 */
package cn.ixlavia.app.activity.mall;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixlavia.app.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PayResultActivity_ViewBinding implements Unbinder {
  private PayResultActivity target;

  private View view2131296420;

  private View view2131296459;

  public PayResultActivity_ViewBinding(PayResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails at once if the layout lacks this ID, and the error names the handler that
    // needs it.
    view = Utils.findRequiredView(source, R.id.btn_look_anew_order, "method 'onViewClicked'");
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    view2131296459 = view;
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
    PayResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131296459.setOnClickListener(null);
    view2131296459 = null;
  }
}
