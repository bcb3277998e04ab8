/*
 * Opens the ranking screen for chapter 1 as a logged-in user and checks its practice and exam
 * pages. It checks the listed entries and the user's own place, shown as a medal image when ranked
 * and as the number 0 with no background when not. The class also provides rows and text, which
 * CourseTestListActivityTest imports statically to read any XRecyclerView list and its labels.
 */
package cn.ixlavia.app.activity.beikao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;

import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The ranking of a chapter, practice and exam tabs, with the user's own place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class RankingActivityTest {

    /** Rows of a list screen, laid out so that the holders are bound. */
    public static List<View> rows(View listView) {
        // A RecyclerView has no child views before layout, so the fixed 1080 by 1920 pass is what
        // gives getChildCount its rows; any rows beyond that height are not returned.
        RecyclerView list = ((XRecyclerView) listView).getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * findViewById gives null for an id missing under root, and getText on it then throws
     * NullPointerException, so a wrong id fails the test at once.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void chapterRankingShowsBothModesAndMyPlace() {
        TestEnv.init();
        TestEnv.login("13800000003", "123456");
        // as ChapterPracticeRankingHolder's ranking button starts it
        RankingActivity activity = Robolectric.buildActivity(RankingActivity.class,
                new Intent().putExtra("type", 2).putExtra("id", "1")).setup().get();
        // Idle lets both pages receive their rankings before the views are read.
        TestEnv.idle();

        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Page 0 is the practice ranking and page 1 the exam ranking, each read from its
        // fragment's view.
        View practice = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        List<View> rows = rows(practice.findViewById(R.id.recyclerView));
        assertEquals(2, rows.size());
        assertEquals("李四", text(rows.get(0), R.id.tv_name));
        assertEquals("8分", text(rows.get(0), R.id.tv_score));
        assertEquals("王五", text(rows.get(1), R.id.tv_name));
        assertEquals("4分", text(rows.get(1), R.id.tv_score));
        // my place: second, shown as the silver medal
        assertEquals("4分", text(practice, R.id.tv_score));
        TextView mine = practice.findViewById(R.id.tv_ranking);
        // Ranked second, the place text is empty and the background is created from ic_phb_2.
        assertEquals("", mine.getText().toString());
        assertEquals(R.mipmap.ic_phb_2, shadowOf(mine.getBackground()).getCreatedFromResId());

        View exam = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        rows = rows(exam.findViewById(R.id.recyclerView));
        assertEquals(1, rows.size());
        assertEquals("李四", text(rows.get(0), R.id.tv_name));
        assertEquals("6分", text(rows.get(0), R.id.tv_score));
        // not ranked in the exam: the number 0, no medal
        TextView notRanked = exam.findViewById(R.id.tv_ranking);
        // When unranked, the text is 0 and no background is set, while the avatar view is still
        // present.
        assertEquals("0", notRanked.getText().toString());
        assertNull(notRanked.getBackground());
        assertNotNull(exam.findViewById(R.id.iv_head));
    }
}
