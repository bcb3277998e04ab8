/*
 * Binds the details screen's views to fields of the target activity and routes their clicks to it.
 * The constructor looks up each view under a root view, casts the ones held in fields to their
 * declared types, and gives nine views a debouncing click listener. Each listener calls the
 * target's single onViewClicked between an instrumentation enter and exit call. The clicked views
 * are also kept here so that unbind can later detach their listeners and drop every reference to
 * the activity; unbind works once, and a second call throws.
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

public class AdvertisingDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value here is what unbind uses to
     * detect that the bindings were already cleared.
     */
    private AdvertisingDetailsActivity target;

    /**
     * These nine fields hold the views that received a click listener, one field per listener, so
     * that unbind can remove each listener; each is assigned exactly once in the constructor.
     */
    private View view7f09038c;
    private View view7f0901dc;
    private View view7f09009a;
    private View view7f0902cf;
    private View view7f090200;
    private View view7f09040e;
    private View view7f090099;
    private View view7f090415;
    private View view7f09009b;

    /**
     * Uses the window's decor view as the search root, so every bound id must already be in the
     * activity's window; call it only after the content view has been set.
     */
    public AdvertisingDetailsActivity_ViewBinding(AdvertisingDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The target is captured by each anonymous listener below, so the activity stays reachable
     * through its views until unbind detaches them.
     */
    public AdvertisingDetailsActivity_ViewBinding(final AdvertisingDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent under source, and castView throws if the
        // view found is not of the requested class; the description string only feeds those error
        // messages.
        view = Utils.findRequiredView(source, R.id.tv_evaluate_number, "field 'mNum'");
        target.mNum = Utils.castView(view, R.id.tv_evaluate_number, "field 'mNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'mName'");
        target.mName = Utils.castView(view, R.id.tv_name, "field 'mName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_price, "field 'mPrice'");
        target.mPrice = Utils.castView(view, R.id.tv_price, "field 'mPrice'", TextView.class);
        // tv_collect is both a field and a click target, so the same view is cast to CheckBox for
        // the field and then stored for later listener removal.
        view = Utils.findRequiredView(source, R.id.tv_collect, "field 'mCollect' and method 'onViewClicked'");
        target.mCollect = Utils.castView(view, R.id.tv_collect, "field 'mCollect'", CheckBox.class);
        view7f09038c = view;
        // The debouncing listener drops a repeated click that arrives before it has re-armed, so a
        // fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_original_price, "field 'mOriginalPrice'");
        target.mOriginalPrice = Utils.castView(view, R.id.tv_original_price, "field 'mOriginalPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_sales, "field 'mSales'");
        target.mSales = Utils.castView(view, R.id.tv_sales, "field 'mSales'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_page, "field 'mPage'");
        target.mPage = Utils.castView(view, R.id.tv_page, "field 'mPage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_have, "field 'mHave'");
        target.mHave = Utils.castView(view, R.id.tv_have, "field 'mHave'", TextView.class);

        // From here on, views are bound only for clicks and get no field; every listener calls the
        // same onViewClicked, which has to tell them apart by the clicked view's id.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view7f0901dc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        view = Utils.findRequiredView(source, R.id.bt_goods_rigit, "method 'onViewClicked'");
        view7f09009a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_all_evaluate, "method 'onViewClicked'");
        view7f0902cf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
        view7f090200 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_service, "method 'onViewClicked'");
        view7f09040e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        view = Utils.findRequiredView(source, R.id.bt_goods_left, "method 'onViewClicked'");
        view7f090099 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_shopping, "method 'onViewClicked'");
        view7f090415 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // bt_purchase is bound for clicks here like the others, so the target's onViewClicked
        // receives its id too.
        view = Utils.findRequiredView(source, R.id.bt_purchase, "method 'onViewClicked'");
        view7f09009b = view;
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
        AdvertisingDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNum = null;
        target.mName = null;
        target.mPrice = null;
        target.mCollect = null;
        target.mOriginalPrice = null;
        target.mSales = null;
        target.mPage = null;
        target.mHave = null;

        // Each listener is detached before its view reference is dropped; since the listeners
        // capture the target, this releases the activity from views that may outlive it.
        view7f09038c.setOnClickListener(null);
        view7f09038c = null;
        view7f0901dc.setOnClickListener(null);
        view7f0901dc = null;
        view7f09009a.setOnClickListener(null);
        view7f09009a = null;
        view7f0902cf.setOnClickListener(null);
        view7f0902cf = null;
        view7f090200.setOnClickListener(null);
        view7f090200 = null;
        view7f09040e.setOnClickListener(null);
        view7f09040e = null;
        view7f090099.setOnClickListener(null);
        view7f090099 = null;
        view7f090415.setOnClickListener(null);
        view7f090415 = null;
        view7f09009b.setOnClickListener(null);
        view7f09009b = null;
    }
}
