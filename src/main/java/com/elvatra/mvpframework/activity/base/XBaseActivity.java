/*
 * Base activity that wires a layout, a presenter and the subclass hooks together in a fixed order
 * during creation. onCreate sets the layout, which triggers initView. It then creates or
 * substitutes a presenter, attaches this activity as its view and context, and calls initListener,
 * presenter init with the launch intent, and initData. The presenter is reattached on each resume,
 * re-initialised on new intents, and torn down and cleared in onDestroy; activity results go to
 * X.rx().
 */
package com.elvatra.mvpframework.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.presenter.XBasePresenter;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.IBaseView;

public abstract class XBaseActivity<T extends XBasePresenter> extends AppCompatActivity implements IBaseView {

    protected T mPresenter;
    protected Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        Class clazz = this.getClass();
        if (clazz.isAnnotationPresent(YContentView.class)) {
            // A YContentView annotation on the concrete class wins over getLayout(). Either way
            // the overridden setContentView calls initView, so initView runs before the presenter
            // exists.
            setContentView(((YContentView) clazz.getAnnotation(YContentView.class)).value());
        } else {
            setContentView(getLayout());
        }
        mPresenter = createPresenter();
        if (mPresenter == null) {
            // createPresenter may return null; a presenter with an empty init is substituted so
            // mPresenter stays non-null until onDestroy clears it.
            mPresenter = (T) new XBasePresenter() {
                @Override
                public void init(Intent intent) {

                }
            };
        }
        mPresenter.attachView(this);
        mPresenter.setContext(this);
        initListener();
        if (null != mPresenter && mPresenter instanceof XBasePresenter) {
            mPresenter.init(getIntent());
        }
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != mPresenter && mPresenter instanceof XBasePresenter) {
            // Hands the newly delivered intent to presenter init so the presenter sees the latest
            // launch data rather than the original intent.
            mPresenter.init(intent);
        }
    }

    protected int getLayout() {
        // Layout id used only when the class has no YContentView annotation.
        return 0;
    }

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract T createPresenter();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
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

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        X.rx().onActivityResult(requestCode,resultCode,data);
    }

    protected void exit() {
        ((XApplication)getApplication()).onTerminate();
    }
}
