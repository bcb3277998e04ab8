package cn.ixlavia.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.WApi;
import cn.ixlavia.app.entity.UserInfoEntity;
import cn.ixlavia.app.utils.IntegralRecordUtil;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * J20: the daily sign-in, through the calls MyFragment's sign() makes, in its order:
 * WApi.userSign, then on success the local sign flag and IntegralRecordUtil.add(8, null).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class SignInTest {
    private String message;
    private String error;

    private void sign() {
        message = null;
        error = null;
        BaseApi.request(BaseApi.createApi(WApi.class).userSign(), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity commonEntity) {
                message = commonEntity.getMessage();
                ((UserInfoEntity) X.user().getUserInfo()).setIsSign(1);
                IntegralRecordUtil.add(8, null);
            }

            @Override
            public void onError(Throwable e) {
                error = e.getMessage();
            }
        });
        TestEnv.idle();
    }

    private static int points() {
        return ((Number) StubServer.db().find("users", 1).get("integral")).intValue();
    }

    /** The first sign-in of the day adds the sign-in points once; a second the same day is refused. */
    @Test
    public void signsInOnceADay() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");

        sign();
        assertEquals("签到成功，积分+5", message);
        assertEquals(1, ((UserInfoEntity) X.user().getUserInfo()).getIsSign());
        assertEquals(205, points());
        assertEquals(1, StubServer.db().where("integralRecords", "_userId", 1, "title", "每日签到").size());

        sign();
        assertNull(message);
        assertEquals("今天已经签到过了", error);
        assertEquals(205, points());
    }
}
