/*
 * ButterKnife-style binder for ShipAddressActivity that binds nothing. The deprecated View
 * constructor and the target-only constructor both delegate to the empty Context constructor, and
 * unbind does nothing.
 */
package cn.ixlavia.app.activity.user;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

public class ShipAddressActivity_ViewBinding implements Unbinder {
  public ShipAddressActivity_ViewBinding(ShipAddressActivity target) {
    this(target, (Context) target);
  }

  @Deprecated
  public ShipAddressActivity_ViewBinding(ShipAddressActivity target, View source) {
    this(target, source.getContext());
  }

  public ShipAddressActivity_ViewBinding(ShipAddressActivity target, Context context) {
  }

  @Override
  public void unbind() {
  }
}
