/*
 * Robolectric test of how the app reacts when the stub server stops accepting the login token. It
 * logs in, opens the message list, removes the user's _token on the server and then triggers a
 * delete call. The app is expected to show a toast, clear the local login, keep the message and
 * start LoginActivity with the ON_AUTH extra set.
 */
package cn.ixlavia.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class SessionTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** Calls carry the login's token; once the server drops the session, the next call returns to login. */
    @Test
    public void staleSessionReturnsToLogin() {
        TestEnv.init();
        // Registers LoginActivity as the login screen; the final asserts expect that class to be
        // started.
        X.setLoginActivity(LoginActivity.class); // as MyApp.onCreate does
        TestEnv.login("13800000001", "123456");
        MessageListActivity activity = screens.open(MessageListActivity.class);
        RecyclerView list = Screens.laidOut(((XRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView());
        // Three rows show that the list loaded with the valid token before the session is dropped.
        assertEquals(3, list.getChildCount());

        // the server drops the session, as a password reset on another phone does
        StubServer.db().user("13800000001").remove("_token");
        list.getChildAt(0).findViewById(R.id.btn_del).performClick();
        TestEnv.idle();

        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(X.user().isLogin());
        // Message 3, the top row, is still stored, so the delete did not run on the server.
        assertTrue(StubServer.db().has("messages", "id", 3));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The extra is read with default false, so the assert also fails when ON_AUTH is absent.
        assertTrue(login.getBooleanExtra("ON_AUTH", false));
    }
}
