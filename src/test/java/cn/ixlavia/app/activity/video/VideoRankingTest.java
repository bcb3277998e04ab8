/*
 * Opens the watch-time ranking screen as the user logged in with 13800000001, then checks the
 * header row above the list and the list itself. TestEnv.init resets the app, login sets the user,
 * and the screen is built from an explicit Intent. TestEnv.idle lets the ranking load before any
 * view is read.
 */
package cn.ixlavia.app.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoRankingTest {

    /** The course's learners by watch time, most first, and my own rank and time above. */
    @Test
    public void rankingListsLearnersByWatchTime() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        // The course is passed as the "courseId" string extra, the way a caller would start the
        // screen.
        VideoRankingActivity activity = Robolectric.buildActivity(VideoRankingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoRankingActivity.class).putExtra("courseId", "1"))
                .setup().get();
        TestEnv.idle();

        assertEquals("张三", text(activity.findViewById(R.id.tv_name)));
        assertEquals("5分钟", text(activity.findViewById(R.id.tv_score)));
        assertNotNull(((TextView) activity.findViewById(R.id.tv_ranking)).getBackground());

        RecyclerView list = ((XRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
        // The list is measured and placed on a 1080×1920 area by hand so that its rows are created
        // and bound. The child count and rows read below depend on this.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getChildCount());
        // Row 0 has 8 minutes, more than the 5 minutes the header shows for the logged-in user, so
        // that user's name comes second.
        assertEquals("李四", text(list.getChildAt(0).findViewById(R.id.tv_name)));
        assertEquals("8分钟", text(list.getChildAt(0).findViewById(R.id.tv_score)));
        assertEquals("张三", text(list.getChildAt(1).findViewById(R.id.tv_name)));
        assertEquals("王五", text(list.getChildAt(2).findViewById(R.id.tv_name)));
    }

    /**
     * This casts to TextView, so passing any other view throws ClassCastException.
     */
    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
