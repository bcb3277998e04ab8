/*
 * Opens the question-bank screen and the video-course screen from a host activity. Each screen
 * holds several fragments, and page picks the fragment whose list starts with a given row, so a
 * page is chosen by its content and not by its position among the fragments. The tests then read
 * titles and prices from that page's lists, and check that a sub-category click refills the course
 * list in place.
 */
package cn.ixlavia.app.activity.mall;

import static cn.ixlavia.app.activity.mall.GoodsEvaluateActivityTest.rowTexts;
import static cn.ixlavia.app.activity.mall.MallCatalogueTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;

import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Question banks and video courses in the mall. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class MallCoursesTest {
    /**
     * A plain Activity used only to start the screens under test, so next can read back their
     * intents.
     */
    private Activity host;

    @Before
    public void setUp() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The view of the page whose list (id) has a row reading `first`. */
    private static View page(FragmentActivity a, int listId, int rowId, String first) {
        // The fragments are tried in manager order, and the first whose list, once laid out,
        // starts with first is returned; the method returns null when none match, and the tests
        // check for that with assertNotNull.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            View v = f.getView();
            // Fragments with no view yet, or without that list id, are skipped.
            if (v == null || v.findViewById(listId) == null) {
                continue;
            }
            View list = v.findViewById(listId);
            // The list may be an XRecyclerView wrapper or a plain RecyclerView; for the wrapper,
            // its inner RecyclerView holds the rows.
            RecyclerView rv = list instanceof XRecyclerView ? ((XRecyclerView) list).getRecyclerView() : (RecyclerView) list;
            List<String> rows = rowTexts(rv, rowId);
            if (!rows.isEmpty() && rows.get(0).equals(first)) {
                return v;
            }
        }
        return null;
    }

    /** The course-test tab lists its sub-categories and the first one's courses; another sub-category shows its own. */
    @Test
    public void questionBanksBySubCategory() {
        // Started with a plain intent, which next then turns into a built activity.
        host.startActivity(new android.content.Intent(host, MallQuestionActivity.class));
        MallQuestionActivity a = next(host, MallQuestionActivity.class);
        // The page whose sub-category list rc_list starts with 内科学 is the course-test page.
        View page = page(a, R.id.rc_list, R.id.left_text, "内科学");
        assertNotNull(page);
        RecyclerView left = page.findViewById(R.id.rc_list);
        RecyclerView courses = ((XRecyclerView) page.findViewById(R.id.recyclerView)).getRecyclerView();
        // The first sub-category is selected on open, so its two courses fill the course list.
        assertEquals(List.of("内科学基础", "内科学进阶"), rowTexts(courses, R.id.tv_title));

        // A click on the second sub-category refills the same courses list, which is laid out
        // again below.
        left.getChildAt(1).findViewById(R.id.left_text).performClick();
        TestEnv.idle();
        assertEquals(List.of("外科学总论"), rowTexts(courses, R.id.tv_title));
    }

    /** One tab per video category, each listing its courses with price or free. */
    @Test
    public void videoCoursesByCategory() {
        host.startActivity(new android.content.Intent(host, MallVideoCourseActivity.class));
        MallVideoCourseActivity a = next(host, MallVideoCourseActivity.class);
        // The page is found by its first course title, which is read from the same list it checks
        // next.
        View page = page(a, R.id.recyclerView, R.id.tv_title, "人体解剖学视频课");
        assertNotNull(page);
        RecyclerView rv = ((XRecyclerView) page.findViewById(R.id.recyclerView)).getRecyclerView();
        assertEquals(List.of("人体解剖学视频课", "病理学精讲"), rowTexts(rv, R.id.tv_title));
        // The prices line up row by row with the titles: the first course is free and the second
        // costs ¥9.9.
        assertEquals(List.of("免费", "¥9.9"), rowTexts(rv, R.id.tv_price));
        // A second page whose first course is 临床诊断学 is also present, so a page exists for another
        // category.
        assertNotNull(page(a, R.id.recyclerView, R.id.tv_title, "临床诊断学"));
    }
}
