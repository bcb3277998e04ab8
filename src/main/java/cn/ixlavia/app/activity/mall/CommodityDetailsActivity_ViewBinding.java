/*
 * Wires the commodity details screen's views into its activity and sends eight click targets to
 * the activity's single onViewClicked handler. The constructor looks up each view in the source
 * tree by resource id, stores the text fields and the check box on the activity, and keeps a
 * reference to every clickable view. Each clickable view gets a debouncing listener that calls
 * onViewClicked between the NBS click enter and exit hooks. unbind clears the activity fields and
 * detaches every listener, and it may run only once per binding.
 */
package cn.ixlavia.app.activity.mall;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixlavia.app.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CommodityDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind; unbind treats null as "already cleared" and throws.
   */
  private CommodityDetailsActivity target;

  /**
   * This field and the seven View fields after it keep the click targets so that unbind can detach
   * their listeners; each is set once in the constructor.
   */
  private View view7f0901dc;

  private View view7f09009a;

  private View view7f090099;

  private View view7f0902cf;

  private View view7f09038c;

  private View view7f090200;

  private View view7f09040e;

  private View view7f090415;

  public CommodityDetailsActivity_ViewBinding(CommodityDetailsActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public CommodityDetailsActivity_ViewBinding(final CommodityDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The Required lookups throw if the id is missing from source or the view is not of the
    // requested class, so a layout change that drops an id fails here rather than later with a
    // null field.
    target.mNum = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_number, "field 'mNum'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPrice'", TextView.class);
    // tv_collect is both a field and a click target. One findRequiredView serves both uses, and
    // castView then checks that the view is a CheckBox before it is stored.
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'mCollect' and method 'onViewClicked'");
    target.mCollect = Utils.castView(view, R.id.tv_collect, "field 'mCollect'", CheckBox.class);
    view7f09038c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
       
        // Every listener in this constructor calls the same onViewClicked with the clicked view,
        // so the activity must tell the targets apart by view id.
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mPage'", TextView.class);
    target.mFreight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'mFreight'", TextView.class);
    target.mSales = Utils.findRequiredViewAsType(source, R.id.tv_sales, "field 'mSales'", TextView.class);
    // iv_back and the other targets bound below have no activity field; only their listener and
    // the kept reference exist.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f0901dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
       
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_goods_rigit, "method 'onViewClicked'");
    view7f09009a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
       
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service, "method 'onViewClicked'");
    view7f09040e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
       
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    view7f090200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
       
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_goods_left, "method 'onViewClicked'");
    view7f090099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
       
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shopping, "method 'onViewClicked'");
    view7f090415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
       
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_all_evaluate, "method 'onViewClicked'");
    view7f0902cf = view;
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
    CommodityDetailsActivity target = this.target;
    // A second unbind, or an unbind after a failed constructor left target unset, ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity's bound fields are null, so activity code that runs later must not
    // touch them.
    target.mNum = null;
    target.mName = null;
    target.mPrice = null;
    target.mCollect = null;
    target.mPage = null;
    target.mFreight = null;
    target.mSales = null;

    // Each listener captures the activity, so removing it before dropping the view reference stops
    // the view from keeping the activity reachable.
    view7f09038c.setOnClickListener(null);
    view7f09038c = null;
    view7f0901dc.setOnClickListener(null);
    view7f0901dc = null;
    view7f09009a.setOnClickListener(null);
    view7f09009a = null;
    view7f09040e.setOnClickListener(null);
    view7f09040e = null;
    view7f090200.setOnClickListener(null);
    view7f090200 = null;
    view7f090099.setOnClickListener(null);
    view7f090099 = null;
    view7f090415.setOnClickListener(null);
    view7f090415 = null;
    view7f0902cf.setOnClickListener(null);
    view7f0902cf = null;
  }
}
