/*
 * Robolectric tests of account registration. Each test opens the register screen, types a
 * nickname, phone and password, ticks cb_check and requests an SMS code, then picks a school on
 * the school list screen before submitting. Success is checked in the user record the stub server
 * creates. A failure is checked through the latest toast, the absent record and a loading dialog
 * that never appears.
 */
package cn.ixlavia.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.activity.other.SchoolListSelectActivity;

import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.utils.MD5;

import me.yokeyword.indexablerv.IndexableLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class RegisterTest {
    private static final String PHONE = "13900000009";
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        TestEnv.init();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    private static void type(RegisterActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The register screen (the login screen opens it without extras), a nickname, a phone and an SMS code sent. */
    private RegisterActivity openWithCode() {
        RegisterActivity activity = screens.open(RegisterActivity.class);
        type(activity, R.id.et_nickname, "赵六");
        type(activity, R.id.et_phone, PHONE);
        // Idles after requesting the code so that the stub server holds it before a test reads it
        // with code(PHONE, 1).
        activity.findViewById(R.id.btn_getCode).performClick();
        TestEnv.idle();
        type(activity, R.id.et_password, "abc123");
        ((CheckBox) activity.findViewById(R.id.cb_check)).setChecked(true);
        return activity;
    }

    private void pickSchool(RegisterActivity activity) {
        activity.findViewById(R.id.btn_selectSchool).performClick();
        SchoolListSelectActivity schools = screens.next(activity, SchoolListSelectActivity.class);
        // Takes the IndexableLayout's first child as the school list and lays it out so that its
        // rows exist. The row at index 4 is the one the register test expects: 护理职业学院, stored as
        // schoolId 3.
        RecyclerView list = Screens.laidOut((RecyclerView) ((IndexableLayout) schools.findViewById(R.id.indexableLayout)).getChildAt(0));
        list.getChildAt(4).performClick();
        TestEnv.idle();
    }

    /** With the school picked from the list and the SMS code the server sent, the account is created. */
    @Test
    public void registerWithSmsCode() {
        RegisterActivity activity = openWithCode();
        pickSchool(activity);
        assertEquals("护理职业学院", ((TextView) activity.findViewById(R.id.tv_school)).getText().toString());
        type(activity, R.id.et_code, StubServer.db().code(PHONE, 1));
        activity.findViewById(R.id.btn_register).performClick();
        TestEnv.idle();

        Map<String, Object> user = StubServer.db().user(PHONE);
        assertEquals("赵六", user.get("nickName"));
        // schoolId 3 is the school picked at row index 4 in pickSchool.
        assertEquals(3, user.get("schoolId"));
        assertEquals(MD5.md5("abc123"), user.get("_password"));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** A wrong SMS code is refused with the server's message and no account is stored. */
    @Test
    public void wrongSmsCodeIsRefused() {
        RegisterActivity activity = openWithCode();
        pickSchool(activity);
        // Picks a code sure to differ from the stored one: 000000, or 111111 when the stored code
        // is itself 000000.
        type(activity, R.id.et_code, StubServer.db().code(PHONE, 1).equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_register).performClick();
        TestEnv.idle();

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.db().user(PHONE));
        assertFalse(activity.isFinishing());
    }

    /** Missing school or code is caught before the register call (its loading dialog never shows). */
    @Test
    public void missingFieldsAreCaughtBeforeAnyCall() {
        RegisterActivity activity = openWithCode();
        // Clears the recorded dialogs so that getLatestDialog reports only one shown by this
        // click; null means the register call's loading dialog never appeared.
        ShadowDialog.reset();
        activity.findViewById(R.id.btn_register).performClick();
        // No idle runs before this assert, so the toast must come from the screen's own check
        // during the click.
        assertEquals("请选择学校", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        pickSchool(activity);
        // Cleared again after picking the school, so that only the second click's dialogs are
        // counted.
        ShadowDialog.reset();
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        assertNull(ShadowDialog.getLatestDialog());
        // Neither refused click left a stored user for the phone.
        assertNull(StubServer.db().user(PHONE));
    }
}
