/*
 * Wraps each fragment lifecycle step in NBS trace begin/end calls and reports page start and end
 * to Umeng on resume and pause. When the inflated view contains a toolbar, its setup depends on
 * getStatusBar and getTitle, which subclasses override. If the fragment occupies the status bar,
 * the toolbar's parent is pushed below the bar and the title goes on the toolbar. Otherwise the
 * title goes to the host activity and the toolbar becomes its action bar.
 */
package cn.ixlavia.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.ixlavia.app.R;

import com.elvatra.mvpframework.activity.base.XBaseFragment;
import com.elvatra.mvpframework.presenter.XBasePresenter;
import com.elvatra.mvpframework.utils.SystemBarTintManager;
import com.elvatra.mvpframework.view.Toolbar;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment base that adds tracing and page analytics around the lifecycle and sets up an optional
 * toolbar. Its fragments extend it without a type argument, so it passes one to XBaseFragment itself:
 * a raw supertype would erase the generic findViewById they assign to typed fields.
 */
public abstract class BaseFragment extends XBaseFragment<XBasePresenter> {


    protected Toolbar toolbar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());

        super.onCreate(savedInstanceState);

        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "cn.ixlavia.app.base.BaseFragment", container);

        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // The view is used without a null check, so super.onCreateView must return a view.
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            setHasOptionsMenu(true);
            // The parent's top padding is set to the status bar height from SystemBarTintManager
            // and its other paddings are reset to zero, so the toolbar sits just below the bar.
            View parent = (View) toolbar.getParent();
            SystemBarTintManager mTintManager = new SystemBarTintManager(getActivity());
            if (getStatusBar()) {
                if (getTitle() != null) {
                    toolbar.setTitle(getTitle());
                }
                parent.setPadding(0, mTintManager.getConfig().getStatusBarHeight(), 0, 0);
            }else{
                if (getTitle() != null) {
                    getActivity().setTitle(getTitle());
                }
                ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
            }
        }

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "cn.ixlavia.app.base.BaseFragment");


        return view;
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "cn.ixlavia.app.base.BaseFragment");

        super.onStart();

        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "cn.ixlavia.app.base.BaseFragment");

    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "cn.ixlavia.app.base.BaseFragment");

        super.onResume();

        // The page is named by the concrete class, so each subclass is tracked as its own page,
        // and this start pairs with onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getName());

        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "cn.ixlavia.app.base.BaseFragment");

    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());

        super.onPause();

        // Ends the page started in onResume under the same class name.
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onDestroy() {


        super.onDestroy();

    }


    @Override
    protected XBasePresenter createPresenter() {
        // By default there is no presenter; subclasses override this method to supply one.
        return null;
    }

    /**
     * 是否占用状态栏
     */
    protected boolean getStatusBar() {
        // Default true, which places the title on the toolbar and pads the toolbar's parent below
        // the status bar.
        return true;
    }

    /**
     * 标题栏标题
     */
    public String getTitle() {
        // A null title leaves both the toolbar title and the activity title unchanged.
        return null;
    }
}
