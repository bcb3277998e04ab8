package com.elvatra.mvpframework.http;

import com.elvatra.mvpframework.utils.XToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer with empty defaults; an error not handled by the caller is shown as a toast.
 */
public class ObserverPack<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {
        XToastUtil.showToast(e.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
