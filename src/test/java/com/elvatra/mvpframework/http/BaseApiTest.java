/*
 * Exercises BaseApi.request with Retrofit interfaces built by BaseApi.createApi. request() clears
 * next and error, then subscribes an ObserverPack that stores whichever of onNext or onError
 * fires. It then idles TestEnv so the reply has been delivered before the asserts. The tests cover
 * code 200 reaching onNext, other codes becoming an HttpException with the server's message, 401
 * signing the user out, and a missing network failing with code 999.
 */
package com.elvatra.mvpframework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.entity.UserInfoEntity;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.MD5;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** BaseApi's handling of the reply envelope and of failures before the server, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class BaseApiTest {
    /** Two routes as cn.ixlavia.app.Api and WApi declare them (those come in with all their entities). */
    interface UserApi {
        @FormUrlEncoded
        @POST("app/user/login")
        Observable<CommonEntity<UserInfoEntity>> login(@Field("deviceId") String deviceId, @Field("phone") String phone, @Field("password") String password);

        @GET("app/user/getUserInformation")
        Observable<CommonEntity<UserInfoEntity>> getUserInformation();
    }

    /**
     * Results of the latest request(); both are reset to null first, so a test can assert that the
     * other callback never fired.
     */
    private Object next;
    private Throwable error;

    @Before
    public void setUp() {
        TestEnv.init();
    }

    private void request(Observable<? extends CommonEntity> call) {
        next = null;
        error = null;
        // The unchecked cast lets observables of any CommonEntity subtype go through this one
        // request method.
        BaseApi.request((Observable<CommonEntity>) call, new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity value) {
                next = value;
            }

            @Override
            public void onError(Throwable e) {
                error = e;
            }
        });
        // Runs pending work so that the observer has already been called when request returns.
        TestEnv.idle();
    }

    private UserApi api() {
        return BaseApi.createApi(UserApi.class);
    }

    @Test
    public void code200ReachesOnNextAnyOtherCodeOnErrorWithTheServersMessage() {
        // The password is sent as MD5.md5 of the plain text.
        request(api().login("device", "13800000001", MD5.md5("123456")));
        assertNull(error);
        UserInfoEntity user = ((CommonEntity<UserInfoEntity>) next).getData();
        assertEquals("1", user.getId());
        assertFalse(user.getToken().isEmpty());

        request(api().login("device", "13800000001", MD5.md5("wrong1")));
        assertNull(next);
        assertEquals("密码错误", error.getMessage());
        // Only the difference from REQUEST_OK is asserted, not the exact code.
        assertTrue(((HttpException) error).getCode() != BaseApi.REQUEST_OK);
    }

    @Test
    public void code401LogsTheUserOut() {
        TestEnv.login("13800000001", "123456");
        // Overwriting the token makes the next authenticated call come back with REQUEST_NO_AUTH
        // while the user still counts as logged in.
        X.user().getUserInfo().setToken("stale");
        assertTrue(X.user().isLogin());

        request(api().getUserInformation());
        assertEquals(BaseApi.REQUEST_NO_AUTH, ((HttpException) error).getCode());
        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(X.user().isLogin());
    }

    /** The profile reply carries no token: storing it for the same user keeps the login's token, so later calls stay signed in. */
    @Test
    public void profileWithoutTokenKeepsTheLoginToken() {
        TestEnv.login("13800000001", "123456");
        String token = X.user().getUserInfo().getToken();

        request(api().getUserInformation());
        UserInfoEntity profile = ((CommonEntity<UserInfoEntity>) next).getData();
        assertNull(profile.getToken());
        X.user().setUserInfo(profile);
        assertEquals(token, X.user().getUserInfo().getToken());

        request(api().getUserInformation());
        assertNull(error);
    }

    @Test
    public void offlineFailsBeforeSendingWithCode999() {
        ConnectivityManager cm = (ConnectivityManager) X.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes BaseApi see no connection before anything is
        // sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        request(api().login("device", "13800000001", MD5.md5("123456")));
        // Code 999 and the no_network_connection text show that the failure came from the
        // connectivity check rather than from a server reply.
        assertEquals(999, ((HttpException) error).getCode());
        assertEquals(X.app().getString(R.string.no_network_connection), error.getMessage());
    }
}
