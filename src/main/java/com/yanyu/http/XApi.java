package com.yanyu.http;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Requests through xUtils that parse the reply by type: 0 XResult (data object), 1 XResultList
 * (data list), 2 XResultPage (data page) of the class given. Code 0 reaches onSuccess; code 5 (not
 * logged in) is shown as XResultNoData does and reaches only onFinished; any other code reaches
 * onError with the server's msg. The *New forms load a first page or a fresh result; they send
 * the same request.
 */
public class XApi {

    public static <T> void get(RequestParams params, int type, Class<?> clazz, Callback<T> callback) {
        x.http().get(params, new ParseCallback<T>(type, clazz, callback));
    }

    public static <T> void getNew(RequestParams params, int type, Class<?> clazz, Callback<T> callback) {
        get(params, type, clazz, callback);
    }

    public static <T> void post(RequestParams params, int type, Class<?> clazz, Callback<T> callback) {
        x.http().post(params, new ParseCallback<T>(type, clazz, callback));
    }

    public static <T> void postNew(RequestParams params, int type, Class<?> clazz, Callback<T> callback) {
        post(params, type, clazz, callback);
    }

    private static class ParseCallback<T> implements org.xutils.common.Callback.CommonCallback<String> {
        private final int type;
        private final Class<?> clazz;
        private final Callback<T> callback;

        ParseCallback(int type, Class<?> clazz, Callback<T> callback) {
            this.type = type;
            this.clazz = clazz;
            this.callback = callback;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(String result) {
            XResultNoData head = new XResultNoData(result, x.app());
            if (head.code == 0) {
                Object parsed = type == 1 ? XResultList.fromJson(result, clazz)
                        : type == 2 ? XResultPage.fromJson(result, clazz)
                        : XResult.fromJson(result, clazz);
                callback.onSuccess((T) parsed);
            } else if (head.code != 5) {
                callback.onError(head.msg, head.code, false);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            callback.onError(isOnCallback ? ex.getMessage() : "连接服务器失败", -1, isOnCallback);
        }

        @Override
        public void onCancelled(CancelledException cex) {
            callback.onCancelled(cex);
        }

        @Override
        public void onFinished() {
            callback.onFinished();
        }
    }
}
