/*
 * Runs CourseTestActvity with the extras its callers pass and checks question display, locked
 * answers, scoring, cached progress, timed exams, trials, notes, collecting and media viewers.
 * setUp resets the environment and logs in user 1 before each test. open builds each screen,
 * records its controller and idles, and tearDown then pauses, stops and destroys every recorded
 * screen. The static helpers chapter, pick and click build the intents and drive the options and
 * buttons, idling after each action so that server calls and view updates have finished before the
 * next assertion. Results are read from the views, the toast, the next started intent and the
 * StubServer tables answers, errors, notes and examCollects.
 */
package cn.ixlavia.app.activity.beikao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.dialog.PlayDialog;
import cn.ixlavia.app.widget.OptionsView;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.elvatra.mvpframework.XApplication;
import com.luck.picture.lib.PictureSelector;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** Practice, timed exam, notes: CourseTestActvity as the chapter list starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class CourseTestActvityTest {
    /**
     * Holds every controller that open builds, so tearDown can shut down all of them, including
     * screens reopened within one test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        // stops the screens' timers
        for (ActivityController<?> c : started) {
            // The full pause, stop and destroy sequence delivers the same callbacks a real exit
            // would, rather than destroy alone.
            c.pause().stop().destroy();
        }
    }

    /** The extras ChapterListActivity (practice) and ModelDialog (exam) give, for chapter 1 (4 questions). */
    public static Intent chapter(int examType, int tryNum, boolean unlocked, int examSeconds) {
        Intent intent = new Intent().putExtra("examType", examType).putExtra("tryNum", tryNum)
                .putExtra("exam_unlock", unlocked).putExtra("title", "第一章 呼吸系统")
                .putExtra("isShare", true).putExtra("chapterId", "1");
        // examTime is added only for examType 2, so a practice intent carries no limit and
        // examSeconds is ignored.
        return examType == 2 ? intent.putExtra("examTime", examSeconds) : intent;
    }

    private CourseTestActvity open(Intent intent) {
        ActivityController<CourseTestActvity> c = Robolectric.buildActivity(CourseTestActvity.class, intent).setup();
        started.add(c);
        TestEnv.idle();
        return c.get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void pick(Activity a, String letters) {
        OptionsView options = a.findViewById(R.id.optionsView);
        for (char c : letters.toCharArray()) {
            // Each letter taps the child at its offset from 'A', so 'B' taps the second child;
            // letters are tapped in the order given, and a letter past the last option has no
            // child to tap.
            options.getChildAt(c - 'A').performClick();
        }
        // One idle after all the taps lets the screen react to the whole selection at once.
        TestEnv.idle();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestEnv.idle();
    }

    @Test
    public void practiceShowsTheAnswerAndAnalysisOnceAnswered() {
        // Practice mode, tryNum 2, unlocked, with no time limit.
        CourseTestActvity a = open(chapter(1, 2, true, 0));
        assertEquals("1.正常成人安静时的呼吸频率是", text(a, R.id.tv_title));
        assertEquals("单选 1/4", text(a, R.id.tv_type_and_num));
        OptionsView options = a.findViewById(R.id.optionsView);
        assertEquals(4, options.getChildCount());
        assertEquals("B. 12-20次/分", ((TextView) options.getChildAt(1)).getText().toString());
        // The analysis stays hidden until a single-choice answer is picked, and in practice
        // picking reveals it at once.
        assertEquals(View.GONE, a.findViewById(R.id.topicParsingView).getVisibility());

        pick(a, "A");
        assertEquals("A", options.getSelectAnswer());
        assertEquals(View.VISIBLE, a.findViewById(R.id.topicParsingView).getVisibility());
        assertEquals("正确答案：B", text(a, R.id.tv_correctanswer));
        assertEquals("正常成人安静时呼吸频率为12-20次/分。", text(a, R.id.tv_describe));
        // the answer is final: another tap changes nothing
        pick(a, "B");
        assertEquals("A", options.getSelectAnswer());

        click(a, R.id.btn_next);
        assertTrue(text(a, R.id.tv_title).startsWith("2."));
        assertEquals(View.GONE, a.findViewById(R.id.topicParsingView).getVisibility());
        // no answer, no moving on
        click(a, R.id.btn_next);
        assertEquals("请先选择答案", ShadowToast.getTextOfLatestToast());
        assertTrue(text(a, R.id.tv_title).startsWith("2."));
    }

    @Test
    public void scoreCountsRightAndWrongAnswersFromWhatWasPicked() {
        CourseTestActvity a = open(chapter(1, 2, true, 0));
        pick(a, "B");       // 1: right
        click(a, R.id.btn_next);
        pick(a, "A");       // 2: wrong (B)
        click(a, R.id.btn_next);
        pick(a, "A");       // 3: right
        click(a, R.id.btn_next);
        assertEquals("多选 4/4", text(a, R.id.tv_type_and_num));
        assertEquals("确认", text(a, R.id.btn_next));
        pick(a, "BA");      // 4: wrong (ABC), sent as "AB"
        // For the multiple-choice question picking alone does not reveal the analysis; the button
        // labelled confirm on the last question does.
        assertEquals(View.GONE, a.findViewById(R.id.topicParsingView).getVisibility());
        click(a, R.id.btn_next);
        assertEquals(View.VISIBLE, a.findViewById(R.id.topicParsingView).getVisibility());
        // Submitting starts ScoreActivity with counts for each question type and finishes this
        // screen.
        click(a, R.id.btn_submit);

        Intent score = shadowOf(a).getNextStartedActivity();
        assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
        // Three single-choice questions with two right, and one multiple-choice question answered
        // wrong.
        assertEquals(3, score.getIntExtra("radioNum", -1));
        assertEquals(2, score.getIntExtra("radioCorrect", -1));
        assertEquals(1, score.getIntExtra("radioError", -1));
        assertEquals(1, score.getIntExtra("multiNum", -1));
        assertEquals(0, score.getIntExtra("multiCorrect", -1));
        assertEquals(1, score.getIntExtra("multiError", -1));
        assertTrue(a.isFinishing());
        // the server marked the same answers
        Map<String, Object> stored = StubServer.db().where("answers", "userId", 1).get(0);
        assertEquals(4, ((Number) stored.get("answerNumber")).intValue());
        assertEquals(2, ((Number) stored.get("correctNumber")).intValue());
        // Wrong answers are stored as errors: question 4 is there, and question 3, answered right,
        // is not.
        assertTrue(StubServer.db().has("errors", "userId", 1, "questionId", "4"));
        assertFalse(StubServer.db().has("errors", "userId", 1, "questionId", "3"));
        @SuppressWarnings("unchecked")
        HashMap<String, Object> map = (HashMap<String, Object>) score.getSerializableExtra("data");
        // Accuracy is correct over answered as a percentage, so 2 of 4 gives 50.
        assertEquals(50f, (Float) map.get("accuracy"), 0.01f);
    }

    @Test
    public void progressResumesFromTheCacheAfterLeaving() {
        CourseTestActvity a = open(chapter(1, 2, true, 0));
        pick(a, "B");
        click(a, R.id.btn_next);
        // Leaving with back before submitting keeps the position and the picks in the cache, and
        // the next open resumes from them.
        a.onBackPressed();

        // Reopening with the same extras lands on question 2, where the first screen stopped.
        CourseTestActvity again = open(chapter(1, 2, true, 0));
        assertTrue(text(again, R.id.tv_title).startsWith("2."));
        assertEquals("单选 2/4", text(again, R.id.tv_type_and_num));
        click(again, R.id.btn_previous);
        // The earlier pick is restored, and the analysis shows with it.
        assertEquals("B", ((OptionsView) again.findViewById(R.id.optionsView)).getSelectAnswer());
        assertEquals(View.VISIBLE, again.findViewById(R.id.topicParsingView).getVisibility());

        // a submitted attempt starts over
        click(again, R.id.btn_submit);
        CourseTestActvity fresh = open(chapter(1, 2, true, 0));
        assertTrue(text(fresh, R.id.tv_title).startsWith("1."));
        // A fresh start shows question 1, and its selection is the empty string.
        assertEquals("", ((OptionsView) fresh.findViewById(R.id.optionsView)).getSelectAnswer());
    }

    @Test
    public void timedExamHidesTheAnswerAndSubmitsItselfWhenTimeRunsOut() {
        // A timed exam of 2 seconds, in which the timer and the pause button are visible.
        CourseTestActvity a = open(chapter(2, 2, true, 2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_time).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_pause).getVisibility());
        pick(a, "A");
        // In exam mode picking an answer does not reveal the analysis.
        assertEquals(View.GONE, a.findViewById(R.id.topicParsingView).getVisibility());

        // The timer runs on real time, so the loop keeps idling until a score screen is started or
        // 8 seconds pass; peek leaves the intent in place for the assertion below.
        long end = System.currentTimeMillis() + 8000;
        while (shadowOf(a).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            TestEnv.idle();
        }
        Intent score = shadowOf(a).getNextStartedActivity();
        assertNotNull("the exam was not handed in", score);
        assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
        assertEquals(2, score.getIntExtra("examType", 0));
        Map<String, Object> stored = StubServer.db().where("answers", "userId", 1).get(0);
        assertEquals(2, ((Number) stored.get("examType")).intValue());
        // Only the one picked question counts as answered, and its pick was wrong, so none are
        // correct.
        assertEquals(1, ((Number) stored.get("answerNumber")).intValue());
        assertEquals(0, ((Number) stored.get("correctNumber")).intValue());
    }

    @Test
    public void timedExamIsHandedInOnceWhenTimeRunsOut() {
        // With a 1-second limit, idling for 4 seconds runs well past expiry, which gives a second
        // hand-in the chance to happen.
        CourseTestActvity a = open(chapter(2, 2, true, 1));
        long end = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < end) {
            TestEnv.idle();
        }
        // Exactly one answers row and a single started intent show that the exam was handed in
        // once.
        assertEquals(1, StubServer.db().where("answers", "userId", 1).size());
        assertNotNull(shadowOf(a).getNextStartedActivity());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void trialThatIsNotUnlockedEndsOnTheTrialResult() {
        // A trial that is not unlocked, with exam_unlock false and tryNum 2.
        CourseTestActvity a = open(chapter(1, 2, false, 0));
        pick(a, "B");
        click(a, R.id.btn_next);
        pick(a, "B");
        // With tryNum 2, moving past the second answered question ends the trial without any
        // submit.
        click(a, R.id.btn_next);

        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(TrialResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("1", result.getStringExtra("id"));
        assertTrue(result.getBooleanExtra("isShare", false));
        // Only the trial result is started, with no score screen after it.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(2, ((Number) StubServer.db().where("answers", "userId", 1).get(0).get("answerNumber")).intValue());
    }

    @Test
    public void noteIsWrittenSavedAndReadBack() {
        CourseTestActvity a = open(chapter(1, 2, true, 0));
        pick(a, "B");
        EditText notes = a.findViewById(R.id.et_notes);
        // The note field stays disabled until edit is tapped.
        assertFalse(notes.isEnabled());
        click(a, R.id.btn_edit);
        assertTrue(notes.isEnabled());
        click(a, R.id.btn_save);
        // Saving an empty note is refused with a toast, and no notes row is stored.
        assertEquals("请填写笔记", ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.db().has("notes", "userId", 1));

        click(a, R.id.btn_edit);
        notes.setText("呼吸频率12-20");
        click(a, R.id.btn_save);
        assertTrue(StubServer.db().has("notes", "userId", 1, "questionId", "1", "content", "呼吸频率12-20"));

        click(a, R.id.btn_next);
        // Moving forward and back binds question 1 again, so the note shown must come back from
        // what was saved.
        click(a, R.id.btn_previous);
        assertEquals("呼吸频率12-20", ((EditText) a.findViewById(R.id.et_notes)).getText().toString());
    }

    @Test
    public void collectItemOfTheToolbarCollectsTheQuestion() {
        CourseTestActvity a = open(chapter(1, 2, true, 0));
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        // The collect item has the id Menu.FIRST + 1, and its title reflects whether the question
        // is collected.
        assertEquals("收藏", menu.findItem(Menu.FIRST + 1).getTitle().toString());
        menu.performIdentifierAction(Menu.FIRST + 1, 0);
        TestEnv.idle();
        // Collecting adds an examCollects row for user 1 with kind 3 and the question id as
        // target, and it retitles the item.
        assertTrue(StubServer.db().has("examCollects", "userId", 1, "kind", 3, "targetId", "1"));
        assertEquals("已收藏", menu.findItem(Menu.FIRST + 1).getTitle().toString());

        // The same item toggles, so a second tap removes the row.
        menu.performIdentifierAction(Menu.FIRST + 1, 0);
        TestEnv.idle();
        assertFalse(StubServer.db().has("examCollects", "userId", 1));
    }

    @Test
    public void questionMediaOpenInTheirViewers() {
        CourseTestActvity a = open(chapter(1, 2, true, 0));
        pick(a, "B");
        click(a, R.id.btn_next);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_image).getVisibility());
        click(a, R.id.btn_image);
        // Question 2 has an image that is shown through PictureSelector, and its path is checked
        // by suffix so the server address in front of it does not matter.
        assertTrue(PictureSelector.lastShown().endsWith("files/img/question2.png"));
        pick(a, "B");
        click(a, R.id.btn_next);
        View video = a.findViewById(R.id.btn_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The video button keeps the video's address in its tag, and the player dialog opens from
        // that.
        assertTrue(((String) video.getTag()).endsWith("files/video/question3.mp4"));

        click(a, R.id.btn_video);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PlayDialog);
        assertTrue(dialog.isShowing());
        AliyunVodPlayerView player = dialog.findViewById(R.id.playview);
        long end = System.currentTimeMillis() + 5000;
        // The duration is filled in asynchronously, so the loop idles until it is positive or 5
        // seconds pass.
        while (player.getDuration() <= 0 && System.currentTimeMillis() < end) {
            TestEnv.idle();
        }
        // the stand-in player read the 10 KiB file: 10 s
        assertEquals(10000, player.getDuration());
        dialog.dismiss();

        // the next question's audio plays in place
        pick(a, "A");
        click(a, R.id.btn_next);
        TextView audio = a.findViewById(R.id.btn_audio);
        assertEquals(View.VISIBLE, audio.getVisibility());
        audio.performClick();
        end = System.currentTimeMillis() + 5000;
        // The label switches to the pause text once playback has started, and it is polled the
        // same way.
        while (!audio.getText().toString().equals("暂停音频") && System.currentTimeMillis() < end) {
            TestEnv.idle();
        }
        assertEquals("暂停音频", audio.getText().toString());
    }
}
