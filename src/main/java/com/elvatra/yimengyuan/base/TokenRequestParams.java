/*
 * Request parameters that add the signed-in user's token and uid to each request built from them.
 * When MyApp has no user, neither is added. Both shorter constructors delegate to the
 * four-argument one, so every constructor runs this step.
 */
package com.elvatra.yimengyuan.base;

import com.elvatra.yimengyuan.MyApp;
import com.elvatra.yimengyuan.model.UserEntity;

import org.xutils.http.RequestParams;
import org.xutils.http.app.ParamsBuilder;

public class TokenRequestParams extends RequestParams {

    public TokenRequestParams() {
        this(null, null, null, null);
    }

    public TokenRequestParams(String uri) {
        this(uri, null, null, null);
    }

    public TokenRequestParams(String uri, ParamsBuilder builder, String[] signs, String[] cacheKeys) {
        super(uri, builder, signs, cacheKeys);
        UserEntity userEntity = MyApp.getInstance().getUser_2();
        if (userEntity != null) {
            addParameter("token", userEntity.token);
            // The numeric uid becomes a string by concatenation with "".
            addParameter("uid", "" + userEntity.uid);
        }
    }
}
