/*
 * Robolectric tests of the deregistration request screen. A valid reason is posted to the stub
 * server's "deregistrations" table and closes the screen, while an empty reason or one over 200
 * characters only raises a toast and stores nothing. Activities are opened through Screens and are
 * all closed after each test.
 */
package cn.ixlavia.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;

import com.elvatra.mvpframework.XApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ApplySolutionTest {
    /**
     * Tracks every activity opened through it so tearDown can close them all.
     */
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** The typed reason is sent as the user's deregistration request. */
    @Test
    public void deregistrationRequestIsStored() {
        ApplySolutionActivity activity = screens.open(ApplySolutionActivity.class);
        ((EditText) activity.findViewById(R.id.et_content)).setText("不再需要此账号");
        // The counter shows the typed length over the 200 limit: "不再需要此账号" is 7 characters, giving
        // "7/200".
        assertEquals("7/200", ((TextView) activity.findViewById(R.id.tv_numberWords)).getText().toString());
        activity.findViewById(R.id.btn_submit).performClick();
        TestEnv.idle();

        List<Map<String, Object>> stored = StubServer.db().where("deregistrations", "_userId", 1);
        assertEquals(1, stored.size());
        assertEquals("不再需要此账号", stored.get(0).get("applyReason"));
        assertTrue(activity.isFinishing());
    }

    /** An empty or too long reason is caught before any call. */
    @Test
    public void emptyOrLongReasonIsRefused() {
        ApplySolutionActivity activity = screens.open(ApplySolutionActivity.class);
        // No idle runs before the assertion, so the empty-reason toast appears during the click
        // itself.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("申请原因不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_content)).setText(new String(new char[201]).replace('\0', '字'));
        activity.findViewById(R.id.btn_submit).performClick();
        TestEnv.idle();
        assertEquals("申请原因不能超过200个字！", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the server, because no row exists for user 1.
        assertTrue(StubServer.db().where("deregistrations", "_userId", 1).isEmpty());
        assertFalse(activity.isFinishing());
    }
}
