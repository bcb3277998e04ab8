/*
 * Robolectric tests of changing the password, either with the old password or with an SMS code.
 * Each test logs in fresh, opens screens through Screens, fills the EditTitleView fields, taps
 * submit and idles. It then compares the stored password with MD5.md5 of the expected text. A
 * refusal shows as the latest toast, an unchanged stored value and a screen that is not finishing.
 */
package cn.ixlavia.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;

import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.utils.MD5;
import com.elvatra.mvpframework.view.EditTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class PasswordTest {
    private static final String PHONE = "13800000001";
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        TestEnv.init();
        TestEnv.login(PHONE, "123456");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditTitleView) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads the _password entry from the stub server's record for PHONE; the asserts expect the
     * MD5 of the typed text there.
     */
    private static Object storedPassword() {
        return StubServer.db().user(PHONE).get("_password");
    }

    /**
     * Types all three fields, submits and then idles, so that a server reply and its toast are in
     * place before the caller asserts.
     */
    private void fill(ChangePasswordActivity activity, String old, String next, String confirm) {
        type(activity, R.id.iov_password, old);
        type(activity, R.id.iov_newPassword, next);
        type(activity, R.id.iov_confirmNewPassword, confirm);
        activity.findViewById(R.id.btn_submit).performClick();
        TestEnv.idle();
    }

    /** The old password and a confirmed new one change the password on the server. */
    @Test
    public void changeWithOldPassword() {
        ChangePasswordActivity activity = screens.open(ChangePasswordActivity.class);
        fill(activity, "123456", "654321", "654321");

        assertEquals(MD5.md5("654321"), storedPassword());
        assertTrue(activity.isFinishing());
    }

    /** A wrong old password is refused with the server's message; a mismatch is caught before any call. */
    @Test
    public void wrongOrMismatchedPasswordChangesNothing() {
        ChangePasswordActivity activity = screens.open(ChangePasswordActivity.class);
        fill(activity, "111111", "654321", "654321");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

        // Reuses the same open screen with a confirm value that differs in its last digit. The
        // stored password is still the MD5 of 123456 after both attempts.
        fill(activity, "123456", "654321", "654320");
        assertEquals("新密码和确认密码不一致！", ShadowToast.getTextOfLatestToast());
        assertEquals(MD5.md5("123456"), storedPassword());
        assertFalse(activity.isFinishing());
    }

    /**
     * Opens the change screen, follows its SMS button to the reset screen through the started
     * intent, types the phone and requests a code. It idles so that the server holds the code
     * before a test reads it.
     */
    private SmsCodeChangePwdActivity openReset() {
        ChangePasswordActivity change = screens.open(ChangePasswordActivity.class);
        change.findViewById(R.id.btn_smsEdit).performClick();
        SmsCodeChangePwdActivity activity = screens.next(change, SmsCodeChangePwdActivity.class);
        type(activity, R.id.iov_phone, PHONE);
        activity.findViewById(R.id.btn_getCode).performClick();
        TestEnv.idle();
        return activity;
    }

    private static void reset(SmsCodeChangePwdActivity activity, String code, String password) {
        type(activity, R.id.iov_code, code);
        type(activity, R.id.iov_newPassword, password);
        type(activity, R.id.iov_confirmNewPassword, password);
        activity.findViewById(R.id.btn_submit).performClick();
        TestEnv.idle();
    }

    /** The SMS code the server sent resets the password; the button counts down meanwhile. */
    @Test
    public void resetWithSmsCode() {
        SmsCodeChangePwdActivity activity = openReset();
        TextView getCode = activity.findViewById(R.id.btn_getCode);
        // Right after the request the code button is disabled and shows the countdown's first
        // value, 60s.
        assertFalse(getCode.isEnabled());
        assertEquals("60s", getCode.getText().toString());

        // The code is read from the stub server for this phone, so the test types exactly what the
        // server sent.
        reset(activity, StubServer.db().code(PHONE, 2), "abcdef");

        assertEquals(MD5.md5("abcdef"), storedPassword());
        assertTrue(activity.isFinishing());
    }

    /** A wrong SMS code is refused with the server's message and the password stays. */
    @Test
    public void wrongSmsCodeChangesNothing() {
        SmsCodeChangePwdActivity activity = openReset();
        String code = StubServer.db().code(PHONE, 2);
        // Picks a code sure to differ from the stored one: 000000, or 111111 when the stored code
        // is itself 000000.
        reset(activity, code.equals("000000") ? "111111" : "000000", "abcdef");

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(MD5.md5("123456"), storedPassword());
        assertFalse(activity.isFinishing());
    }
}
