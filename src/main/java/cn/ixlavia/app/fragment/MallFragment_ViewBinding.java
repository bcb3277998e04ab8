/*
 * Connects MallFragment's view fields to views found under a root view and sends clicks on eleven
 * of those views to the fragment's one onViewClicked handler. The constructor does every lookup
 * and listener setup in one pass. unbind undoes it: it nulls the fragment's fields, removes each
 * listener and drops the kept view references. Every click passes through a debouncing listener
 * and is wrapped in enter and exit instrumentation calls before it reaches the fragment. unbind
 * works only once; a second call throws.
 */
package cn.ixlavia.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixlavia.app.R;
import cn.ixlavia.app.widget.RoundImageView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.ms.banner.Banner;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MallFragment_ViewBinding implements Unbinder {

    /**
     * Fragment whose fields are filled in; unbind sets it to null, and that null is how a repeated
     * unbind is detected.
     */
    private MallFragment target;

    /**
     * Views with a click listener are kept here so unbind can detach each listener; the last six
     * have no matching fragment field, so these are their only references.
     */
    private View mMoreView;
    private View mImageTopView;
    private View mImageBottomView;
    private View mImageLeftView;
    private View mImageRightView;
    private View mSetmealView;
    private View mSpellGroupView;
    private View mCartView;
    private View mCourseView;
    private View mQuestionView;
    private View mDynamicView;

    /**
     * Every lookup is required: if the layout under source lacks an id or holds the wrong view
     * type, the lookup throws, and the message uses the quoted description to name the field, so
     * the layout must contain all of these ids.
     */
    public MallFragment_ViewBinding(final MallFragment target, View source) {
        this.target = target;

        // Scratch variable reused for each click-bound view before it is saved in its own field.
        View view;
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mTopBg = Utils.findRequiredView(source, R.id.top_bg, "field 'mTopBg'");
        target.mVdot = Utils.findRequiredViewAsType(source, R.id.v_dot_message, "field 'mVdot'", ImageView.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        target.mDynamic = Utils.findRequiredViewAsType(source, R.id.iv_dynamic, "field 'mDynamic'", ImageView.class);
        target.mTvDynamic = Utils.findRequiredViewAsType(source, R.id.tv_dynamic, "field 'mTvDynamic'", TextView.class);
        // The description names both the field and the method, so a missing view is reported for
        // both uses.
        view = Utils.findRequiredView(source, R.id.btn_shop_more, "field 'mMore' and method 'onViewClicked'");
        target.mMore = Utils.castView(view, R.id.btn_shop_more, "field 'mMore'", LinearLayout.class);
        mMoreView = view;
        // The debouncing listener drops a click that comes right after another debounced click
        // before the main thread re-enables clicks, so a quick double tap calls onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Enter and exit bracket the handler call, so the instrumentation measures only
                // the fragment's own click work.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Every listener passes the clicked view through, so onViewClicked must tell the
                // sources apart by the view's id.
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        // Each of the four RoundImageView images is bound as a field and also as a click source,
        // following the same pattern as mMore.
        view = Utils.findRequiredView(source, R.id.iv_shop_diamonds_top, "field 'mImageTop' and method 'onViewClicked'");
        target.mImageTop = Utils.castView(view, R.id.iv_shop_diamonds_top, "field 'mImageTop'", RoundImageView.class);
        mImageTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_shop_diamonds_bottom, "field 'mImageBottom' and method 'onViewClicked'");
        target.mImageBottom = Utils.castView(view, R.id.iv_shop_diamonds_bottom, "field 'mImageBottom'", RoundImageView.class);
        mImageBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_shop_diamonds_left, "field 'mImageLfet' and method 'onViewClicked'");
        target.mImageLfet = Utils.castView(view, R.id.iv_shop_diamonds_left, "field 'mImageLfet'", RoundImageView.class);
        mImageLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_shop_diamonds_right, "field 'mImageRight' and method 'onViewClicked'");
        target.mImageRight = Utils.castView(view, R.id.iv_shop_diamonds_right, "field 'mImageRight'", RoundImageView.class);
        mImageRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // These views are bound as fields only and get no listener.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
        target.mTop = Utils.findRequiredViewAsType(source, R.id.tv_shop_diamonds_top, "field 'mTop'", TextView.class);
        target.mLeft = Utils.findRequiredViewAsType(source, R.id.tv_shop_diamonds_left, "field 'mLeft'", TextView.class);
        target.mRight = Utils.findRequiredViewAsType(source, R.id.tv_shop_diamonds_right, "field 'mRight'", TextView.class);
        target.mBottom = Utils.findRequiredViewAsType(source, R.id.tv_shop_diamonds_bottom, "field 'mBottom'", TextView.class);
        target.realOne = Utils.findRequiredViewAsType(source, R.id.real_one, "field 'realOne'", RelativeLayout.class);
        target.realTwo = Utils.findRequiredViewAsType(source, R.id.real_two, "field 'realTwo'", RelativeLayout.class);
        target.llOne = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'llOne'", LinearLayout.class);
        // From here on, views are bound only for clicks, with no fragment field; only the saved
        // reference lets unbind reach them.
        view = Utils.findRequiredView(source, R.id.btn_shop_setmeal, "method 'onViewClicked'");
        mSetmealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_shop_spell_group, "method 'onViewClicked'");
        mSpellGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_shopping_cart, "method 'onViewClicked'");
        mCartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_shop_course, "method 'onViewClicked'");
        mCourseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_shop_question, "method 'onViewClicked'");
        mQuestionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_shop_dynamic, "method 'onViewClicked'");
        mDynamicView = view;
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
        // target is copied to a local before the check so the field can be cleared first while the
        // fragment's fields are still reachable.
        MallFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields stops the fragment from holding views after the
        // binding is released.
        target.mRefreshLayout = null;
        target.mTopBg = null;
        target.mVdot = null;
        target.mBanner = null;
        target.mDynamic = null;
        target.mTvDynamic = null;
        target.mMore = null;
        target.mRecyclerView = null;
        target.mImageTop = null;
        target.mImageBottom = null;
        target.mImageLfet = null;
        target.mImageRight = null;
        target.mScrollView = null;
        target.mTop = null;
        target.mLeft = null;
        target.mRight = null;
        target.mBottom = null;
        target.realOne = null;
        target.realTwo = null;
        target.llOne = null;

        // Each anonymous listener captures the fragment, so removing it breaks the link from the
        // view back to the fragment; a second unbind never gets here because of the earlier throw.
        mMoreView.setOnClickListener(null);
        mMoreView = null;
        mImageTopView.setOnClickListener(null);
        mImageTopView = null;
        mImageBottomView.setOnClickListener(null);
        mImageBottomView = null;
        mImageLeftView.setOnClickListener(null);
        mImageLeftView = null;
        mImageRightView.setOnClickListener(null);
        mImageRightView = null;
        mSetmealView.setOnClickListener(null);
        mSetmealView = null;
        mSpellGroupView.setOnClickListener(null);
        mSpellGroupView = null;
        mCartView.setOnClickListener(null);
        mCartView = null;
        mCourseView.setOnClickListener(null);
        mCourseView = null;
        mQuestionView.setOnClickListener(null);
        mQuestionView = null;
        mDynamicView.setOnClickListener(null);
        mDynamicView = null;
    }
}
