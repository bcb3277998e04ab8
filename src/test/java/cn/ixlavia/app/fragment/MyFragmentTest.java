/*
 * Checks the me tab of MainActivity, opened on tab "2": the profile and the two dots for two
 * users, and where taps lead. The first test changes user 1's nickname in StubServer.db() after
 * login but before opening the screen. The name check therefore shows the tab reads the profile
 * from the server, not only from login. Taps are checked through the Intent recorded by
 * Robolectric's shadow.
 */
package cn.ixlavia.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.MainScreens;
import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.activity.MainActivity;
import cn.ixlavia.app.activity.user.LoginActivity;
import cn.ixlavia.app.activity.user.PersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The "me" tab shows the profile as the stand-in has it now, with the message and cart dots. */
    @Test
    public void profileAndDots() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        // This changes the server's data after login, so only a fresh profile request can make
        // this name appear.
        StubServer.db().find("users", 1).put("nickName", "张三丰");
        MainActivity activity = MainScreens.open("2");
        View my = MainScreens.tab(activity, MyFragment.class);

        assertEquals("张三丰", text(my, R.id.tv_name));
        assertEquals("13800000001", text(my, R.id.tv_phone));
        // The sign-in button still shows the not-yet-signed state for this user.
        assertEquals("签到", text(my, R.id.btn_signIn));
        assertEquals(View.VISIBLE, my.findViewById(R.id.v_dot_message).getVisibility());
        assertEquals(View.VISIBLE, my.findViewById(R.id.v_dot_shopCart).getVisibility());

        my.findViewById(R.id.tv_name).performClick();
        Intent personal = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), personal.getComponent().getClassName());
    }

    /** The dots follow the counts (none for a user without messages or goods); logged out, every tap asks for login. */
    @Test
    public void dotsFollowCountsAndLoggedOutTapsLogin() {
        TestEnv.init();
        // User 13800000003 has no messages and no cart goods, so both dots must be GONE.
        TestEnv.login("13800000003", "123456");
        View my = MainScreens.tab(MainScreens.open("2"), MyFragment.class);
        assertEquals("王五", text(my, R.id.tv_name));
        assertEquals(View.GONE, my.findViewById(R.id.v_dot_message).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.v_dot_shopCart).getVisibility());

        // Calling init again without a login leaves the app logged out, so the settings tap below
        // must open the login screen.
        TestEnv.init();
        MainActivity activity = MainScreens.open("2");
        MainScreens.tab(activity, MyFragment.class).findViewById(R.id.btn_setup).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
