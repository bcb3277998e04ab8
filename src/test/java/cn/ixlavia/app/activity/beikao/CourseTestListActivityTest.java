/*
 * Checks the question-bank list of a category under Robolectric with a logged-in user. The tests
 * cover the tabs and rows it shows, free enrolment that leads on to the chapter list, and the
 * collect heart, which must match the server's records. setUp starts TestEnv, logs in, opens the
 * list for category 2 and drains pending work with TestEnv.idle, so the server's replies are bound
 * before any test reads rows. Every controller opened goes into opened, which tearDown destroys,
 * and sticky EventBus events are cleared so none of them reach the next test.
 */
package cn.ixlavia.app.activity.beikao;

import static cn.ixlavia.app.activity.beikao.RankingActivityTest.rows;
import static cn.ixlavia.app.activity.beikao.RankingActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;

import com.elvatra.mvpframework.XApplication;
import com.flyco.tablayout.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** Question banks of a category, free enrolment and collecting, as the home shortcuts open them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class CourseTestListActivityTest {
    /**
     * Controllers of every activity the tests set up, including the chapter list opened partway
     * through a test, so that tearDown can destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private CourseTestListActivity activity;

    @Before
    public void setUp() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        // HomeFragment's 课程测验 shortcut
        activity = open(Robolectric.buildActivity(CourseTestListActivity.class, new Intent().putExtra("CategoryCode", 2)));
        // Runs the queued callbacks so the list's server replies have arrived before a test reads
        // the rows.
        TestEnv.idle();
    }

    /**
     * Runs the controller through setup (create, start, resume), records it for tearDown and
     * returns the live activity.
     */
    private <A extends android.app.Activity> A open(ActivityController<A> controller) {
        opened.add(controller.setup());
        return controller.get();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        // Sticky events stay on the default bus from one test to the next, so removing them keeps
        // state posted in one test from reaching activities created in the next.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Rows of the list on the current tab. */
    private List<View> courses() {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Asks the pager's adapter for the item at the current position and reads the list from
        // that fragment's view; the cast assumes every page is a Fragment.
        Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return rows(tab.getView().findViewById(R.id.recyclerView));
    }

    @Test
    public void categoryTabsListTheirBanks() {
        assertEquals("课程测验", activity.getTitle().toString());
        SlidingTabLayout tabs = activity.findViewById(R.id.mTabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("内科学", tabs.getTitleView(0).getText().toString());
        assertEquals("外科学", tabs.getTitleView(1).getText().toString());

        List<View> rows = courses();
        assertEquals(2, rows.size());
        assertEquals("内科学基础", text(rows.get(0), R.id.tv_title));
        assertEquals("免费", text(rows.get(0), R.id.tv_price));
        assertEquals("0/6", text(rows.get(0), R.id.tv_questionNumber));
        assertEquals("¥9.9", text(rows.get(1), R.id.tv_price));
    }

    /** Enrolling free unlocks the chapter list */
    @Test
    public void freeEnrolmentUnlocksTheChapterList() {
        View free = courses().get(0);
        // Enrols in the first bank, which is the free one; after idle the server must hold an
        // enrolment for user 1 and course 1.
        free.findViewById(R.id.btn_signUp).performClick();
        TestEnv.idle();
        assertTrue(StubServer.db().has("examBuys", "userId", 1, "courseId", 1));

        // Rows are read again rather than reusing free; the tap is checked through the next
        // started intent, which carries courseId as the string "1".
        courses().get(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChapterListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("courseId"));
        // Robolectric records a started intent but does not create its activity, so the chapter
        // list is built by hand from that intent.
        ChapterListActivity chapters = open(Robolectric.buildActivity(ChapterListActivity.class, next));
        TestEnv.idle();
        assertEquals("内科学基础", chapters.getTitle().toString());
        List<View> rows = rows(chapters.findViewById(R.id.recyclerView));
        assertEquals(2, rows.size());
        for (View row : rows) {
            // unlocked rows: progress and ranking, no price
            assertNotNull(row.findViewById(R.id.btn_ranking));
            assertNull(row.findViewById(R.id.tv_price));
        }
        assertEquals("第二章 循环系统", text(rows.get(1), R.id.tv_title));
    }

    /** The heart follows the server, and a failed call rolls it back */
    @Test
    public void collectingFollowsTheServerAndRollsBackOnFailure() {
        // On the second row's heart, the first tap must select it and add a collect record of kind
        // 1 for target 2; the second tap must clear both.
        View like = courses().get(1).findViewById(R.id.btn_like);
        like.performClick();
        TestEnv.idle();
        assertTrue(like.isSelected());
        assertTrue(StubServer.db().has("examCollects", "userId", 1, "kind", 1, "targetId", 2));
        like.performClick();
        TestEnv.idle();
        assertFalse(like.isSelected());
        assertFalse(StubServer.db().has("examCollects", "userId", 1, "kind", 1, "targetId", 2));

        // the bank is gone from the server meanwhile: the call fails
        StubServer.db().table("courses").removeIf(c -> "1".equals(String.valueOf(c.get("id"))));
        View gone = courses().get(0).findViewById(R.id.btn_like);
        gone.performClick();
        TestEnv.idle();
        // After the failure the heart is back to unselected, stays enabled for another try, and a
        // toast reports the failure.
        assertFalse(gone.isSelected());
        assertTrue(gone.isEnabled());
        assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());
    }
}
