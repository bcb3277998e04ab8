/*
 * Binds SearchActivity's et_search, rb_btn_price and rb_btn_sales fields. It routes clicks on the
 * two checkboxes, ic_back, tv_search and rb_btn_synthesize to onViewClicked through debouncing
 * listeners wrapped in NBS click tracing. Each view is looked up under the given source view, or
 * under the window's decor view with the one-argument constructor. The clickable views are kept in
 * fields so unbind can remove their listeners. unbind also sets the activity's three bound fields
 * to null and throws IllegalStateException on a second call.
 */
package cn.ixlavia.app.activity.mall;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixlavia.app.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View view7f09040a;

  private View view7f0902ac;

  private View view7f0901a3;

  private View view7f0902ae;

  private View view7f0902ad;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if et_search is missing or is not an EditText; the string names
    // the field in that error.
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearch'", EditText.class);
    // One lookup serves two roles: castView checks that the view is a CheckBox before it is stored
    // as mCbPrice, and the same view becomes a click target.
    view = Utils.findRequiredView(source, R.id.rb_btn_price, "field 'mCbPrice' and method 'onViewClicked'");
    target.mCbPrice = Utils.castView(view, R.id.rb_btn_price, "field 'mCbPrice'", CheckBox.class);
    view7f0902ac = view;
    // The debouncing base class drops rapid repeat clicks before doClick runs, so one tap leads to
    // one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The NBS enter and exit calls bracket the activity's handler for click tracing.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
        
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_btn_sales, "field 'mCbSales' and method 'onViewClicked'");
    // Same pattern as the price box: mCbSales must be a CheckBox, and it is also a click target.
    target.mCbSales = Utils.castView(view, R.id.rb_btn_sales, "field 'mCbSales'", CheckBox.class);
    view7f0902ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
        
      }
    });
    // ic_back is only a click target, so it is stored in a view field for unbind and not on the
    // activity.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'onViewClicked'");
    view7f0901a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
        
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    view7f09040a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
        
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_btn_synthesize, "method 'onViewClicked'");
    view7f0902ae = view;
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
    SearchActivity target = this.target;
    // Guards against a second unbind; the first call clears target, so a repeat throws here before
    // touching the view fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds its bound views.
    target.mSearch = null;
    target.mCbPrice = null;
    target.mCbSales = null;

    // Removing each listener stops clicks on a view that is still shown from calling into the
    // unbound activity.
    view7f0902ac.setOnClickListener(null);
    view7f0902ac = null;
    view7f0902ad.setOnClickListener(null);
    view7f0902ad = null;
    view7f0901a3.setOnClickListener(null);
    view7f0901a3 = null;
    view7f09040a.setOnClickListener(null);
    view7f09040a = null;
    view7f0902ae.setOnClickListener(null);
    view7f0902ae = null;
  }
}
