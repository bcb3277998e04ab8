/*
 * Robolectric tests of the personal profile screen against the stub server's record for user
 * 13800000001. A row's value is read from its second child, and the row is edited through the
 * dialog it opens. The test then idles and checks both the stored record and the shown value.
 * setUp only initialises the environment and each test logs in itself, so that
 * completingTheProfileEarnsPoints can blank the QQ number in the record before the login and the
 * screen read it.
 */
package cn.ixlavia.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;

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

import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class PersonalTest {
    private static final String PHONE = "13800000001";
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        TestEnv.init();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    private static String shown(PersonalActivity activity, int row) {
        // Expects each row to be a ViewGroup whose child at index 1 is the TextView holding the
        // value.
        return ((TextView) ((ViewGroup) activity.findViewById(row)).getChildAt(1)).getText().toString();
    }

    /** Taps the row, types into its editor dialog and confirms; returns the dialog. */
    private static Dialog edit(PersonalActivity activity, int row, String text) {
        activity.findViewById(row).performClick();
        // getLatestDialog gives the dialog the row click just showed, so the row is expected to
        // show it during the click itself.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        dialog.findViewById(R.id.btn_ok).performClick();
        TestEnv.idle();
        return dialog;
    }

    /**
     * Returns the stub server's map for PHONE; completingTheProfileEarnsPoints writes into it
     * before logging in.
     */
    private static Map<String, Object> stored() {
        return StubServer.db().user(PHONE);
    }

    /** The profile comes from the server; an edited nickname is stored there and shown. */
    @Test
    public void profileIsShownAndNicknameEdited() {
        TestEnv.login(PHONE, "123456");
        PersonalActivity activity = screens.open(PersonalActivity.class);
        // The phone is shown with its middle four digits masked: 13800000001 becomes 138****0001.
        assertEquals("138****0001", shown(activity, R.id.iov_phone));
        assertEquals("第一医学院", shown(activity, R.id.iov_school));

        edit(activity, R.id.iov_name, "张小三");

        assertEquals("张小三", stored().get("nickName"));
        assertEquals("张小三", shown(activity, R.id.iov_name));
        // The unchanged ID number shows that the nickname edit left the other stored fields as
        // they were.
        assertEquals("110101199001011234", stored().get("idCard"));
    }

    /** An ID number with a wrong check digit is refused on the phone (the dialog stays); a valid one is stored. */
    @Test
    public void idCardIsCheckedBeforeAnyCall() {
        TestEnv.login(PHONE, "123456");
        PersonalActivity activity = screens.open(PersonalActivity.class);
        // Under the standard weighted check, the first 17 digits sum to 126 with weights
        // 7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2. Since 126 mod 11 is 5, which maps to check digit 7,
        // an ending of 5 is expected to fail and an ending of 7 to pass.
        Dialog dialog = edit(activity, R.id.iov_idCard, "110101199001011235");

        assertEquals("身份证号码格式不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("110101199001011234", stored().get("idCard"));

        ((EditText) dialog.findViewById(R.id.et_content)).setText("110101199001011237");
        dialog.findViewById(R.id.btn_ok).performClick();
        TestEnv.idle();
        assertFalse(dialog.isShowing());
        assertEquals("110101199001011237", stored().get("idCard"));
    }

    /** The edit that completes the profile earns the completion points once. */
    @Test
    public void completingTheProfileEarnsPoints() {
        // Blanks the QQ number before login so that the profile the screen loads is incomplete and
        // the warning shows.
        stored().put("qqNumber", "");
        TestEnv.login(PHONE, "123456");
        PersonalActivity activity = screens.open(PersonalActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_warning).getVisibility());

        edit(activity, R.id.iov_qq, "20002");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_warning).getVisibility());
        assertEquals(210, stored().get("integral"));

        // A second edit after completion changes the stored QQ number but leaves integral at 210,
        // so the points are granted only once.
        edit(activity, R.id.iov_qq, "30003");
        assertEquals("30003", stored().get("qqNumber"));
        assertEquals(210, stored().get("integral"));
    }

    /** Log out forgets the user and opens the login screen. */
    @Test
    public void logoutOpensLogin() {
        TestEnv.login(PHONE, "123456");
        PersonalActivity activity = screens.open(PersonalActivity.class);
        activity.findViewById(R.id.btn_logout).performClick();

        assertFalse(X.user().isLogin());
        // next throws unless LoginActivity was the last activity started, so this call is itself
        // the assertion.
        screens.next(activity, LoginActivity.class);
    }
}
