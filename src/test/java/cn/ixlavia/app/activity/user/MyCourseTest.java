/*
 * Robolectric test of the my-courses screen reached from the "me" tab of the main activity. It
 * uses VideoScreens to open screens and later close them. The test logs in, opens the main
 * activity, taps the my-course button and opens the activity that tap started. Each of the two
 * tabs holds a MyCourseFragment whose list is read through the list helper. A row click is checked
 * through the intent the activity starts, whose courseId extra names the course.
 */
package cn.ixlavia.app.activity.user;

import static cn.ixlavia.app.activity.video.VideoScreens.row;
import static cn.ixlavia.app.activity.video.VideoScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.MainScreens;
import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.activity.MainActivity;
import cn.ixlavia.app.activity.video.VideoActivity;
import cn.ixlavia.app.activity.video.VideoScreens;
import cn.ixlavia.app.fragment.MyCourseFragment;
import cn.ixlavia.app.fragment.MyFragment;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCourseTest {
    /**
     * VideoScreens, not this package's Screens; tearDown calls its closeAll.
     */
    private final VideoScreens screens = new VideoScreens();

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** "my courses" in the "me" tab shows my enrolled courses and my collected ones, each opening the course. */
    @Test
    public void enrolledAndCollectedCoursesOpenTheCourse() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        MainActivity main = MainScreens.open("2");
        MainScreens.tab(main, MyFragment.class).findViewById(R.id.btn_myCourse).performClick();
        MyCourseActivity activity = screens.openStarted(main);
        SlidingTabLayout tabs = activity.findViewById(R.id.mTabLayout);
        assertEquals("已报名", tabs.getTitleView(0).getText().toString());
        assertEquals("已收藏", tabs.getTitleView(1).getText().toString());

        RecyclerView enrolled = list(activity, 0);
        View course = row(enrolled, "人体解剖学视频课");
        assertEquals("排名", text(course.findViewById(R.id.tv_operation)));
        // substring(4) drops the first four characters of the shown chapter label, so only the
        // chapter name is compared.
        assertEquals("1.1 骨学", text(course.findViewById(R.id.tv_chapterName)).substring(4));
        // A course that is only collected must not appear in the enrolled list; row is expected to
        // give null when no row has that title.
        assertNull(row(enrolled, "病理学精讲"));
        course.performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so the later check in
        // the collected tab sees only the intent from its own click.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("courseId"));

        RecyclerView collected = list(activity, 1);
        View paid = row(collected, "病理学精讲");
        assertEquals("报名", text(paid.findViewById(R.id.tv_operation)));
        paid.performClick();
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("courseId"));
    }

    private static RecyclerView list(MyCourseActivity activity, int tab) {
        // Relies on the fragment manager listing the tab fragments in tab order, with index 0 for
        // enrolled and 1 for collected. Each fragment's view must already exist when this is
        // called.
        MyCourseFragment fragment = (MyCourseFragment) activity.getSupportFragmentManager().getFragments().get(tab);
        return ((XRecyclerView) fragment.getView().findViewById(R.id.recyclerView)).getRecyclerView();
    }
}
