/*
 * Robolectric tests of WrongTopicListActivity's two books, wrong answers and notes, and of
 * WrongTopicTestActivity, which reviews a chapter's questions and removes them. setUp logs in,
 * registers for ExamEvent and seeds StubServer with two wrong answers (questions 2 and 4) and one
 * note (question 3) for user 1 in chapter 1 of course 1, so every test starts from the same rows.
 * A test reaches a list through three nested ViewPagers: the book, then the first tab, then the
 * only category. It then reads the RecyclerView after forcing a layout. Tapping the course group
 * loads and shows its chapters, and tapping a chapter starts the review, which is opened from the
 * recorded intent.
 */
package cn.ixlavia.app.activity.beikao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.event.ExamEvent;

import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** The wrong-question book and notes by course and chapter, reviewing and removing their questions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class WrongTopicTest {
    /**
     * ExamEvents in posting order; the tests expect it to stay empty until the last question of a
     * chapter is removed, and then to hold code 13 first.
     */
    private final List<ExamEvent> events = new ArrayList<>();
    /**
     * Controllers of every activity that open builds, destroyed in tearDown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Subscribe
    public void onEvent(ExamEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        EventBus.getDefault().register(this);
        // wrong answers and notes of user 1 in chapter 1 (course 1, category 3 of code 2 课程测验)
        for (String question : new String[]{"2", "4"}) {
            row("errors", "userId", 1, "questionId", question, "chapterId", "1", "courseId", "1");
        }
        // The content is what the review's notes field must show for question 3.
        row("notes", "userId", 1, "questionId", "3", "chapterId", "1", "courseId", "1", "content", "病原体记忆");
    }

    @After
    public void tearDown() {
        // Unregisters before the activities are destroyed, so events posted during teardown are
        // not recorded.
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Appends a row whose id is the table name plus the table's current size, so the first errors
     * row gets "errors0" and the second "errors1". kv alternates String column names and values;
     * an odd length makes kv[i + 1] throw ArrayIndexOutOfBoundsException. LinkedHashMap keeps id
     * first and the columns in the given order.
     */
    private static void row(String table, Object... kv) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", table + StubServer.db().table(table).size());
        for (int i = 0; i < kv.length; i += 2) {
            row.put((String) kv[i], kv[i + 1]);
        }
        StubServer.db().table(table).add(row);
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        TestEnv.idle();
        return c.get();
    }

    /**
     * Asks the pager's adapter for the Fragment at index; idle then runs the pending work so that
     * getView and its loaded data are ready. The pager must already have an adapter, or this
     * throws NullPointerException.
     */
    private static Fragment page(View root, int pagerId, int index) {
        ViewPager pager = root.findViewById(pagerId);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        TestEnv.idle();
        return page;
    }

    /**
     * Measures and lays out the list at 1080x1920 so that it binds rows without a window pass;
     * getChildCount counts only laid-out children, so only rows that fit that height are returned.
     */
    private static List<View> rows(View root) {
        RecyclerView list = ((XRecyclerView) root.findViewById(R.id.recyclerView)).getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View root, int id) {
        // The view found under id must be a TextView, or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list of the first tab (课程测验) of the book (0 wrong questions, 1 notes), its first category. */
    private View book(WrongTopicListActivity list, int book) {
        // Level one picks the book from the activity's xViewPager, and level two takes the book's
        // first tab (课程测验).
        View bookView = page(list.getWindow().getDecorView(), R.id.xViewPager, book).getView();
        View kind = page(bookView, R.id.view_pager, 0).getView();
        ViewPager categories = kind.findViewById(R.id.view_pager);
        // The seed has one course in a single category, so exactly one category page is expected,
        // titled 内科学.
        assertEquals(1, categories.getAdapter().getCount());
        assertEquals("内科学", categories.getAdapter().getPageTitle(0).toString());
        return page(kind, R.id.view_pager, 0).getView();
    }

    /** Rows after a tap on the group's title has loaded and opened its chapters. */
    private static List<View> expand(View listView) {
        // Row 0 is the course group; after the tap and idle the list holds the group plus one row
        // for each chapter, two rows with this seed.
        rows(listView).get(0).findViewById(R.id.tv_title).performClick();
        TestEnv.idle();
        return rows(listView);
    }

    @Test
    public void wrongBookListsCoursesAndChaptersAndOpensTheChapterQuestions() {
        // as HomeFragment's 错题笔记 button starts it
        WrongTopicListActivity list = open(WrongTopicListActivity.class, new Intent().putExtra("CategoryCode", 7));
        // The CategoryCode 7 extra makes the screen title read 错题笔记.
        assertEquals("错题笔记", list.getTitle().toString());
        View listView = book(list, 0);
        List<View> rows = rows(listView);
        // Before expanding, only the course group row is listed, with the two wrong answers
        // counted.
        assertEquals(1, rows.size());
        assertEquals("内科学基础", text(rows.get(0), R.id.tv_title));
        assertEquals("共2题", text(rows.get(0), R.id.tv_num));

        rows = expand(listView);
        assertEquals(2, rows.size());
        assertEquals("第一章 呼吸系统", text(rows.get(1), R.id.tv_name));
        assertEquals("共2题", text(rows.get(1), R.id.tv_num));

        // Tapping the chapter row starts the review with show_type 2 for the wrong book and the
        // chapter's id.
        rows.get(1).performClick();
        Intent review = shadowOf(list).getNextStartedActivity();
        assertEquals(WrongTopicTestActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(2, review.getIntExtra("show_type", 0));
        assertEquals("1", review.getStringExtra("chapterId"));
    }

    @Test
    public void removingTheWrongQuestionsDropsThemFromTheBook() {
        WrongTopicListActivity list = open(WrongTopicListActivity.class, new Intent().putExtra("CategoryCode", 7));
        View listView = book(list, 0);
        List<View> rows = expand(listView);
        rows.get(1).performClick();

        // The review opens on question 2, the first of the two wrong answers, shown as single
        // choice 1 of 2, with its answer and a 移除 button.
        WrongTopicTestActivity review = open(WrongTopicTestActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("2.肺的基本功能单位是", text(review.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("单选 1/2", text(review.getWindow().getDecorView(), R.id.tv_type_and_num));
        assertEquals("正确答案：B", text(review.getWindow().getDecorView(), R.id.tv_correctanswer));
        assertEquals("移除", text(review.getWindow().getDecorView(), R.id.btn_submit));

        // Removing question 2 deletes its row and moves on to question 4, shown as multiple choice
        // 1 of 1; no event is posted while questions remain.
        CourseTestActvityTest.click(review, R.id.btn_submit);
        assertFalse(StubServer.db().has("errors", "userId", 1, "questionId", "2"));
        assertEquals("多选 1/1", text(review.getWindow().getDecorView(), R.id.tv_type_and_num));
        assertTrue(events.isEmpty());

        // Removing the last one clears all of user 1's wrong answers, posts ExamEvent 13 and shows
        // a dialog.
        CourseTestActvityTest.click(review, R.id.btn_submit);
        assertFalse(StubServer.db().has("errors", "userId", 1));
        assertEquals(13, events.get(0).getCode());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the book no longer lists the chapter nor its course
        rows = rows(listView);
        // The still-open list has refreshed to one empty-state row with its reload button hidden.
        assertEquals(1, rows.size());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.btn_reload).getVisibility());
        assertEquals("暂无数据", text(rows.get(0), R.id.tv_content));
    }

    @Test
    public void deletingAChapterFromTheListRemovesItsWrongQuestions() {
        WrongTopicListActivity list = open(WrongTopicListActivity.class, new Intent().putExtra("CategoryCode", 7));
        View listView = book(list, 0);
        List<View> rows = expand(listView);
        // btn_del on the chapter row removes all of user 1's wrong answers, and the reloaded list
        // is down to a single row.
        rows.get(1).findViewById(R.id.btn_del).performClick();
        TestEnv.idle();
        assertFalse(StubServer.db().has("errors", "userId", 1));
        assertEquals(1, rows(listView).size());
    }

    @Test
    public void notesListTheNotedChapterAndOpenItsQuestions() {
        WrongTopicListActivity list = open(WrongTopicListActivity.class, new Intent().putExtra("CategoryCode", 7));
        // Book 1 is the notes book; its expanded list shows the same course and chapter but counts
        // only the one note.
        View listView = book(list, 1);
        List<View> rows = expand(listView);
        assertEquals(2, rows.size());
        assertEquals("内科学基础", text(rows.get(0), R.id.tv_title));
        assertEquals("第一章 呼吸系统", text(rows.get(1), R.id.tv_name));
        assertEquals("共1题", text(rows.get(1), R.id.tv_num));
        rows.get(1).performClick();

        Intent intent = shadowOf(list).getNextStartedActivity();
        // Notes start the review with show_type 1, where the wrong book uses 2.
        assertEquals(1, intent.getIntExtra("show_type", 0));
        WrongTopicTestActivity review = open(WrongTopicTestActivity.class, intent);
        View root = review.getWindow().getDecorView();
        assertEquals("3.引起社区获得性肺炎最常见的病原体是", text(root, R.id.tv_title));
        assertEquals("病原体记忆", text(root, R.id.et_notes));
        // In the notes review, submit deletes the note and posts ExamEvent 13 because no notes
        // remain.
        CourseTestActvityTest.click(review, R.id.btn_submit);
        assertFalse(StubServer.db().has("notes", "userId", 1));
        assertEquals(13, events.get(0).getCode());
    }
}
