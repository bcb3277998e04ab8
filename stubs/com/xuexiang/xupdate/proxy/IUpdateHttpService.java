package com.xuexiang.xupdate.proxy;

import java.util.Map;

/**
 * Stand-in for XUpdate (not served): the HTTP client an update check goes through; the app hands
 * in its own. The callback may be called on any thread.
 */
public interface IUpdateHttpService {

    void asyncGet(String url, Map<String, Object> params, Callback callBack);

    void asyncPost(String url, Map<String, Object> params, Callback callBack);

    interface Callback {

        /**
         * @param result the response body: the update JSON
         */
        void onSuccess(String result);

        void onError(Throwable error);
    }
}
