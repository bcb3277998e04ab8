/*
 * Checks VideoCourseActivity's category tabs and the course rows inside them, against StubServer
 * as a logged-in account. The action a row offers depends on whether its course is enrolled,
 * priced or free. Tapping a row or its action opens the ranking or the course, shows the pay
 * dialog, or signs up at once. list() selects a tab in the ViewPager and returns the RecyclerView
 * held by that tab's VideoCourseFragment.
 */
package cn.ixlavia.app.activity.video;

import static cn.ixlavia.app.activity.video.VideoScreens.row;
import static cn.ixlavia.app.activity.video.VideoScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.dialog.PayDialog;
import cn.ixlavia.app.entity.video.VideoCourseEntity;
import cn.ixlavia.app.fragment.VideoCourseFragment;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.flyco.tablayout.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoCourseTest {
    private final VideoScreens screens = new VideoScreens();

    @After
    public void tearDown() {
        screens.closeAll();
    }

    private static RecyclerView list(VideoCourseActivity activity, int tab) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(tab);
        // The tab is selected and the looper idled before the fragment is looked up by the same
        // index.
        TestEnv.idle();
        VideoCourseFragment fragment = (VideoCourseFragment) activity.getSupportFragmentManager().getFragments().get(tab);
        // The list is wrapped in an XRecyclerView, so its inner RecyclerView is taken out.
        return ((XRecyclerView) fragment.getView().findViewById(R.id.recyclerView)).getRecyclerView();
    }

    /** A tab per category; enrolled courses offer the ranking, others the price and sign-up; a row opens the course. */
    @Test
    public void coursesByCategoryOpenAsTheirStateAllows() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        VideoCourseActivity activity = screens.open(VideoScreens.intent(VideoCourseActivity.class));
        SlidingTabLayout tabs = activity.findViewById(R.id.mTabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("基础医学", tabs.getTitleView(0).getText().toString());

        RecyclerView courses = list(activity, 0);
        View enrolled = row(courses, "人体解剖学视频课");
        // An enrolled course's action reads 排名; an unbought priced course reads 报名 and shows its
        // price with the ¥ sign.
        assertEquals("排名", text(enrolled.findViewById(R.id.tv_operation)));
        View paid = row(courses, "病理学精讲");
        assertEquals("报名", text(paid.findViewById(R.id.tv_operation)));
        assertEquals("¥9.9", text(paid.findViewById(R.id.tv_price)));

        enrolled.findViewById(R.id.tv_operation).performClick();
        // The ranking screen receives the course id as the string extra courseId.
        Intent ranking = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoRankingActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals("1", ranking.getStringExtra("courseId"));

        enrolled.performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1", video.getStringExtra("courseId"));
        // Tapping the row also leaves course 1's entity posted as a sticky EventBus event.
        assertEquals("1", EventBus.getDefault().getStickyEvent(VideoCourseEntity.class).getId());

        paid.findViewById(R.id.tv_operation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The action on a priced, unbought course opens a showing PayDialog instead of a screen.
        assertTrue(dialog instanceof PayDialog && dialog.isShowing());
    }

    /** A free course is signed up for at once and its row turns to the ranking. */
    @Test
    public void freeCourseSignsUpAtOnce() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        VideoCourseActivity activity = screens.open(VideoScreens.intent(VideoCourseActivity.class));
        RecyclerView courses = list(activity, 1);
        // The free course sits on the second tab, index 1.
        row(courses, "急救技能实操").findViewById(R.id.tv_operation).performClick();
        TestEnv.idle();
        // No dialog is involved: the tap alone stores the purchase of course 4, and the row's
        // action turns to 排名.
        assertTrue(StubServer.db().has("videoBuys", "userId", 1, "courseId", "4"));
        assertEquals("排名", text(row(courses, "急救技能实操").findViewById(R.id.tv_operation)));
    }
}
