package com.yanyu.http;

/**
 * Result of an XApi request: onSuccess gets the parsed reply of code 0, onError the server's msg
 * and code (or -1 when the request failed), and onFinished always comes last.
 */
public interface Callback<T> {
    void onSuccess(T t);

    void onError(String msg, int code, boolean isOnCallback);

    void onCancelled(org.xutils.common.Callback.CancelledException cex);

    void onFinished();
}
