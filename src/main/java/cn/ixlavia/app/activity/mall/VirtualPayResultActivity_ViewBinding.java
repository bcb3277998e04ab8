/*
 * Binds one button in a VirtualPayResultActivity to the activity's onViewClicked handler and
 * releases that binding in unbind. The one-argument constructor searches the window's decor view.
 * The two-argument constructor finds the required view, keeps it so unbind can detach its
 * listener, and routes clicks through a debouncing listener wrapped in instrumentation enter and
 * exit calls.
 */
package cn.ixlavia.app.activity.mall;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixlavia.app.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class VirtualPayResultActivity_ViewBinding implements Unbinder {
    private VirtualPayResultActivity target;

    private View btnLookAnewOrder;

    public VirtualPayResultActivity_ViewBinding(VirtualPayResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VirtualPayResultActivity_ViewBinding(final VirtualPayResultActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_look_anew_order, "method 'onViewClicked'");
        btnLookAnewOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                NBSActionInstrumentation.onClickEventEnter(clickedView, this);
                target.onViewClicked(clickedView);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener also drops the anonymous listener's captured reference to the
        // activity.
        btnLookAnewOrder.setOnClickListener(null);
        btnLookAnewOrder = null;
    }
}
