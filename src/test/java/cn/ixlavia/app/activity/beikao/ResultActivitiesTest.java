/*
 * Robolectric tests that answer a chapter in CourseTestActvity, take the intent it starts on
 * hand-in, and open ScoreActivity or TrialResultActivity with that intent to check the result
 * screens. Each test logs in through TestEnv and registers itself on the default EventBus, so
 * every ExamEvent posted lands in events. After each tap the tests check the screen, the toasts
 * and the rows in StubServer's database. The trial tests first post a sticky ChapterEntity, as the
 * chapter list does, and then open the result screen. Every activity built here is kept in started
 * so that tearDown can take it down after the bus registration is dropped and sticky events are
 * cleared.
 */
package cn.ixlavia.app.activity.beikao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.dialog.ShareDialog;
import cn.ixlavia.app.entity.ChapterEntity;
import cn.ixlavia.app.event.ExamEvent;

import com.elvatra.mvpframework.XApplication;
import com.msdy.mob.utils.PayEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** The score and what follows it, the end of a trial: started with what CourseTestActvity hands on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ResultActivitiesTest {
    /**
     * Every ExamEvent received while registered, in the order it was posted; tests read codes from
     * it, such as 14 after the practice score's next button or 11 as the last event after sharing.
     */
    private final List<ExamEvent> events = new ArrayList<>();
    /**
     * Controllers of the activities built by handIn and open, so tearDown can destroy each one;
     * JUnit makes a new instance per test, so the list starts empty every time.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * The method has no thread mode, so EventBus delivers on the posting thread and the event is
     * already in events when the post returns.
     */
    @Subscribe
    public void onEvent(ExamEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        TestEnv.init();
        // The tests later look for rows of userId 1, so this account is expected to be user 1 in
        // the stub data.
        TestEnv.login("13800000001", "123456");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering first keeps events that are posted while activities are destroyed out of
        // events; sticky events are cleared so that the ChapterEntity from chapterOne cannot reach
        // the next test.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    /** Answers chapter 1 with the given letters (one per question, from the first) and hands it in; the intent it starts. */
    private Intent handIn(Intent chapter, String... answers) {
        // setup() runs create, start and resume; idle then runs pending work so that the questions
        // are on screen before the first pick.
        ActivityController<CourseTestActvity> c = Robolectric.buildActivity(CourseTestActvity.class, chapter).setup();
        started.add(c);
        TestEnv.idle();
        CourseTestActvity test = c.get();
        // Each letter picks an option on the current question and then presses next, so with "B",
        // "A" the first question gets B and the second gets A.
        for (String answer : answers) {
            CourseTestActvityTest.pick(test, answer);
            CourseTestActvityTest.click(test, R.id.btn_next);
        }
        CourseTestActvityTest.click(test, R.id.btn_submit);
        // Robolectric records the started intent instead of launching it; getNextStartedActivity
        // pops it, so a second call would not return the same intent.
        return shadowOf(test).getNextStartedActivity();
    }

    /**
     * Builds and resumes the activity with the given intent, registers it for tearDown and idles
     * so that loaded data is shown before the test reads views.
     */
    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        TestEnv.idle();
        return c.get();
    }

    private static String text(android.app.Activity a, int id) {
        // The cast is unchecked, so id must name a TextView in the activity's layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void practiceScoreOffersRetryAndTheNextChapter() {
        // Two questions answered B and A: the 50% rate shows that one of the two answers was
        // right, and both questions count as single choice.
        Intent intent = handIn(CourseTestActvityTest.chapter(1, 2, true, 0), "B", "A");
        ScoreActivity score = open(ScoreActivity.class, intent);
        assertEquals("2", text(score, R.id.tv_score));
        assertEquals("正确率 50%", text(score, R.id.tv_correct));
        assertEquals("单选题 共2题 答对1题 答错1题", text(score, R.id.tv_single));
        assertEquals("多选题 共0题 答对0题 答错0题", text(score, R.id.tv_multi_select));
        assertEquals(View.GONE, score.findViewById(R.id.tv_totalScore).getVisibility());
        assertEquals(View.GONE, score.findViewById(R.id.btn_shoe_error).getVisibility());

        // Next posts exactly one ExamEvent, with code 14, and finishes the score screen.
        CourseTestActvityTest.click(score, R.id.btn_next);
        assertEquals(1, events.size());
        assertEquals(14, events.get(0).getCode());
        assertTrue(score.isFinishing());

        // A fresh score screen is built from the same intent because the first one is finishing;
        // reload must restart chapter 1 with examType 1 and the unlock flag set.
        score = open(ScoreActivity.class, intent);
        CourseTestActvityTest.click(score, R.id.btn_reload2);
        Intent again = shadowOf(score).getNextStartedActivity();
        assertEquals(CourseTestActvity.class.getName(), again.getComponent().getClassName());
        assertEquals("1", again.getStringExtra("chapterId"));
        assertEquals(1, again.getIntExtra("examType", 0));
        assertTrue(again.getBooleanExtra("exam_unlock", false));
    }

    @Test
    public void examScoreShowsThePaperTotalAndLeadsToTheWrongAnswers() {
        // Unlike practice, this chapter shows the paper total and the wrong-answer button and
        // hides next.
        Intent intent = handIn(CourseTestActvityTest.chapter(2, 2, true, 600), "B", "B", "C");
        ScoreActivity score = open(ScoreActivity.class, intent);
        assertEquals("4", text(score, R.id.tv_score));
        assertEquals("试卷总分6分", text(score, R.id.tv_totalScore));
        assertEquals(View.VISIBLE, score.findViewById(R.id.btn_shoe_error).getVisibility());
        assertEquals(View.GONE, score.findViewById(R.id.btn_next).getVisibility());

        CourseTestActvityTest.click(score, R.id.btn_shoe_error);
        Intent wrong = shadowOf(score).getNextStartedActivity();
        assertEquals(WrongTopicTestActivity.class.getName(), wrong.getComponent().getClassName());
        assertEquals(2, wrong.getIntExtra("show_type", 0));
        assertEquals("1", wrong.getStringExtra("chapterId"));
        // Handing in also stored a wrong-answer row for question 3 of user 1.
        assertTrue(StubServer.db().has("errors", "userId", 1, "questionId", "3"));
    }

    /** The chapter as the chapter list posts it before practice starts. */
    private static void chapterOne(float price) {
        // Posted sticky so that the result screen receives it when it registers, even though the
        // screen opens later; tearDown removes it.
        ChapterEntity chapter = new ChapterEntity();
        chapter.setId("1");
        chapter.setCourseId("1");
        chapter.setName("第一章 呼吸系统");
        chapter.setPrice(price);
        chapter.setIsShare(1);
        chapter.setIsIntegralPay("1");
        EventBus.getDefault().postSticky(chapter);
    }

    @Test
    public void sharingAfterTheTrialUnlocksTheChapter() {
        chapterOne(0);
        TrialResultActivity trial = open(TrialResultActivity.class,
                handIn(CourseTestActvityTest.chapter(1, 1, false, 0), "B"));
        assertEquals("分享或购买后继续做完整试题", text(trial, R.id.tv_hint));
        assertEquals(View.VISIBLE, trial.findViewById(R.id.btn_share).getVisibility());
        assertEquals(View.GONE, trial.findViewById(R.id.btn_no_buy).getVisibility());
        assertFalse(StubServer.db().has("examBuys", "userId", 1, "chapterId", "1"));

        // Sharing through the dialog's btn_wxhy stores a purchase of type 2 for chapter 1, toasts,
        // posts 11 as its last event and finishes the screen.
        CourseTestActvityTest.click(trial, R.id.btn_share);
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        share.findViewById(R.id.btn_wxhy).performClick();
        TestEnv.idle();
        assertTrue(StubServer.db().has("examBuys", "userId", 1, "chapterId", "1", "type", "2"));
        assertEquals("成功解锁", ShadowToast.getTextOfLatestToast());
        assertEquals(11, events.get(events.size() - 1).getCode());
        assertTrue(trial.isFinishing());
    }

    @Test
    public void buyingAfterTheTrialEnrolsAFreeChapterAndHearsThePayment() {
        chapterOne(0);
        // isShare false on the intent hides the share button, and the hint then only mentions
        // buying.
        Intent intent = handIn(CourseTestActvityTest.chapter(1, 1, false, 0), "A").putExtra("isShare", false);
        TrialResultActivity trial = open(TrialResultActivity.class, intent);
        assertEquals("购买后可做完整试题", text(trial, R.id.tv_hint));
        assertEquals(View.GONE, trial.findViewById(R.id.btn_share).getVisibility());

        // Buying a chapter priced 0 stores the purchase at once and sets the sticky chapter's
        // unlock status to "0".
        CourseTestActvityTest.click(trial, R.id.btn_buy1);
        assertTrue(StubServer.db().has("examBuys", "userId", 1, "chapterId", "1"));
        assertEquals("0", EventBus.getDefault().getStickyEvent(ChapterEntity.class).getUnlockStatus());

        // the screen listens for the payment result while it is open
        PayEntity paid = new PayEntity();
        // Only the status is set; a PAY_SUCCESS on the bus is enough for the open screen to toast
        // its unlock message.
        paid.setStatus(PayEntity.Status.PAY_SUCCESS);
        EventBus.getDefault().post(paid);
        // idle runs any delivery that was queued to the main looper before the toast is read.
        TestEnv.idle();
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());

        // No-buy simply closes the screen.
        CourseTestActvityTest.click(trial, R.id.btn_no_buy);
        assertTrue(trial.isFinishing());
    }
}
