/*
 * Robolectric tests of the message list and message screens against the stub server, with user
 * 13800000001 logged in before each test. Screens are opened through a shared Screens helper,
 * which records them so that tearDown destroys them all. Rows are read only after the list is laid
 * out.
 */
package cn.ixlavia.app.activity.user;

import static org.junit.Assert.assertEquals;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;

import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class MessageTest {

    /**
     * Records every activity opened in a test; closeAll pauses, stops and destroys each one in
     * turn.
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

    /**
     * Takes the RecyclerView inside the XRecyclerView and lays it out at 1080 by 1920 so that its
     * row views exist. The delete test calls this again after the server call so that the count
     * shows the new data.
     */
    private static RecyclerView rows(MessageListActivity activity) {
        return Screens.laidOut(((XRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView());
    }

    /** The list shows the user's messages, newest first; the delete icon removes one on the server. */
    @Test
    public void listShowsMessagesAndDeletesOne() {
        MessageListActivity activity = screens.open(MessageListActivity.class);
        RecyclerView list = rows(activity);
        assertEquals(3, list.getChildCount());
        assertEquals("反馈已处理", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // Deletes the top row, which the asserts tie to message id 3. Afterwards the stub server
        // no longer finds it, and the list drops from 3 rows to 2.
        list.getChildAt(0).findViewById(R.id.btn_del).performClick();
        TestEnv.idle();

        assertEquals(null, StubServer.db().find("messages", 3));
        list = rows(activity);
        assertEquals(2, list.getChildCount());
        assertEquals("课程更新通知", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    /** A tapped row opens the message, which is shown and marked read on the server. */
    @Test
    public void tappedMessageIsShownAndMarkedRead() {
        MessageListActivity list = screens.open(MessageListActivity.class);
        // Index 2 is the last of the three rows. The asserts tie it to message id 1: its isRead
        // becomes 1 while message 4 stays 0, so only the opened message is marked.
        rows(list).getChildAt(2).performClick();
        MessageActivity activity = screens.next(list, MessageActivity.class);

        assertEquals("欢迎加入", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("欢迎使用本应用，祝您备考顺利。", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(1, StubServer.db().find("messages", 1).get("isRead"));
        assertEquals(0, StubServer.db().find("messages", 4).get("isRead"));
    }
}
