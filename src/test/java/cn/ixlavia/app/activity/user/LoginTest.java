/*
 * Robolectric tests of LoginActivity. They cover a successful login that stores the server's user
 * and session and opens MainActivity, a wrong password answered with the server's message, checks
 * on the local fields that stop before any request, and the forgot-password link. The login helper
 * fills both fields, clicks login and idles so any server reply is applied before the asserts.
 */
package cn.ixlavia.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.activity.MainActivity;
import cn.ixlavia.app.entity.UserInfoEntity;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class LoginTest {
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        // No login happens here, because logging in is what these tests exercise.
        TestEnv.init();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    private static void login(LoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        // Idle lets the asynchronous server reply reach the activity before the caller asserts.
        TestEnv.idle();
    }

    /** Phone and password log the user in with the server's session and open the home screen. */
    @Test
    public void loginStoresUserAndOpensHome() {
        LoginActivity activity = screens.open(LoginActivity.class);
        login(activity, "13800000002", "654321");

        assertTrue(X.user().isLogin());
        UserInfoEntity user = (UserInfoEntity) X.user().getUserInfo();
        assertEquals("李四", user.getNickName());
        // The stored token equals the stub server's token for that phone, which shows the session
        // came from the server reply.
        assertEquals(StubServer.db().user("13800000002").get("_token"), user.getToken());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** A wrong password is refused with the server's message and nothing is stored. */
    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity activity = screens.open(LoginActivity.class);
        // A password that belongs to another account, so the server answers with its own error.
        login(activity, "13800000002", "123456");

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(X.user().isLogin());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /** Empty or short fields are caught before any call (the call's loading dialog never shows). */
    @Test
    public void emptyFieldsAreCaughtBeforeAnyCall() {
        LoginActivity activity = screens.open(LoginActivity.class);
        // Checks run in a fixed order: phone presence first, then password presence, then password
        // length; "654" is only 3 characters long.
        login(activity, "", "");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login(activity, "13800000002", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login(activity, "13800000002", "654");
        assertEquals("密码6位以上", ShadowToast.getTextOfLatestToast());

        // No dialog appeared at all, so the loading dialog of a request never showed and no call
        // was made.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(X.user().isLogin());
    }

    /** The forgot-password link (handled in onClick from the layout) opens the SMS reset. */
    @Test
    public void forgotPasswordOpensSmsReset() {
        LoginActivity activity = screens.open(LoginActivity.class);
        activity.findViewById(R.id.btn_forgotPassword).performClick();
        // screens.next expects the started activity to be SmsCodeChangePwdActivity, so this call
        // is itself the check.
        screens.next(activity, SmsCodeChangePwdActivity.class);
    }
}
