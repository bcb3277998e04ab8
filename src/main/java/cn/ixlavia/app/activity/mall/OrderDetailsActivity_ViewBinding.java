/*
 * Looks up the order-details screen's views in a source view, stores them into the activity's
 * fields, and sends clicks on four of them to the activity's single onViewClicked handler. The
 * one-argument constructor passes the window's decor view as the source, and the two-argument
 * constructor does all the work. Each required lookup fails at once if the view is missing or has
 * a different type, so the layout must contain every listed ID. unbind may run once after
 * construction: it nulls every field it set and detaches the four click listeners.
 */
package cn.ixlavia.app.activity.mall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixlavia.app.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released and makes a second
   * unbind throw.
   */
  private OrderDetailsActivity target;

  /**
   * Each of these four View fields holds a clickable view so unbind can remove its listener; they
   * are set only in the two-argument constructor.
   */
  private View view2131296686;

  private View view2131296455;

  private View view2131296458;

  private View view2131296444;

  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // The decor view is the root of the activity's window, so the lookups search every view the
    // activity has set as its content.
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found, cast into the target field, kept in a
    // field for unbind, then given a listener.
    View view;
    target.mFreight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'mFreight'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    target.mTel = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTel'", TextView.class);
    target.mOrderType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mOrderType'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddress'", TextView.class);
    target.mExpressNumber = Utils.findRequiredViewAsType(source, R.id.tv_expressnumber, "field 'mExpressNumber'", TextView.class);
    // The description string goes into the error raised when the view is missing, naming both the
    // field and the handler that depend on it.
    view = Utils.findRequiredView(source, R.id.btn_left_back, "field 'mLeft' and method 'onViewClicked'");
    target.mLeft = Utils.castView(view, R.id.btn_left_back, "field 'mLeft'", TextView.class);
    view2131296686 = view;
    // The debouncing listener ignores repeat clicks until the main looper has run once after the
    // first click, so a fast double tap makes only one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The enter and exit calls around the handler let the NBS instrumentation record the click
        // as an action.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        // All four listeners call the same method with the clicked view, so the activity must tell
        // the views apart by their IDs.
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'mRgithouter' and method 'onViewClicked'");
    target.mRgithouter = Utils.castView(view, R.id.btn_left, "field 'mRgithouter'", TextView.class);
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rigth_pink, "field 'mRigth' and method 'onViewClicked'");
    target.mRigth = Utils.castView(view, R.id.btn_rigth_pink, "field 'mRigth'", TextView.class);
    view2131296458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The view is bound as a TextView, so the cast succeeds for any TextView subclass, such as an
    // EditText.
    target.mRemark = Utils.findRequiredViewAsType(source, R.id.ed_message, "field 'mRemark'", TextView.class);
    // Here the clickable view is the row layout itself rather than a text view, so it is cast to
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_expressnumber, "field 'mLlexpressnumber' and method 'onViewClicked'");
    target.mLlexpressnumber = Utils.castView(view, R.id.ll_expressnumber, "field 'mLlexpressnumber'", LinearLayout.class);
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mNumberNo = Utils.findRequiredViewAsType(source, R.id.tv_numberno, "field 'mNumberNo'", TextView.class);
    target.mPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'mPayType'", TextView.class);
    target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTotalPrice'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPrice'", TextView.class);
    target.mLlDeliver = Utils.findRequiredViewAsType(source, R.id.ll_deliver, "field 'mLlDeliver'", LinearLayout.class);
    target.mDeliver = Utils.findRequiredViewAsType(source, R.id.tv_deliver, "field 'mDeliver'", TextView.class);
    target.mLlRmark = Utils.findRequiredViewAsType(source, R.id.ll_rmark, "field 'mLlRmark'", LinearLayout.class);
    target.mLlplaceOrder = Utils.findRequiredViewAsType(source, R.id.ll_place_order, "field 'mLlplaceOrder'", LinearLayout.class);
    target.mPlaceOrder = Utils.findRequiredViewAsType(source, R.id.tv_place_order, "field 'mPlaceOrder'", TextView.class);
    target.mRlTopBg = Utils.findRequiredViewAsType(source, R.id.rl_top_bg, "field 'mRlTopBg'", RelativeLayout.class);
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
    target.mRlAllPrcie = Utils.findRequiredViewAsType(source, R.id.rl_all_pirce, "field 'mRlAllPrcie'", RelativeLayout.class);
    target.mRlType = Utils.findRequiredViewAsType(source, R.id.rl_pay_type, "field 'mRlType'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OrderDetailsActivity target = this.target;
    // Checking target and then nulling it makes unbind one-shot: a second call throws instead of
    // touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views of the old layout, so those
    // views can be garbage collected along with the layout.
    target.mFreight = null;
    target.mName = null;
    target.mTel = null;
    target.mOrderType = null;
    target.mAddress = null;
    target.mExpressNumber = null;
    target.mLeft = null;
    target.mRgithouter = null;
    target.mRigth = null;
    target.mRemark = null;
    target.mLlexpressnumber = null;
    target.mNumberNo = null;
    target.mPayType = null;
    target.mTotalPrice = null;
    target.mPrice = null;
    target.mLlDeliver = null;
    target.mDeliver = null;
    target.mLlRmark = null;
    target.mLlplaceOrder = null;
    target.mPlaceOrder = null;
    target.mRlTopBg = null;
    target.mIvType = null;
    target.mRlAllPrcie = null;
    target.mRlType = null;

    // Removing each listener cuts the link from the view back to the listener, which holds the
    // target captured in the constructor.
    view2131296686.setOnClickListener(null);
    view2131296686 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
    view2131296458.setOnClickListener(null);
    view2131296458 = null;
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
  }
}
