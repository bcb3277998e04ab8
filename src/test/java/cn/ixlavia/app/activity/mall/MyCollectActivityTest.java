/*
 * Collects goods 3 from its product page, then checks that the collection lists it, opens it again
 * from that list, and uncollects it. Each read of the collection builds a new MyCollectActivity,
 * so the list shows the stored state at that moment. Screens are chained with next from
 * MallCatalogueTest.
 */
package cn.ixlavia.app.activity.mall;

import static cn.ixlavia.app.activity.mall.GoodsEvaluateActivityTest.rowTexts;
import static cn.ixlavia.app.activity.mall.MallCatalogueTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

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

/** My collected goods, filled and emptied from the product page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class MyCollectActivityTest {
    /**
     * A plain Activity used only to start screens, so their intents can be read back.
     */
    private Activity host;

    @Before
    public void setUp() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Opens a new collection screen on every call and returns its titles.
     */
    private List<String> collected() {
        MyCollectActivity.startAction(host, false);
        MyCollectActivity mine = next(host, MyCollectActivity.class);
        RecyclerView rv = ((XRecyclerView) mine.findViewById(R.id.recyclerView)).getRecyclerView();
        return rowTexts(rv, R.id.tv_title);
    }

    @Test
    public void uncollectingRemovesItFromMyCollection() {
        // The product page opens for goods "3" with type "1", and the click on tv_collect collects
        // it.
        CommodityDetailsActivity.startAction(host, false, "3", "1");
        CommodityDetailsActivity details = next(host, CommodityDetailsActivity.class);
        details.findViewById(R.id.tv_collect).performClick();
        TestEnv.idle();

        MyCollectActivity.startAction(host, false);
        MyCollectActivity mine = next(host, MyCollectActivity.class);
        RecyclerView rv = ((XRecyclerView) mine.findViewById(R.id.recyclerView)).getRecyclerView();
        // After one collect the list holds only this item, so the user had no collected goods
        // before the test.
        assertEquals(List.of("系统解剖学图谱"), rowTexts(rv, R.id.tv_title));

        // the row opens the product page, where it shows collected; a tap uncollects it
        rv.getChildAt(0).performClick();
        // The row click starts the product page from mine, so next reads the queue of mine.
        CommodityDetailsActivity again = next(mine, CommodityDetailsActivity.class);
        // The page shows the item as collected.
        assertTrue(((CheckBox) again.findViewById(R.id.tv_collect)).isChecked());
        again.findViewById(R.id.tv_collect).performClick();
        TestEnv.idle();
        // After the uncollect, a newly opened collection screen is empty.
        assertTrue(collected().isEmpty());
    }
}
