/*
 * Opens a mall video course through the VideoScreens helpers, waits until the shared
 * VideoCourseUtil holds sections, then checks the price, the sign-up label and two rows of the
 * directory fragment. tearDown closes every screen opened through screens, so none outlive the
 * test.
 */
package cn.ixlavia.app.activity.mall;

import static cn.ixlavia.app.activity.video.VideoScreens.row;
import static cn.ixlavia.app.activity.video.VideoScreens.text;
import static cn.ixlavia.app.activity.video.VideoScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.activity.video.VideoScreens;
import cn.ixlavia.app.fragment.VideoDirectoryFragment;
import cn.ixlavia.app.utils.VideoCourseUtil;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MallVideoActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own helper.
     */
    private final VideoScreens screens = new VideoScreens();

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** A mall video course loads through the mall's course call and shows its price and directory. */
    @Test
    public void mallCourseShowsItsDirectory() {
        // The environment and the login are set up inside the test, before the screen opens,
        // instead of in a @Before method.
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        MallVideoActivity activity = screens.open(VideoScreens.intent(MallVideoActivity.class).putExtra("courseId", "2"));
        // The wait ends once the section map of the VideoCourseUtil singleton is non-empty, which
        // is the sign here that the course details arrived; the string names what is awaited.
        waitUntil("the course's details", () -> !VideoCourseUtil.getInstance().getSectionMap().isEmpty());
        assertEquals("¥9.9", text(activity.findViewById(R.id.tv_price)));
        assertEquals("立即报名", text(activity.findViewById(R.id.btn_signUp)));
        RecyclerView directory = VideoScreens.fragment(activity, VideoDirectoryFragment.class).getView()
                .findViewById(R.id.recyclerView);
        // row finds the directory entries by their text.
        assertNotNull(row(directory, "1.1 细胞适应"));
        assertNotNull(row(directory, "1.2 细胞死亡"));
    }
}
