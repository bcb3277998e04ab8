/*
 * Builds three requests against Const.getHostUrl(). submitAdvice and submitUnbund POST form fields
 * through TokenRequestParams and hand the raw response to the caller's xUtils callback. aboutUs
 * uses plain RequestParams and lets XApi.getNew parse the result into AboutEntity.
 */
package com.elvatra.yimengyuan.model.factory;

import android.app.Activity;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.MyApp;
import com.elvatra.yimengyuan.base.TokenRequestParams;
import com.elvatra.yimengyuan.model.AboutEntity;
import com.elvatra.yimengyuan.model.UserEntity;
import com.yanyu.http.XApi;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AdviceFactory {

    public static void submitAdvice(Activity activity, String content, final Callback.CommonCallback back) {
        String url = Const.getHostUrl() + "index.php/App/Service/submitfeedback";
        TokenRequestParams params = new TokenRequestParams(url);
        params.addBodyParameter("content", content);
        x.http().post(params, back);
    }

    /**
     * Unlike the other two calls, this one attaches no token.
     */
    public static <T> void aboutUs(Activity activity, com.yanyu.http.Callback<T> back) {
        String url = Const.getHostUrl() + "index.php/App/Service/aboutme";
        RequestParams params = new RequestParams(url);
        XApi.getNew(params, 1, AboutEntity.class, back);
    }
    public static void submitUnbund(Activity activity, String content, final Callback.CommonCallback back) {
        String url = Const.getHostUrl() + "index.php/App/Login/unbundling";
        TokenRequestParams params = new TokenRequestParams(url);
        params.addBodyParameter("reason", content);
        // userid is sent only when a second user is stored; with none, the request goes out with
        // just the reason.
        UserEntity user_2 = MyApp.getInstance().getUser_2();
        if (user_2 != null) {
            params.addBodyParameter("userid", "" + user_2.uid);
        }
        x.http().post(params, back);
    }

}
