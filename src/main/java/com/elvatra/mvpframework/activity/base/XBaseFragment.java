/*
 * Base fragment that builds a presenter in onCreate, inflates and binds its view in onCreateView,
 * then runs presenter init and initData in onActivityCreated. This order makes initView and
 * initListener run before initData. The layout comes from a YContentView annotation or
 * getContentView(), and views are bound with ButterKnife. onDestroy releases the binding and
 * detaches the presenter. Lifecycle steps are bracketed by NBSFragmentSession and NBSTraceEngine
 * calls keyed by the concrete class name, and activity results are forwarded to X.rx().
 */
package com.elvatra.mvpframework.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.presenter.XBasePresenter;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.IBaseView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.analytics.MobclickAgent;

public abstract class XBaseFragment<T extends XBasePresenter> extends Fragment implements IBaseView {
    protected T mPresenter;
    protected View mView;
    protected Activity mContext;
    private Unbinder mUnbinder;
    public NBSTraceUnit _nbs_trace;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other Context throws
        // ClassCastException here.
        mContext = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter == null) {
            // A null from createPresenter is replaced by a presenter with an empty init, so
            // mPresenter is non-null from here on.
            mPresenter = (T) new XBasePresenter() {
                @Override
                public void init(Intent intent) {

                }
            };
        }
        mPresenter.attachView(this);
        // mContext is normally set by onAttach; getActivity() covers the case where it is still
        // null before the presenter receives it.
        if(mContext==null){
            mContext = getActivity();
        }
        mPresenter.setContext(mContext);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

	/**
	 * 初始化fragment布局,可重写
	 */
	public int getContentView() {
		// Layout id used only when the class has no YContentView annotation.
		return 0;
	}
	public <K extends View> K findViewById(int id){
		// Searches inside the inflated root, so it can find views only after onCreateView has set
		// mView.
		return mView.findViewById(id);
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), XBaseFragment.class.getName(),container);
        if(mContext==null){
            mContext = getActivity();
        }
        Class clazz = this.getClass();
        if (clazz.isAnnotationPresent(YContentView.class)) {
            YContentView annotation = (YContentView) clazz.getAnnotation(YContentView.class);
            mView = LayoutInflater.from(mContext).inflate(annotation.value(), container, false);
        } else {
            mView = LayoutInflater.from(mContext).inflate(getContentView(), container, false);
        }
		// The Unbinder is kept so onDestroy can release the bound views.
		mUnbinder = ButterKnife.bind(this,mView);
        try{
			// A failure in initView or initListener is reported through MobclickAgent and printed.
			// The view is still returned, so the fragment shows with whatever setup completed.
			initView(mView, savedInstanceState);
			initListener();
		}catch (Exception e){
		    MobclickAgent.reportError(X.app(),e);
		    e.printStackTrace();
        }

		View _fragmentView = mView;
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
				XBaseFragment.class.getName());
		return _fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != mPresenter && mPresenter instanceof XBasePresenter) {
            // Presenter init receives the host activity's intent, not fragment arguments, and runs
            // here once the activity exists; initData follows it.
            mPresenter.init(getActivity().getIntent());
        }
        initData();
    }

    @Override
    public void onError(Throwable ex) {

    }

    @Override
    public void showLoading(long total, long current) {

    }

    @Override
    public void onFinished() {

    }

    protected abstract void initView(View mView, Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract T createPresenter();

    @Override
    public void onPause() {
        // Session calls keyed by the concrete class name bracket each superclass lifecycle call.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),
                        isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
				XBaseFragment.class.getName());

		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
				XBaseFragment.class.getName());
    }

    @Override
    public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(
                getClass().getName(), XBaseFragment.class.getName());

		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(),
				XBaseFragment.class.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
		if(mUnbinder!=null){
			mUnbinder.unbind();
		}
        // Unlike the activity base, mPresenter is not cleared after detaching.
        mPresenter.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to X.rx(), then logs the request code and intent.
        X.rx().onActivityResult(requestCode,resultCode,data);
        Log.i("拍照","00000  "+requestCode+"  data--"+data);
    }
}
