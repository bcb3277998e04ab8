/*
 * Connects the region and save views of AddAddressActivity to its onViewClicked handler, and
 * undoes that on unbind. The constructor finds each required view under the given root, keeps a
 * reference, and sets a debouncing listener whose call is bracketed by instrumentation enter and
 * exit. unbind clears both listeners and references and may run only once.
 */
package cn.ixlavia.app.activity.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixlavia.app.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class AddAddressActivity_ViewBinding implements Unbinder {
  private AddAddressActivity target;

  private View view7f09038b;

  private View view7f0900ea;

  @UiThread
  public AddAddressActivity_ViewBinding(AddAddressActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the string names the handler in that error
    // message.
    view = Utils.findRequiredView(source, R.id.tv_code, "method 'onViewClicked'");
    view7f09038b = view;
    // The debouncing listener suppresses rapid repeated clicks before onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    view7f0900ea = view;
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
  @CallSuper
  public void unbind() {
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f09038b.setOnClickListener(null);
    view7f09038b = null;
    view7f0900ea.setOnClickListener(null);
    view7f0900ea = null;
  }
}
