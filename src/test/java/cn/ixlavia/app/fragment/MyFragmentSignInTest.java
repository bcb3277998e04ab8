package cn.ixlavia.app.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.MainScreens;
import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.entity.UserInfoEntity;

import com.elvatra.mvpframework.X;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Signing in for the day through MyFragment's sign-in button. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentSignInTest {

    private static int points() {
        return ((Number) StubServer.db().find("users", 1).get("integral")).intValue();
    }

    /** The first sign-in of the day adds the points once; a second the same day is refused by the server. */
    @Test
    public void signsInOnceADay() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        View my = MainScreens.tab(MainScreens.open("2"), MyFragment.class);

        my.findViewById(R.id.btn_signIn).performClick();
        TestEnv.idle();
        assertEquals("已签到", ((TextView) my.findViewById(R.id.btn_signIn)).getText().toString());
        assertEquals("签到成功，积分+5", ShadowToast.getTextOfLatestToast());
        assertEquals(205, points());
        assertEquals(1, StubServer.db().where("integralRecords", "_userId", 1, "title", "每日签到").size());

        // the same day, from a profile that does not know it yet (as on another device)
        ((UserInfoEntity) X.user().getUserInfo()).setIsSign(0);
        my.findViewById(R.id.btn_signIn).performClick();
        TestEnv.idle();
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        assertEquals(205, points());
    }
}
