/*
 * Wires the bound views of VirtualDetailsActivity. It fills the five annotated fields and attaches
 * a click listener to each of seven clickable ids, and each listener forwards to
 * target.onViewClicked between the NBS click enter and exit calls. The listeners extend
 * DebouncingOnClickListener, so a second tap that arrives before the first is re-enabled is
 * dropped. unbind reverses this by clearing the fields and the listeners; it may run once, and a
 * second call throws.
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

/**
 * 商品详情
 */
public class VirtualDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set to null by unbind, which is how a repeated unbind is detected.
     */
    private VirtualDetailsActivity target;
    /**
     * Each view field keeps one clickable view so that unbind can remove its listener.
     */
    private View view7f09038c;
    private View view7f0902cf;
    private View view7f0901dc;
    private View view7f09009a;
    private View view7f09040e;
    private View view7f090415;
    private View view7f090200;

    /**
     * Searches from the window decor view, so the activity's content view must already be set when
     * this runs.
     */
    public VirtualDetailsActivity_ViewBinding(VirtualDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VirtualDetailsActivity_ViewBinding(final VirtualDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, naming the field in the message,
        // when the id is missing or the view has another type.
        target.mNum = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_number, "field 'mNum'", TextView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
        target.mPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPrice'", TextView.class);
        // tv_collect is looked up once and used twice: it is cast to CheckBox for mCollect and
        // kept as a click target.
        view = Utils.findRequiredView(source, R.id.tv_collect, "field 'mCollect' and method 'onViewClicked'");
        target.mCollect = Utils.castView(view, R.id.tv_collect, "field 'mCollect'", CheckBox.class);
        view7f09038c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.mOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'mOriginalPrice'", TextView.class);
        view7f0901dc = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view7f0901dc.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view7f09009a = Utils.findRequiredView(source, R.id.bt_goods_rigit, "method 'onViewClicked'");
        view7f09009a.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view7f09040e = Utils.findRequiredView(source, R.id.tv_service, "method 'onViewClicked'");
        view7f09040e.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view7f090200 = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
        view7f090200.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view7f090415 = Utils.findRequiredView(source, R.id.tv_shopping, "method 'onViewClicked'");
        view7f090415.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view7f0902cf = Utils.findRequiredView(source, R.id.rl_all_evaluate, "method 'onViewClicked'");
        view7f0902cf.setOnClickListener(new DebouncingOnClickListener() {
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
        VirtualDetailsActivity target = this.target;
        // A second call fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNum = null;
        target.mName = null;
        target.mPrice = null;
        target.mCollect = null;
        target.mOriginalPrice = null;

        // Listeners are cleared before the references are dropped, so the views no longer hold
        // anonymous listeners pointing at the activity.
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
        view7f090415.setOnClickListener(null);
        view7f090415 = null;
        view7f0902cf.setOnClickListener(null);
        view7f0902cf = null;
    }
}
