/*
 * Opens the review list of goods "1" and checks that reviewer names and texts appear newest first.
 * Also holds rowTexts, which the other mall tests import statically to read the text of one view
 * id from the rows of a RecyclerView.
 */
package cn.ixlavia.app.activity.mall;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** All reviews of a product, as rl_all_evaluate opens them (the goods id as a String). */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class GoodsEvaluateActivityTest {

    @Before
    public void setUp() {
        // Every test in this class runs as the same logged-in user.
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
    }

    /** The texts of one view id in the laid-out rows, top to bottom. */
    static List<String> rowTexts(RecyclerView rv, int id) {
        // Under Robolectric a RecyclerView has no child views until it is measured and laid out. A
        // fixed width of 1080 and a height of up to 20000 let every row of a short list be bound
        // in one pass.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so rows that fall past the laid-out height are not
        // returned, and rows that lack the id are skipped instead of failing; for a vertical list,
        // child order is top to bottom.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(id);
            if (tv != null) {
                texts.add(tv.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void showsTheProductsReviewsNewestFirst() {
        // The id is passed as a String extra, in the same form that rl_all_evaluate uses to open
        // the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsEvaluateActivity.class).putExtra("id", "1");
        GoodsEvaluateActivity activity = Robolectric.buildActivity(GoodsEvaluateActivity.class, intent).setup().get();
        TestEnv.idle();
        XRecyclerView list = activity.findViewById(R.id.recyclerView);
        RecyclerView rv = list.getRecyclerView();
        // The two reviews of goods 1 appear in this order, and the content check below must follow
        // the same row order.
        assertEquals(List.of("王五", "李四"), rowTexts(rv, R.id.tv_name));
        assertEquals(List.of("发货快，包装好。", "音质清晰，很好用。"), rowTexts(rv, R.id.tv_content));
    }
}
