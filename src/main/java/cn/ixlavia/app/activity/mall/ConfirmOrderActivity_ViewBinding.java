/*
 * Binds ConfirmOrderActivity's annotated views and routes its two click targets to onViewClicked.
 * The constructor fills mFreight, mName, mPhone, mAddress and mMark from the source tree.
 * Listeners on the submit button and the address row call the activity through the NBS click
 * hooks. unbind nulls those fields and detaches both listeners, and may run only once.
 */
package cn.ixlavia.app.activity.mall;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixlavia.app.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * The recycler view and the two price labels are not bound here, because initView looks them up
 * itself with findViewById.
 */
public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  private ConfirmOrderActivity target;

  private View view7f09041d;

  private View view7f090243;

  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
    this.target = target;

    View view;
    target.mFreight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'mFreight'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhone'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddress'", TextView.class);
    target.mMark = Utils.findRequiredViewAsType(source, R.id.et_mark, "field 'mMark'", EditText.class);
    // Both targets share onViewClicked, which switches on the view id to submit the order or open
    // the address screen.
    view = Utils.findRequiredView(source, R.id.tv_submit_order, "method 'onViewClicked'");
    view7f09041d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
       
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_address, "method 'onViewClicked'");
    view7f090243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
       
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmOrderActivity target = this.target;
    // A repeated unbind throws instead of running a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFreight = null;
    target.mName = null;
    target.mPhone = null;
    target.mAddress = null;
    target.mMark = null;

    // Detaching each listener drops its captured reference to the activity before the view
    // reference is cleared.
    view7f09041d.setOnClickListener(null);
    view7f09041d = null;
    view7f090243.setOnClickListener(null);
    view7f090243 = null;
  }
}
