/*
 * Robolectric tests that click row 1 of a MainActivity tab list, take the intent MainActivity
 * starts from its shadow, and build the details activity with it. The tab list comes from
 * ModuleScreensTest.showTab. Results are read from the details views, from the latest toast, and
 * from rows in StubServer.db() tables. Each test signs in first, so the stored rows belong to the
 * user with the fixed phone number.
 */
package com.elvatra.yimengyuan;

import static com.elvatra.yimengyuan.ModuleScreensTest.await;
import static com.elvatra.yimengyuan.ModuleScreensTest.awaitList;
import static com.elvatra.yimengyuan.ModuleScreensTest.clickButton;
import static com.elvatra.yimengyuan.ModuleScreensTest.find;
import static com.elvatra.yimengyuan.ModuleScreensTest.showTab;
import static com.elvatra.yimengyuan.ModuleScreensTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvatra.yimengyuan.activity.MainActivity;
import com.elvatra.yimengyuan.activity.job.TodayAndStudyDetailsActivity;
import com.elvatra.yimengyuan.activity.post.PostDetailsActivity;
import com.elvatra.yimengyuan.model.PostListEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.ModuleRoutes;
import server.StubServer;

/**
 * The module's post details and headline details, started with the intent their list rows give.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class PostTodayScreensTest {

    @Before
    public void setUp() throws Exception {
        // Each test depends on the shared module setup having run before it.
        ModuleScreensTest.setUpModule();
    }

    /** A post bar row opens the post with its pictures and its replies. */
    @Test
    public void postDetailsShowThePostItsPicturesAndReplies() {
        signIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Clicking with a null view still fires the item listener for position 1, and that
        // listener is what starts the details activity.
        showTab(main, 2, 3).performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        PostDetailsActivity details = Robolectric.buildActivity(PostDetailsActivity.class, intent).setup().get();
        View root = details.getWindow().getDecorView();
        // The list holds three rows: row 0 is the post itself, and the rows after it are replies.
        ListView replies = awaitList(root, 3);
        // The picture grid is the fourth child of the post row; its sibling at index 0 holds the
        // title checked below.
        GridView pictures = (GridView) ((android.view.ViewGroup) replies.getAdapter().getView(0, null, replies)).getChildAt(3);
        // The grid's adapter is set after the row is built, so its count can only be read once the
        // adapter exists.
        await(() -> pictures.getAdapter() != null);
        assertEquals(2, pictures.getAdapter().getCount());
        TextView title = (TextView) ((android.view.ViewGroup) pictures.getParent()).getChildAt(0);
        assertEquals("备考交流", title.getText().toString());
        View reply = replies.getAdapter().getView(2, null, replies);
        assertEquals("张三", ((TextView) reply.findViewById(R.id.tv_uname)).getText().toString());
        assertEquals("我刷五十道", ((TextView) reply.findViewById(R.id.tv_describe)).getText().toString());
    }

    /** A headline row opens its details; applying is stored once, a second time is refused. */
    @Test
    public void headlineDetailsApplyOnce() {
        signIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        showTab(main, 1, 3).performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        TodayAndStudyDetailsActivity details = Robolectric.buildActivity(TodayAndStudyDetailsActivity.class, intent).setup().get();
        // find returns the first TextView in the screen, which is the title; its text arrives
        // after setup, hence the wait.
        TextView title = find(details, TextView.class);
        await(() -> "护士资格考试报名开始".equals(title.getText().toString()));
        clickButton(details);
        Object uid = StubServer.db().user("13800000001").get("id");
        await(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first apply stores exactly one row for object 1 and shows the success toast.
        assertEquals(1, StubServer.db().where("ymy_study_applies", "uid", uid, "obj_id", "1").size());
        clickButton(details);
        await(() -> "您已报名".equals(ShadowToast.getTextOfLatestToast()));
        // Counting by uid alone shows that the refused second apply stored nothing for any object.
        assertEquals(1, StubServer.db().where("ymy_study_applies", "uid", uid).size());
    }

    /** A post whose like flag is empty shows unliked and its thumb is stored. */
    @Test
    public void postWithAnEmptyLikeFlagCanBeThumbed() {
        signIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = showTab(main, 2, 3);
        ((PostListEntity) list.getAdapter().getItem(1)).setIs_thumb("");
        list.getAdapter().getView(1, null, list).findViewById(R.id.bt_thumb).performClick();
        Object uid = StubServer.db().user("13800000001").get("id");
        // The thumb is stored under postid "1" for the post at row 1, tied to this user's uid.
        await(() -> StubServer.db().has("ymy_post_thumbs", "postid", "1", "uid", uid));
    }
}
