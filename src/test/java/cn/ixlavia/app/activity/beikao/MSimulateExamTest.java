/*
 * Walks the simulated exam from start to finish under Robolectric: the chapter dialog's exam
 * button, the admission-ticket login, the examinee screen, the two-part exam, the answer sheet and
 * the result screen. Each step takes the intent the previous screen started and builds that
 * activity with start, which records the controller so tearDown can pause, stop and destroy it.
 * MSimulateGlobal holds the session these screens share: ticket, item list, answer count and total
 * time. It is released before and after each test, with its category code reset to 0, so no
 * session carries over. The helpers at the end replay the program's own taps, and sitAndSubmit
 * gives a fixed set of answers that several tests check against.
 */
package cn.ixlavia.app.activity.beikao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.MSimulateGlobal;
import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.dialog.CommonDialog;
import cn.ixlavia.app.dialog.ModelDialog;
import cn.ixlavia.app.entity.ChapterEntity;
import cn.ixlavia.app.entity.QuestionEntitiy;
import cn.ixlavia.app.widget.OptionsView;

import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.utils.XDateUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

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
import java.util.Map;

import server.StubServer;

/**
 * The machine-simulated exam against the stand-in: chapter 10 holds a part of two
 * single-choice questions (answers B, B; 2 points each) and a part of two multiple-choice ones
 * (ABC, ABD; 4 points each); the exam lasts 90 minutes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class MSimulateExamTest {
    /**
     * Chapter id used in every intent, cached session and server query in these tests.
     */
    private static final String CHAPTER = "10";

    /**
     * Controllers of all activities built here, including the plain host activities that carry
     * dialogs.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        // Drops any session an earlier test left in the shared singleton before the flow starts.
        MSimulateGlobal.release();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            // The catch keeps a controller that throws during pause, stop or destroy from ending
            // the loop, so the remaining controllers are still torn down.
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed
            }
        }
        MSimulateGlobal.release();
        // The category code is reset on its own, because examButton sets it to 6.
        MSimulateGlobal.setCartegoryCode(0);
    }

    /** A simulation bank's exam button opens the login; the basics show; an auto-filled ticket, once the instructions are accepted, logs in and opens the examinee screen. */
    @Test
    public void loginWithATicketOpensTheExamineeScreen() {
        Intent open = examButton();
        assertEquals(MSimulateLoginActivity.class.getName(), open.getComponent().getClassName());
        // The chapter's exam time of 90 minutes reaches the login as 5400 seconds.
        assertEquals(90 * 60, open.getIntExtra("examTime", 0));
        MSimulateLoginActivity login = start(MSimulateLoginActivity.class, open);
        TestEnv.idle();
        // Seat number and version text are filled in from the server's reply after idle.
        assertTrue(text(login, R.id.tv_seatNumber).contains("012"));
        assertEquals("护士职业资格考试版本：2024版", text(login, R.id.tv_version));

        login.findViewById(R.id.btn_auto_input).performClick();
        String ticket = text(login, R.id.et_yourAdmissionTicket);
        // The auto-filled ticket must be five digits with no leading zero; because the ticket is
        // passed as the message, a failed match shows the bad value.
        assertTrue(ticket, ticket.matches("[1-9]\\d{4}"));
        login.findViewById(R.id.btn_login).performClick();
        // Login first shows the instructions dialog, and nothing opens until its OK is tapped.
        CommonDialog instructions = lastDialog();
        assertEquals("考生须知", text(instructions, R.id.tv_title));
        instructions.findViewById(R.id.btn_ok).performClick();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ExamineeInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CHAPTER, next.getStringExtra("chapterId"));
        // Accepting stores the ticket and the total time in seconds in the shared session, and
        // finishes the login screen.
        assertEquals(ticket, MSimulateGlobal.getInstance().getExamInfo().getNumber());
        assertEquals(90 * 60, MSimulateGlobal.getInstance().getTotalTime());
        assertTrue(login.isFinishing());
    }

    /** An empty ticket is refused before anything is kept or opened, and the field takes digits only. */
    @Test
    public void anEmptyOrWrongTicketIsRefused() {
        MSimulateLoginActivity login = startLogin();
        login.findViewById(R.id.btn_login).performClick();
        // The instructions are accepted even with the field empty, so the refusal checked below
        // happens after the dialog rather than at the button.
        lastDialog().findViewById(R.id.btn_ok).performClick();
        TestEnv.idle();

        assertEquals("请填写准考证号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(MSimulateGlobal.getInstance().getExamInfo());
        assertFalse(login.isFinishing());

        EditText field = login.findViewById(R.id.et_yourAdmissionTicket);
        // Runs the field's key listener as an input filter over a letter, a Chinese character and
        // a dash; the empty result means all three are dropped.
        assertEquals("", ((InputFilter) field.getKeyListener()).filter("A号-", 0, 3, field.getText(), 0, 0).toString());
    }

    /** The examinee's details show, the parts are fetched and described, then the exam opens; the session is cached for the chapter. */
    @Test
    public void examineeScreenShowsTheDetailsAndStartsTheExam() {
        ExamineeInfoActivity info = start(ExamineeInfoActivity.class, loginIntent("12345"));
        TestEnv.idle();
        assertEquals("张三", text(info, R.id.tv_name));
        assertEquals("男", text(info, R.id.tv_sex));
        assertEquals("12345", text(info, R.id.tv_number));
        assertEquals("身份证", text(info, R.id.tv_documentType));
        assertEquals("110101199001011234", text(info, R.id.tv_idNumber));
        assertEquals("第一考场", text(info, R.id.tv_scene));
        // The fetched list holds six items, which the answer sheet later shows as six cells: two
        // part titles and four questions.
        assertEquals(6, MSimulateGlobal.getInstance().getSimulationExamList().size());

        info.findViewById(R.id.btn_startTest).performClick();
        CommonDialog paper = lastDialog();
        String description = text(paper, R.id.tv_message);
        assertTrue(description, description.contains("本试卷共二部分"));
        assertTrue(description, description.contains("第一部分：A型题（单选题）"));
        assertTrue(description, description.contains("第二部分：X型题（多选题）"));
        // Confirming the paper description starts the exam and finishes the examinee screen.
        paper.findViewById(R.id.btn_ok).performClick();
        assertEquals(MSimulateExamActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(info.isFinishing());

        // the chapter's exam button finds the session again
        MSimulateGlobal.release();
        Intent again = examButton();
        assertEquals(ExamineeInfoActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("12345", MSimulateGlobal.getInstance().getExamInfo().getNumber());
        assertEquals(6, MSimulateGlobal.getInstance().getSimulationExamList().size());
    }

    /** Logging in again drops the cached session and returns to the login screen with the exam's time. */
    @Test
    public void reloginDropsTheCachedSession() {
        ExamineeInfoActivity info = start(ExamineeInfoActivity.class, loginIntent("12345"));
        TestEnv.idle();
        info.findViewById(R.id.btn_relogin).performClick();

        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(MSimulateLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(90 * 60, next.getIntExtra("examTime", 0));
        assertEquals(CHAPTER, next.getStringExtra("chapterId"));
        // read reports whether a session is cached for the chapter, and relogin must have cleared
        // it.
        assertFalse(MSimulateGlobal.read(CHAPTER));
    }

    /** Part instructions, answering across both parts, then the submission that the stand-in marks and keeps. */
    @Test
    public void sittingTheExamSubmitsTheAnswers() {
        Intent result = sitAndSubmit();

        assertEquals(MSimulateExamResultsActivity.class.getName(), result.getComponent().getClassName());
        // One attempt of exam type 2, with 3 answered and 2 correct: sitAndSubmit gets questions 1
        // and 3 right and question 2 wrong, and leaves question 4 blank.
        List<Map<String, Object>> answers = StubServer.db().where("answers", "chapterId", CHAPTER);
        assertEquals(1, answers.size());
        Map<String, Object> attempt = answers.get(0);
        assertEquals(2, ((Number) attempt.get("examType")).intValue());
        assertEquals(3, ((Number) attempt.get("answerNumber")).intValue());
        assertEquals(2, ((Number) attempt.get("correctNumber")).intValue());
        // One item per answered question, so the blank fourth question has none.
        assertEquals(3, StubServer.db().where("answerItems", "chapterId", CHAPTER).size());
        // the wrong single choice went to the wrong book
        assertTrue(StubServer.db().has("errors", "questionId", "12"));
        // Once the exam is submitted, the chapter has no cached session left.
        assertFalse(MSimulateGlobal.read(CHAPTER));
    }

    /** The submission carries the time the exam began, not the epoch. */
    @Test
    public void submissionCarriesTheBeginTime() {
        sitAndSubmit();
        String begin = (String) StubServer.db().where("answers", "chapterId", CHAPTER).get(0).get("beginTime");
        // A begin time taken from zero milliseconds would format into the epoch year 1970, so any
        // real start time passes.
        assertFalse(begin, begin.startsWith("1970"));
    }

    /**
     * Going back works within a part, where an answer stays open to change and its right answer
     * unshown, but not between parts: an unfinished part is not left, and from the next part neither
     * "previous" nor the answer sheet returns.
     */
    @Test
    public void noGoingBackBetweenParts() {
        MSimulateExamActivity exam = startExam();
        lastDialog().findViewById(R.id.btn_ok).performClick();
        // Answers question 1 with B and then presses next twice. The first press reaches question
        // 2; the second would leave part one with question 2 unanswered, so it is blocked.
        pick(exam, 1);
        exam.findViewById(R.id.btn_next).performClick();
        exam.findViewById(R.id.btn_next).performClick();
        assertEquals("题型间不可回退，请继续做完本部分试题", text(lastDialog(), R.id.tv_message));
        assertEquals("2.急性心肌梗死最早升高的标志物是", text(exam, R.id.tv_title));

        exam.findViewById(R.id.btn_previous).performClick();
        assertEquals("1.诊断糖尿病的空腹血糖标准是", text(exam, R.id.tv_title));
        // Back on question 1 the answer changes to A; list index 1 is the first question, after
        // the part title at index 0.
        pick(exam, 0);
        assertEquals("A", ((QuestionEntitiy) MSimulateGlobal.getInstance().getSimulationExamList().get(1)).getMyAnswer());
        OptionsView options = exam.findViewById(R.id.optionsView);
        // Option B at child index 1 is the right answer, yet after the change its background is
        // still plain white.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) options.getChildAt(1).getBackground()).getColor());
        exam.findViewById(R.id.btn_next).performClick();
        pick(exam, 0);
        exam.findViewById(R.id.btn_next).performClick();
        // Finishing part one raises the entry dialog of part two, which must be accepted before
        // part two's first question shows.
        CommonDialog enter = lastDialog();
        assertEquals("第二部分：X型题（多选题）", text(enter, R.id.tv_title));
        enter.findViewById(R.id.btn_ok).performClick();
        assertEquals("3.休克的早期表现有", text(exam, R.id.tv_title));

        exam.findViewById(R.id.btn_previous).performClick();
        assertEquals("题型间不可回退，请继续做完本部分试题", text(lastDialog(), R.id.tv_message));
        assertEquals("3.休克的早期表现有", text(exam, R.id.tv_title));

        MSimulateStateListActivity sheet = openSheet(exam);
        RecyclerView cells = cells(sheet);
        // Cell 1 is question 1 of the closed part, so the tap is refused and the sheet stays open.
        cells.getChildAt(1).performClick();
        assertEquals("题型间不可回退，请继续做完本部分试题", text(lastDialog(), R.id.tv_message));
        assertFalse(sheet.isFinishing());
        assertEquals("3.休克的早期表现有", text(exam, R.id.tv_title));
    }

    /** The answer sheet lays out each part's title over its numbers, marks the answered ones, and a tap goes back to a question of the part. */
    @Test
    public void answerSheetMarksAnsweredQuestions() {
        MSimulateExamActivity exam = startExam();
        lastDialog().findViewById(R.id.btn_ok).performClick();
        pick(exam, 1);
        exam.findViewById(R.id.btn_next).performClick();

        MSimulateStateListActivity sheet = openSheet(exam);
        RecyclerView cells = cells(sheet);
        // Six cells for two titles and four questions; a title cell spans the full width, and a
        // question cell takes a fifth of it.
        assertEquals(6, cells.getChildCount());
        assertEquals("第一部分：A型题（单选题）", ((TextView) cells.getChildAt(0)).getText().toString());
        assertEquals(cells.getWidth(), cells.getChildAt(0).getWidth());
        assertEquals(cells.getWidth() / 5, cells.getChildAt(1).getWidth());
        assertEquals(0xFFFF82A9, cellColor(cells, 1));  // answered
        assertEquals(0xFF1E88E5, cellColor(cells, 2));  // current
        assertEquals(0xFFE0E0E0, cellColor(cells, 4));  // not answered
        assertEquals(0xFFE0E0E0, cellColor(cells, 5));

        // Tapping cell 1, a question of the current part, closes the sheet and returns the exam to
        // question 1.
        cells.getChildAt(1).performClick();
        assertTrue(sheet.isFinishing());
        assertEquals("1.诊断糖尿病的空腹血糖标准是", text(exam, R.id.tv_title));
    }

    /** The result shows the candidate and the figures of the submitted exam. */
    @Test
    public void resultShowsTheCandidatesFigures() {
        MSimulateExamResultsActivity result = start(MSimulateExamResultsActivity.class, sitAndSubmit());
        // 2 + 4 points right, on the 220-380 scale
        assertEquals("226", text(result, R.id.tv_score));
        assertEquals("考生姓名：张三", text(result, R.id.tv_name));
        assertEquals("准考证号：12345", text(result, R.id.tv_yourAdmissionTicketNo));
        assertEquals("总考试时间：" + XDateUtil.getSecondTimeDesc(90 * 60), text(result, R.id.tv_totalTime));
        // Three of four questions answered gives 75% done and one unanswered.
        assertEquals("完成进度：75%", text(result, R.id.tv_progress));
        assertEquals("已答题数：3", text(result, R.id.tv_haveAnswerNum));
        assertEquals("未答题数：1", text(result, R.id.tv_notAnswerNum));
    }

    /** Retaking starts a new session: login again, then the paper comes afresh with nothing answered. */
    @Test
    public void retakingStartsANewSession() {
        MSimulateExamResultsActivity result = start(MSimulateExamResultsActivity.class, sitAndSubmit());
        // Retake goes back to the login with the same exam time in seconds.
        result.findViewById(R.id.btn_retake).performClick();
        Intent again = shadowOf(result).getNextStartedActivity();
        assertEquals(MSimulateLoginActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(90 * 60, again.getIntExtra("examTime", 0));

        MSimulateLoginActivity login = start(MSimulateLoginActivity.class, again);
        TestEnv.idle();
        ((EditText) login.findViewById(R.id.et_yourAdmissionTicket)).setText("54321");
        login.findViewById(R.id.btn_login).performClick();
        lastDialog().findViewById(R.id.btn_ok).performClick();
        start(ExamineeInfoActivity.class, shadowOf(login).getNextStartedActivity());
        TestEnv.idle();

        assertEquals("54321", MSimulateGlobal.getInstance().getExamInfo().getNumber());
        // The new session starts with no answers counted and none stored on any question;
        // non-question items such as part titles are skipped.
        assertEquals(0, MSimulateGlobal.getInstance().getAnswerNum());
        for (Object item : MSimulateGlobal.getInstance().getSimulationExamList()) {
            if (item instanceof QuestionEntitiy) {
                assertNull(((QuestionEntitiy) item).getMyAnswer());
            }
        }
        // The exam opens with an empty intent, so it reads everything from the shared session; its
        // counter shows 0 of 4.
        MSimulateExamActivity exam = start(MSimulateExamActivity.class, new Intent());
        assertEquals("题数：0/4问", text(exam, R.id.tv_questionNumber));
        assertEquals("1.诊断糖尿病的空腹血糖标准是", text(exam, R.id.tv_title));
    }

    // ---- the program's own steps

    /** Taps the exam button of ModelDialog for chapter 10 in a simulation bank (category 6); returns what it opens. */
    private Intent examButton() {
        // The category is set before the dialog is built, so that the button takes the
        // simulated-exam route this test follows.
        MSimulateGlobal.setCartegoryCode(6);
        ChapterEntity chapter = new ChapterEntity();
        chapter.setId(CHAPTER);
        chapter.setName("模拟考试 第一套");
        // Exam time is given here in minutes; the login receives it in seconds.
        chapter.setExamTime(90);
        chapter.setFractionType(1);
        chapter.setUnlockStatus("0");
        // A bare activity hosts the dialog, and its shadow records the intent that the button
        // starts.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class);
        started.add(host);
        ModelDialog dialog = new ModelDialog(host.setup().get(), chapter);
        dialog.show();
        TestEnv.idle();
        dialog.findViewById(R.id.btn_test).performClick();
        return shadowOf(host.get()).getNextStartedActivity();
    }

    /** The login screen as ModelDialog's exam button opens it for a category 6 chapter. */
    private MSimulateLoginActivity startLogin() {
        // The extras copy what the dialog's button sends for this chapter, so the login can be
        // opened without the dialog.
        MSimulateLoginActivity login = start(MSimulateLoginActivity.class, new Intent()
                .putExtra("examType", 2).putExtra("exam_unlock", true).putExtra("tryNum", -1)
                .putExtra("fraction_type", 1).putExtra("title", "模拟考试 第一套")
                .putExtra("examTime", 90 * 60).putExtra("isShare", false).putExtra("chapterId", CHAPTER));
        TestEnv.idle();
        return login;
    }

    /** Logs in with the ticket and returns the intent of the examinee screen. */
    private Intent loginIntent(String ticket) {
        MSimulateLoginActivity login = startLogin();
        ((EditText) login.findViewById(R.id.et_yourAdmissionTicket)).setText(ticket);
        login.findViewById(R.id.btn_login).performClick();
        lastDialog().findViewById(R.id.btn_ok).performClick();
        // Returns the examinee-screen intent recorded on the login's shadow, which is null if the
        // login was refused.
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in with ticket 12345, fetches the parts and opens the exam as the paper dialog does. */
    private MSimulateExamActivity startExam() {
        ExamineeInfoActivity info = start(ExamineeInfoActivity.class, loginIntent("12345"));
        TestEnv.idle();
        info.findViewById(R.id.btn_startTest).performClick();
        lastDialog().findViewById(R.id.btn_ok).performClick();
        // The exam opens with the part-one instruction dialog showing, and callers dismiss it
        // first.
        return start(MSimulateExamActivity.class, shadowOf(info).getNextStartedActivity());
    }

    /** Answers 1 B (right), 2 A (wrong), 3 ABC (right), leaves 4 and submits; returns the result's intent. */
    private Intent sitAndSubmit() {
        MSimulateExamActivity exam = startExam();
        CommonDialog first = lastDialog();
        assertEquals("第一部分：A型题（单选题）", text(first, R.id.tv_title));
        first.findViewById(R.id.btn_ok).performClick();
        assertEquals("1.诊断糖尿病的空腹血糖标准是", text(exam, R.id.tv_title));
        // Option index 1 is B, the right single choice. Index 0 on question 2 is A, a wrong
        // answer. The three picks on question 3 select A, B and C.
        pick(exam, 1);
        exam.findViewById(R.id.btn_next).performClick();
        pick(exam, 0);
        exam.findViewById(R.id.btn_next).performClick();
        lastDialog().findViewById(R.id.btn_ok).performClick();
        pick(exam, 0);
        pick(exam, 1);
        pick(exam, 2);
        assertEquals("题数：3/4问", text(exam, R.id.tv_questionNumber));

        exam.findViewById(R.id.btn_submit).performClick();
        // With one question blank, submit first warns at 75% and names question 4; the cancel
        // button is the one that submits anyway, and two further confirmations follow.
        CommonDialog unfinished = lastDialog();
        assertEquals("您当前已作答75%的试题，还存在未答完的试题4", text(unfinished, R.id.tv_message));
        unfinished.findViewById(R.id.btn_cancel).performClick();  // 我要交卷
        lastDialog().findViewById(R.id.btn_ok).performClick();  // 我要交卷
        lastDialog().findViewById(R.id.btn_ok).performClick();  // 确认
        TestEnv.idle();
        // After submission the exam finishes itself and starts the result screen, whose intent is
        // returned.
        assertTrue(exam.isFinishing());
        return shadowOf(exam).getNextStartedActivity();
    }

    private MSimulateStateListActivity openSheet(MSimulateExamActivity exam) {
        // The answer sheet is reached through the menu item with id Menu.FIRST + 1; clicking it
        // through the shadow starts the sheet activity.
        shadowOf(exam).clickMenuItem(Menu.FIRST + 1);
        return start(MSimulateStateListActivity.class, shadowOf(exam).getNextStartedActivity());
    }

    // ---- views

    private <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup runs create, start and resume, and the controller is kept for tearDown.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /** Taps option n (0 = A) of the current question. */
    private static void pick(Activity exam, int n) {
        OptionsView options = exam.findViewById(R.id.optionsView);
        // Each child of OptionsView is one option, in order, and a tap on it answers the current
        // question.
        options.getChildAt(n).performClick();
    }

    private static RecyclerView cells(Activity sheet) {
        RecyclerView list = ((XRecyclerView) sheet.findViewById(R.id.recyclerView)).getRecyclerView();
        // A RecyclerView has no child views until it is laid out, so a fixed 1000 by 2000 pass
        // creates and binds the cells; the widths checked are in these pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static int cellColor(RecyclerView cells, int position) {
        TextView cell = cells.getChildAt(position).findViewById(R.id.tv_lable);
        // A cell's colour is the fill of its label's GradientDrawable, compared by its default
        // colour.
        return ((GradientDrawable) cell.getBackground()).getColor().getDefaultColor();
    }

    private static CommonDialog lastDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from newest to oldest and returns the first CommonDialog still
        // showing, skipping dismissed dialogs and other dialog types.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof CommonDialog && shown.get(i).isShowing()) {
                return (CommonDialog) shown.get(i);
            }
        }
        // Reached when a step expected a CommonDialog to be open but none is showing.
        throw new AssertionError("no dialog is showing");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
