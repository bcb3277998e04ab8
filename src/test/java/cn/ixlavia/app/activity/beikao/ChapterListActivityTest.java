/*
 * Opens ChapterListActivity the way a course row does and checks how its chapter rows respond to
 * sharing, paying, trials and choosing a mode. Results are read from the rows, the latest dialog
 * or toast, the next started intent and the StubServer database. The course is handed over as a
 * sticky EventBus event before the activity is built. Payment results, chapters and exam events
 * then reach the screen over the same bus. open sets the controller and activity fields that the
 * helpers share, and tearDown clears the payment test status, destroys the activity and removes
 * sticky events so that nothing posted in one test reaches the next.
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

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.entity.ChapterEntity;
import cn.ixlavia.app.entity.CourseEntity;
import cn.ixlavia.app.event.ExamEvent;
import cn.ixlavia.app.utils.CacheUtil;

import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.msdy.mob.pay.MobPayUtils;
import com.msdy.mob.utils.PayEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

/** The chapters of a bank, opened from its row: unlocking them and choosing a mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ChapterListActivityTest {
    /**
     * Set by open; every test here calls open, because tearDown destroys this controller without a
     * null check.
     */
    private ActivityController<ChapterListActivity> controller;
    private ChapterListActivity activity;

    @After
    public void tearDown() {
        MobPayUtils.setTestStatus(null);
        controller.destroy();
        // Sticky events stay on the default bus after the activity is gone, so they are removed
        // here.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** As a course row opens it: the course posted sticky, then the list with its id and name. */
    private List<View> open(String phone, String password, String courseId, String name) {
        TestEnv.init();
        TestEnv.login(phone, password);
        CourseEntity course = new CourseEntity();
        course.setId(courseId);
        course.setName(name);
        course.setEnroll("1");
        // Posted sticky before the activity is built so that a subscriber registering during setup
        // still receives it, which a plain post made now would not reach.
        EventBus.getDefault().postSticky(course);
        controller = Robolectric.buildActivity(ChapterListActivity.class,
                new Intent().putExtra("title", name).putExtra("courseId", courseId)).setup();
        activity = controller.get();
        TestEnv.idle();
        return chapters();
    }

    private List<View> chapters() {
        // Called again after each action so that assertions look at the rows as they are bound
        // now, not at a list captured before the change.
        return rows(activity.findViewById(R.id.recyclerView));
    }

    private static Intent started() {
        // Reads the application's shadow, so intents started from dialogs or other contexts are
        // caught too, and returns null when nothing was started, which the last test relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Locked chapters show their price, trial and share; sharing unlocks one */
    @Test
    public void lockedChaptersShowPriceTrialAndShareToUnlock() {
        List<View> rows = open("13800000001", "123456", "1", "内科学基础");
        assertEquals(2, rows.size());
        assertEquals("免费", text(rows.get(0), R.id.tv_price));
        // The counter reads answered over total questions, and chapter 1 starts at 0 of 4.
        assertEquals("0/4", text(rows.get(0), R.id.tv_questionNumber));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.btn_try).getVisibility());
        assertEquals("¥3", text(rows.get(1), R.id.tv_price));

        rows.get(1).findViewById(R.id.btn_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // Choosing a share target completes the unlock; the toast and a new examBuys row for user
        // 1 and chapter 2 appear once the work has been idled.
        share.findViewById(R.id.btn_wxhy).performClick();
        TestEnv.idle();
        assertEquals("成功解锁", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.db().has("examBuys", "userId", 1, "chapterId", 2));
        // Once rebound, the unlocked row carries a ranking button and a practice counter starting
        // at 0 of 2.
        View unlocked = chapters().get(1);
        assertNotNull(unlocked.findViewById(R.id.btn_ranking));
        assertEquals("练习:0/2", text(unlocked, R.id.tv_practice_than));
    }

    /** A free chapter enrols at once; an unpaid answer leaves a paid one locked; a paid answer unlocks it */
    @Test
    public void payingUnlocksOnlyWhenPaid() {
        List<View> rows = open("13800000001", "123456", "1", "内科学基础");
        // Chapter 1 is free, so signing up records a purchase as soon as the work is idled.
        rows.get(0).findViewById(R.id.btn_signUp).performClick();
        TestEnv.idle();
        assertTrue(StubServer.db().has("examBuys", "userId", 1, "chapterId", 1));

        chapters().get(1).findViewById(R.id.btn_signUp).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.btn_ll_wxplay).performClick();
        // With no test status set on MobPayUtils, the payment does not report success: the dialog
        // closes, but no purchase is stored and the row stays without its ranking button.
        pay.findViewById(R.id.btn_ok).performClick();
        TestEnv.idle();
        assertFalse(pay.isShowing());
        assertNull(chapters().get(1).findViewById(R.id.btn_ranking));
        assertFalse(StubServer.db().has("examBuys", "userId", 1, "chapterId", 2));

        // From here on every payment reports success, until tearDown sets the status back to null.
        MobPayUtils.setTestStatus(PayEntity.Status.PAY_SUCCESS);
        chapters().get(1).findViewById(R.id.btn_signUp).performClick();
        pay = ShadowDialog.getLatestDialog();
        // The second attempt uses the other payment method, so both choices in the dialog get
        // tapped.
        pay.findViewById(R.id.btn_ll_alipay).performClick();
        pay.findViewById(R.id.btn_ok).performClick();
        TestEnv.idle();
        assertNotNull(chapters().get(1).findViewById(R.id.btn_ranking));
    }

    /** A paid answer for a copy of a listed chapter (not the row's own object) unlocks that row */
    @Test
    public void paidCopyOfChapterUnlocksItsRow() {
        open("13800000001", "123456", "1", "内科学基础");
        ChapterEntity copy = new ChapterEntity();
        copy.setId("2");
        // A separate ChapterEntity carrying only the id is posted sticky, so matching it to a row
        // has to go by id rather than by object identity.
        EventBus.getDefault().postSticky(copy);
        PayEntity paid = new PayEntity();
        paid.setStatus(PayEntity.Status.PAY_SUCCESS);
        // The row is checked without idling, so the screen must act on this event when it is
        // posted.
        EventBus.getDefault().post(paid);
        assertNotNull(chapters().get(1).findViewById(R.id.btn_ranking));
    }

    /** An open chapter offers practice and exam mode */
    @Test
    public void openChapterOffersPracticeAndExam() {
        // course 2: chapter 3 is locked, chapter 4 is open to everybody
        List<View> rows = open("13800000001", "123456", "2", "内科学进阶");
        assertNull(rows.get(0).findViewById(R.id.btn_ranking));
        // Tapping an open row shows a mode dialog, and a button in that dialog is what starts the
        // question screen.
        rows.get(1).performClick();
        TestEnv.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_practice).performClick();
        Intent practice = started();
        assertEquals(CourseTestActvity.class.getName(), practice.getComponent().getClassName());
        // examType 1 is practice; the exam button further down starts the same screen with
        // examType 2 and a limit of 20 * 60 = 1200 seconds.
        assertEquals(1, practice.getIntExtra("examType", 0));
        assertEquals("4", practice.getStringExtra("chapterId"));
        // An open chapter is passed with exam_unlock true, unlike the trial below.
        assertTrue(practice.getBooleanExtra("exam_unlock", false));

        chapters().get(1).performClick();
        TestEnv.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_test).performClick();
        Intent exam = started();
        assertEquals(2, exam.getIntExtra("examType", 0));
        assertEquals(20 * 60, exam.getIntExtra("examTime", 0));
    }

    /** A trial of a chapter whose questions changed starts afresh: cache and stored progress reset */
    @Test
    public void changedChapterResetsProgressBeforeTheTrial() {
        // 李四's exam attempt on chapter 1 counted 3 questions; the chapter now has 4
        List<View> rows = open("13800000002", "654321", "1", "内科学基础");
        // Progress is seeded under the key that the assertion after the click expects to be
        // removed.
        CacheUtil.saveObject("progress", "12");
        rows.get(0).findViewById(R.id.btn_try).performClick();
        TestEnv.idle();
        // Both the cached entry and the stored answers row for this user and chapter must be gone
        // once the trial begins.
        assertNull(CacheUtil.readObject("12"));
        assertFalse(StubServer.db().has("answers", "userId", 2, "chapterId", 1));

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_practice).performClick();
        Intent trial = started();
        // The trial starts with tryNum 2 and exam_unlock false, unlike the unlocked practice an
        // open chapter starts.
        assertEquals(2, trial.getIntExtra("tryNum", -1));
        assertFalse(trial.getBooleanExtra("exam_unlock", true));
    }

    /** The score screen's "next chapter": the one after the current opens if unlocked; after the last, a toast */
    @Test
    public void nextChapterOpensAfterTheCurrentOne() {
        open("13800000001", "123456", "2", "内科学进阶");
        XRecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first chapter of the list is posted sticky as the current chapter, as if the score
        // screen had come from it.
        EventBus.getDefault().postSticky(list.getAdapter().getData().get(0));
        // Posting the event starts practice on the chapter after the sticky one, chapter 4, with
        // examType 1.
        EventBus.getDefault().post(new ExamEvent(14));
        Intent next = started();
        assertEquals("4", next.getStringExtra("chapterId"));
        assertEquals(1, next.getIntExtra("examType", 0));

        // The screen replaces the sticky chapter with the one it opened, so posting the same event
        // again asks for the chapter after 4, and course 2 has none.
        assertEquals("4", EventBus.getDefault().getStickyEvent(ChapterEntity.class).getId());
        EventBus.getDefault().post(new ExamEvent(14));
        // started returns null because nothing was started, and a toast appears instead.
        assertNull(started());
        assertEquals("已是最后一节", ShadowToast.getTextOfLatestToast());
    }
}
