/*
 * A Robolectric test that answers three questions in a practice chapter through the
 * CourseTestActvityTest helpers, submits, and closes that screen. It then opens LearningActivity
 * and checks the answered count and correct rate derived from those answers, along with the
 * screen's title and one row label.
 */
package cn.ixlavia.app.activity.user;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.activity.beikao.CourseTestActvity;
import cn.ixlavia.app.activity.beikao.CourseTestActvityTest;

import com.elvatra.mvpframework.XApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The learning statistics, computed from what the user answered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class LearningActivityTest {

    /**
     * Each statistic row is a ViewGroup whose child 0 is the label and child 1 the value, as the
     * label check below also relies on.
     */
    private static String value(LearningActivity a, int id) {
        return ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(1)).getText().toString();
    }

    @Test
    public void statisticsCountTheAnsweredQuestions() {
        TestEnv.init();
        // Logs in as the second account, so its statistics start from that account's own answers.
        TestEnv.login("13800000002", "654321");
        // three questions answered in practice, two of them right
        ActivityController<CourseTestActvity> test = Robolectric.buildActivity(CourseTestActvity.class,
                CourseTestActvityTest.chapter(1, 2, true, 0)).setup();
        TestEnv.idle();
        for (String answer : new String[]{"B", "A", "A"}) {
            CourseTestActvityTest.pick(test.get(), answer);
            CourseTestActvityTest.click(test.get(), R.id.btn_next);
        }
        CourseTestActvityTest.click(test.get(), R.id.btn_submit);
        // The practice screen is fully destroyed before the statistics screen is opened.
        test.pause().stop().destroy();

        // as MyFragment's 统计学习 button starts it
        ActivityController<LearningActivity> c = Robolectric.buildActivity(LearningActivity.class).setup();
        TestEnv.idle();
        LearningActivity a = c.get();
        assertEquals("学习统计", a.getTitle().toString());
        assertEquals("3", value(a, R.id.tl_answer_number));
        // 2 right out of 3 is 0.6667, shown with two decimals as "66.67%".
        assertEquals("66.67%", value(a, R.id.tl_right_rate));
        assertEquals("报名课程", ((TextView) ((ViewGroup) a.findViewById(R.id.tl_learning_course)).getChildAt(0)).getText().toString());
        c.pause().stop().destroy();
    }
}
