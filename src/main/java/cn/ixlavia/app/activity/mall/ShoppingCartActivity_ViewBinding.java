/*
 * Wires ShoppingCartActivity's annotated views and click handler to the inflated layout. The
 * constructor looks up each required view, casts it to the field's type and stores it in the
 * target, while the three clickable views are also kept here so unbind can detach their listeners.
 * Every click goes through a debouncing listener to target.onViewClicked, bracketed by
 * tracing-agent enter and exit calls. unbind clears the fields and listeners and may run only
 * once.
 */
package cn.ixlavia.app.activity.mall;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixlavia.app.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ShoppingCartActivity_ViewBinding implements Unbinder {
  private ShoppingCartActivity target;

  private View viewCompile;

  private View viewSettlement;

  private View viewSelectAll;

  public ShoppingCartActivity_ViewBinding(ShoppingCartActivity target) {
    // Without an explicit source the activity's decor view is searched, so any view in its window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ShoppingCartActivity_ViewBinding(final ShoppingCartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method name in its message if the id is
    // absent from the layout.
    view = Utils.findRequiredView(source, R.id.tv_compile, "field 'mCompile' and method 'onViewClicked'");
    target.mCompile = Utils.castView(view, R.id.tv_compile, "field 'mCompile'", TextView.class);
    // Kept so unbind can remove this listener later.
    viewCompile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Enter and exit calls to the agent bracket the handler so the click is timed around the
        // activity's own work.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();

      }
    });
    view = Utils.findRequiredView(source, R.id.btn_Settlement, "field 'mBtnOk' and method 'onViewClicked'");
    target.mBtnOk = Utils.castView(view, R.id.btn_Settlement, "field 'mBtnOk'", Button.class);
    viewSettlement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The price bar and total text are bound without click handlers, so no view reference is kept
    // for them.
    target.mLLPrice = Utils.findRequiredViewAsType(source, R.id.ll_prcie, "field 'mLLPrice'", LinearLayout.class);
    target.mAllMoeny = Utils.findRequiredViewAsType(source, R.id.tv_AllMoney, "field 'mAllMoeny'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_selected, "field 'cbSelectAll' and method 'onViewClicked'");
    target.cbSelectAll = Utils.castView(view, R.id.rb_selected, "field 'cbSelectAll'", AppCompatCheckBox.class);
    viewSelectAll = view;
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
    ShoppingCartActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCompile = null;
    target.mBtnOk = null;
    target.mLLPrice = null;
    target.mAllMoeny = null;
    target.cbSelectAll = null;

    // Removing the listeners stops the bound views from calling onViewClicked on an activity whose
    // fields are now null.
    viewCompile.setOnClickListener(null);
    viewCompile = null;
    viewSettlement.setOnClickListener(null);
    viewSettlement = null;
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
  }
}
