/*
 * Connects SalesReturnOddActivity's two click targets, btn_ok and rl_cause, to its onViewClicked.
 * It uses debouncing listeners and wraps each call in NBS click tracing. The views are kept in
 * fields so unbind can remove their listeners. Calling unbind a second time throws
 * IllegalStateException.
 */
package cn.ixlavia.app.activity.mall;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixlavia.app.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SalesReturnOddActivity_ViewBinding implements Unbinder {
  private SalesReturnOddActivity target;

  private View view7f0900d7;

  private View view7f0902d4;

  public SalesReturnOddActivity_ViewBinding(SalesReturnOddActivity target) {
    // Searches under the window's decor view, so the activity's layout must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public SalesReturnOddActivity_ViewBinding(final SalesReturnOddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if btn_ok is missing from the layout; the string names the bound
    // member in that error.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    view7f0900d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
        
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cause, "method 'onViewClicked'");
    view7f0902d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
        
      }
    });
  }

  @Override
  public void unbind() {
    SalesReturnOddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the null check above.
    this.target = null;

    view7f0900d7.setOnClickListener(null);
    view7f0900d7 = null;
    view7f0902d4.setOnClickListener(null);
    view7f0902d4 = null;
  }
}
