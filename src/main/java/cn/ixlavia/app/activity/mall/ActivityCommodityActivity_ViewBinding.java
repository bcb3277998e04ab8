/*
 * Binds `ActivityCommodityActivity`'s annotated views and click handlers, Butter Knife style. The
 * constructor looks up each required view by id and stores the typed ones in the activity's
 * fields. It also gives nine views a debounced listener that forwards to `onViewClicked`, wrapped
 * in NBS click tracing. `unbind` reverses that work and can run only once per binding.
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

public class ActivityCommodityActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in `unbind`, which is how a second `unbind` is detected.
   */
  private ActivityCommodityActivity target;

  /**
   * Each clickable view is kept here so `unbind` can remove its listener later.
   */
  private View viewCollect;

  private View viewBack;

  private View viewShare;

  private View viewRightButton;

  private View viewPurchase;

  private View viewEvaluateService;

  private View viewLeftButton;

  private View viewShopping;

  private View viewAllEvaluate;

  public ActivityCommodityActivity_ViewBinding(ActivityCommodityActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityCommodityActivity_ViewBinding(final ActivityCommodityActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes the lookup throw. The quoted text names the
    // field in that error message.
    target.mSales = Utils.findRequiredViewAsType(source, R.id.tv_sales, "field 'mSales'", TextView.class);
    target.mHave = Utils.findRequiredViewAsType(source, R.id.tv_have, "field 'mHave'", TextView.class);
    target.mNum = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_number, "field 'mNum'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPrice'", TextView.class);
    // `tv_collect` is both a field and a click target. It is found once, cast to `CheckBox` for
    // the field, then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'mCollect' and method 'onViewClicked'");
    target.mCollect = Utils.castView(view, R.id.tv_collect, "field 'mCollect'", CheckBox.class);
    viewCollect = view;
    // Butter Knife's debouncing listener ignores a click that comes right after another bound
    // click, before its reset runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The NBS enter/exit pair wraps the handler so the tracer times the click. It does not
        // change how the click is handled.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mPage'", TextView.class);
    target.mOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'mOriginalPrice'", TextView.class);
    // These views are bound only for clicks, so the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_goods_rigit, "method 'onViewClicked'");
    viewRightButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_purchase, "method 'onViewClicked'");
    viewPurchase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service, "method 'onViewClicked'");
    viewEvaluateService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_goods_left, "method 'onViewClicked'");
    viewLeftButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shopping, "method 'onViewClicked'");
    viewShopping = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_all_evaluate, "method 'onViewClicked'");
    viewAllEvaluate = view;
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
    ActivityCommodityActivity target = this.target;
    // A second call throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping references to its views after unbinding.
    target.mSales = null;
    target.mHave = null;
    target.mNum = null;
    target.mName = null;
    target.mPrice = null;
    target.mCollect = null;
    target.mPage = null;
    target.mOriginalPrice = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewRightButton.setOnClickListener(null);
    viewRightButton = null;
    viewPurchase.setOnClickListener(null);
    viewPurchase = null;
    viewEvaluateService.setOnClickListener(null);
    viewEvaluateService = null;
    viewLeftButton.setOnClickListener(null);
    viewLeftButton = null;
    viewShopping.setOnClickListener(null);
    viewShopping = null;
    viewAllEvaluate.setOnClickListener(null);
    viewAllEvaluate = null;
  }
}
