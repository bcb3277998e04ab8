package com.elvatra.mvpframework.view;

/**
 * What a presenter may report to its screen.
 */
public interface IBaseView {
    void onError(Throwable ex);

    void showLoading(long total, long current);

    void onFinished();
}
