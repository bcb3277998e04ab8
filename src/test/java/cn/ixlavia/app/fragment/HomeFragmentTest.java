/*
 * Checks what the home tab of MainActivity shows and where its taps lead, once as user 13800000001
 * and once logged out. MainScreens opens the main screen on tab "0" and returns the HomeFragment's
 * view. Each tap is checked by reading the Intent that Robolectric's shadow recorded for the
 * activity, without opening the target screen. Every getNextStartedActivity call removes the
 * intent it returns, so intents are read in the order the taps happened.
 */
package cn.ixlavia.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.ixlavia.app.MainScreens;
import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.activity.MainActivity;
import cn.ixlavia.app.activity.beikao.ChapterListActivity;
import cn.ixlavia.app.activity.beikao.CourseTestListActivity;
import cn.ixlavia.app.activity.other.AnswerQuestionsActivity;
import cn.ixlavia.app.activity.user.LoginActivity;
import cn.ixlavia.app.activity.user.MessageActivity;
import cn.ixlavia.app.entity.MessageEntity;

import com.ms.banner.Banner;
import com.sunfusheng.marqueeview.MarqueeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Banner keeps its ViewPager as its first child, and the pager adapter's count is the number
     * of banners loaded.
     */
    private static ViewPager pages(View home) {
        return (ViewPager) ((Banner) home.findViewById(R.id.banner)).getChildAt(0);
    }

    /** The exam-prep tab shows the stand-in's home banners, unread messages and latest news; its buttons open their screens. */
    @Test
    public void bannersMessagesAndNews() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        MainActivity activity = MainScreens.open("0");
        View home = MainScreens.tab(activity, HomeFragment.class);

        assertEquals(3, pages(home).getAdapter().getCount());

        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_message).getVisibility());
        // Titles go into a set because only which messages the marquee holds matters, not the
        // order it shows them in.
        MarqueeView<?> marquee = home.findViewById(R.id.tv_message);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < marquee.getChildCount(); i++) {
            titles.add(((TextView) marquee.getChildAt(i)).getText().toString());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("欢迎加入", "课程更新通知")), titles);
        // Clicks the message displayed now. The MessageActivity it opens must carry that same
        // message as the serializable "data" extra.
        marquee.getChildAt(marquee.getDisplayedChild()).performClick();
        Intent message = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), message.getComponent().getClassName());
        assertEquals(((TextView) marquee.getCurrentView()).getText().toString(),
                ((MessageEntity) message.getSerializableExtra("data")).getTitle());

        RecyclerView news = home.findViewById(R.id.recyclerView);
        // The adapter holds five articles. Only row 0 is checked, for its title and its read-count
        // text.
        assertEquals(5, news.getAdapter().getItemCount());
        TextView first = news.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("置顶2024年执业医师考试报名通知", first.getText().toString());
        assertEquals("3560 阅读+", ((TextView) news.getChildAt(0).findViewById(R.id.tv_read_num)).getText().toString());

        home.findViewById(R.id.btn_classroomTest).performClick();
        Intent test = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseTestListActivity.class.getName(), test.getComponent().getClassName());
        // The classroom-test shortcut passes category 2 as an int extra. If the extra were
        // missing, the default 0 would make this fail.
        assertEquals(2, test.getIntExtra("CategoryCode", 0));
    }

    /** Logged out: no message bar, the shortcuts ask for login except Q&A, and a banner opens its target. */
    @Test
    public void loggedOutShortcutsAndBannerTarget() {
        TestEnv.init();
        MainActivity activity = MainScreens.open("0");
        View home = MainScreens.tab(activity, HomeFragment.class);
        // Without a login the message bar is GONE, not just emptied.
        assertEquals(View.GONE, home.findViewById(R.id.rl_message).getVisibility());

        home.findViewById(R.id.btn_chapterPractice).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent was consumed above. So null here proves the tap started only the login
        // screen and nothing else.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);

        home.findViewById(R.id.btn_answer_questions).performClick();
        Intent qa = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerQuestionsActivity.class.getName(), qa.getComponent().getClassName());
        // The Q&A shortcut needs no login and passes qa_type 2.
        assertEquals(2, qa.getIntExtra("qa_type", 0));

        // the first home banner jumps (type 0) to the chapter list of course 1
        ViewPager pages = pages(home);
        // The pager is set to page 0 and idled before the click, so the click lands on the first
        // banner.
        pages.setCurrentItem(0);
        TestEnv.idle();
        pages.getChildAt(0).performClick();
        Intent chapters = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChapterListActivity.class.getName(), chapters.getComponent().getClassName());
        // The banner's course id and title both travel as string extras to ChapterListActivity.
        assertEquals("1", chapters.getStringExtra("courseId"));
        assertEquals("内科学基础", chapters.getStringExtra("title"));
    }
}
