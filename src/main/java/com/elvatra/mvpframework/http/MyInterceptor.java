/*
 * Checks for a network connection and adds an authorization header built from the current user's
 * token to each request it intercepts.
 */
package com.elvatra.mvpframework.http;

import android.text.TextUtils;

import com.elvatra.mvpframework.R;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.XNetworkUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MyInterceptor implements Interceptor {
    public final static String authorizationKey = "authorization";


    /**
     * Stores "Bearer " plus the token in preferences under the header name; intercept does not
     * read this value and takes the token from the current user's info.
     */
    public static void updateAuthorization(String data){
        X.prefer().setString(authorizationKey, "Bearer " + data);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // With no connection, the request is stopped with an HttpException of code 999 before it
        // reaches the network.
        if (!XNetworkUtil.isNetworkConnected(X.app())) {
            throw new HttpException(999, X.app().getString(R.string.no_network_connection));
        }
        String token = X.user().getUserInfo().getToken();
        if(!TextUtils.isEmpty(token)){
            token = "Bearer " + token;
            LogUtil.d(authorizationKey + " header set");
        }else {
            token = "";
        }
        // The header is always added, with an empty value when there is no token; a token "abc" is
        // sent as "Bearer abc".
        Request request = original.newBuilder()
                .method(original.method(), original.body())
                .addHeader(authorizationKey, token)
                .build();
        return chain.proceed(request);
    }

}
