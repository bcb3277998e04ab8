package com.elvatra.mvpframework.presenter;

import android.app.Activity;
import android.content.Intent;

import com.elvatra.mvpframework.view.IBaseView;

/**
 * Presenter of one screen: holds its view while attached and the screen's Activity.
 */
public abstract class XBasePresenter<V extends IBaseView> {
    protected V mView;
    protected Activity mContext;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }

    public void setContext(Activity context) {
        this.mContext = context;
    }

    /**
     * Reads the screen's intent; called once the views and listeners exist.
     */
    public abstract void init(Intent intent);

    public void onDestroy() {

    }
}
