/*
 * Robolectric tests that open the personal-centre activities and check what they load from
 * StubServer's database. Most tests sign in first, then set up an activity, wait with await until
 * its adapter or text views are filled, and read adapter items or freshly built row views. The
 * collection test writes collect rows through CollectFactory, confirms them in StubServer.db(),
 * and drives one CollectActivity through stop and restart so that its list reloads. Several views
 * are reached by child position rather than by id, so the tests depend on the order of children in
 * each layout.
 */
package com.elvatra.yimengyuan;

import static com.elvatra.yimengyuan.ModuleScreensTest.await;
import static com.elvatra.yimengyuan.ModuleScreensTest.clickButton;
import static com.elvatra.yimengyuan.ModuleScreensTest.find;
import static com.elvatra.yimengyuan.ModuleScreensTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elvatra.yimengyuan.activity.MainActivity;
import com.elvatra.yimengyuan.activity.collect.CollectActivity;
import com.elvatra.yimengyuan.activity.collect.CollectTitleActivity;
import com.elvatra.yimengyuan.activity.my.MyIntegralActivity;
import com.elvatra.yimengyuan.activity.my.StudyActivity;
import com.elvatra.yimengyuan.activity.user.LoginActivity;
import com.elvatra.yimengyuan.model.UserEntity;
import com.elvatra.yimengyuan.model.SubjectEntity;
import com.elvatra.yimengyuan.model.factory.CollectFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.ModuleRoutes;
import server.StubServer;

/**
 * The module's personal-centre screens that its MyFragment opens: my points, study statistics and
 * my collection, against the backend stand-in's module routes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class MyCentreScreensTest {

    @Before
    public void setUp() throws Exception {
        // Every test relies on the shared module setup from ModuleScreensTest having run first.
        ModuleScreensTest.setUpModule();
    }

    /** My points list the user's point records, newest first, each earned one with a plus. */
    @Test
    public void myPointsListTheRecordsNewestFirst() {
        signIn();
        MyIntegralActivity activity = Robolectric.setupActivity(MyIntegralActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // The list fills after setup returns, so asserting on the adapter before it reaches two
        // rows would see an empty list.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("完善资料", text(list, 0, R.id.title));
        assertEquals("+50", text(list, 0, R.id.number));
        assertEquals("注册赠送", text(list, 1, R.id.title));
        assertEquals("+150", text(list, 1, R.id.number));
    }

    /** Study statistics count the answers given, the users with fewer, the points and each paper's score. */
    @Test
    public void studyStatisticsShowTheAnswersPointsAndPaperScores() {
        signIn();
        ModuleScreensTest.answerPaperOne();

        StudyActivity activity = Robolectric.setupActivity(StudyActivity.class);
        // The root is the first child of the content frame, which is the activity's own layout;
        // its children 0 and 1 are the two summary TextViews, found by position because they are
        // not looked up by id.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = find(activity, ListView.class);
        // The list and the two summary texts fill separately, so all three conditions are waited
        // on together before any is asserted.
        await(() -> list.getAdapter().getCount() == 4 && ((TextView) root.getChildAt(1)).length() > 0
                && ((TextView) root.getChildAt(0)).length() > 0);
        assertEquals("已答题2道，超过2人", ((TextView) root.getChildAt(0)).getText().toString());
        // Only the prefix is checked, so anything the screen appends after the day's gain does not
        // break the test.
        assertTrue(((TextView) root.getChildAt(1)).getText().toString().startsWith("积分200，今日+0"));
        assertEquals("护理学模拟卷一  50分", list.getAdapter().getItem(0));
        assertEquals("护理学模拟卷二  0分", list.getAdapter().getItem(1));
    }

    /** My collection lists the collected questions; a row opens them on that one, and one uncollected there is gone on return. */
    @Test
    public void collectionOpensTheRowsQuestionAndDropsAnUncollectedOne() {
        signIn();
        // The uid is looked up by the signed-in phone number, so the collection checks below match
        // only this user's rows.
        Object uid = StubServer.db().user("13800000001").get("id");
        // A bare Activity is enough as the context CollectFactory needs, without opening any
        // question screen.
        Activity answering = Robolectric.setupActivity(Activity.class);
        SubjectEntity second = new SubjectEntity();
        second.setKey_id("2");
        CollectFactory.addCollect(answering, second);
        // Waiting after each add makes sure the rows for titles 2 and 3 are both stored before
        // CollectActivity asks for the list.
        await(() -> StubServer.db().has("ymy_collections", "uid", uid, "titleid", "2"));
        SubjectEntity third = new SubjectEntity();
        third.setKey_id("3");
        CollectFactory.addCollect(answering, third);
        await(() -> StubServer.db().has("ymy_collections", "uid", uid, "titleid", "3"));

        // The controller is kept so the same CollectActivity instance can be stopped and later
        // restarted, and its list checked again.
        ActivityController<CollectActivity> controller = Robolectric.buildActivity(CollectActivity.class).setup();
        ListView list = find(controller.get(), ListView.class);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("鼻饲液的温度应为", list.getAdapter().getItem(0));
        assertEquals("测量血压时袖带下缘应距肘窝", list.getAdapter().getItem(1));

        // Row 1 turns out to be the question with titleid 2: the pager opens on index 1, and
        // removing title 2 leaves only the row at position 0.
        shadowOf(list).performItemClick(1);
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CollectTitleActivity.class.getName(), started.getComponent().getClassName());
        // Stopping the list screen while the question screen is open lets the later restart run
        // its reload path.
        controller.pause().stop();
        // Building CollectTitleActivity from the captured intent gives it the same extras that the
        // row click put there.
        CollectTitleActivity questions = Robolectric.buildActivity(CollectTitleActivity.class, started).setup().get();
        ViewPager pager = find(questions, ViewPager.class);
        // The pager must hold both collected questions and sit on the clicked one, index 1, before
        // the button is pressed.
        await(() -> pager.getAdapter().getCount() == 2 && pager.getCurrentItem() == 1);
        clickButton(questions);
        await(() -> !StubServer.db().has("ymy_collections", "uid", uid, "titleid", "2"));

        controller.restart().resume();
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("鼻饲液的温度应为", list.getAdapter().getItem(0));
    }

    /** Signed out, the server stores no user for the "me" tab; tapping the name opens the sign-in. */
    @Test
    public void signedOutNameOpensTheSignIn() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The user object is captured before switching tabs; the await below waits until getUser_2
        // returns a different object, which shows the "me" tab replaced it.
        UserEntity before = MyApp.getInstance().getUser_2();
        // The tab group is the second child of the layout root, and child 4 is the fifth tab, the
        // one with tv_mobile.
        RadioGroup tabs = (RadioGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        ((RadioButton) tabs.getChildAt(4)).setChecked(true);
        await(() -> main.findViewById(R.id.tv_mobile) != null && MyApp.getInstance().getUser_2() != before);
        main.findViewById(R.id.tv_mobile).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Calling getView with a null convertView builds a new row for the position, so the text read
     * is what the adapter binds, whatever rows are on screen.
     */
    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
