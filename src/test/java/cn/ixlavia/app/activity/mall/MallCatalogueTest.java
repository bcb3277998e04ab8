/*
 * Walks from a bare host activity into the category screen and then on to its search, checking the
 * names, prices and order that the lists show. Each step triggers a start on one screen and then
 * calls next, which builds the target from the intent that screen started, so a chain of screens
 * works without a real launcher. rowTexts lays out a list and reads it after each change. next is
 * also imported by other mall tests.
 */
package cn.ixlavia.app.activity.mall;

import static cn.ixlavia.app.activity.mall.GoodsEvaluateActivityTest.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.annotation.Config;

import java.util.List;

/** Categories and search with its sort orders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class MallCatalogueTest {
    /**
     * A plain Activity with no layout. It is used only as the context that startAction starts
     * from, so its started intents can be read back.
     */
    private Activity host;

    @Before
    public void setUp() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds the activity the last start of the given activity asked for, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue, so a second call for a single
        // start gets null and fails at getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The target class is checked before the build, so a start of the wrong screen fails here
        // with both class names.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The activity is built with the same intent and driven to resumed; the idle then lets its
        // loads answer before it is returned.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        TestEnv.idle();
        return activity;
    }

    /** The first category's goods show; picking another category shows its goods. */
    @Test
    public void categoriesShowTheirGoods() {
        MoreActivity.startAction(host, false);
        MoreActivity more = next(host, MoreActivity.class);
        RecyclerView left = more.findViewById(R.id.rec_left);
        // The left list is a plain RecyclerView, while the right list is wrapped in an
        // XRecyclerView whose inner list holds the rows.
        RecyclerView right = ((XRecyclerView) more.findViewById(R.id.rec_right)).getRecyclerView();
        // The first category is selected on open, so both the title and the goods on the right
        // follow 医疗器械.
        assertEquals(List.of("医疗器械", "医护服装", "图书教材"), rowTexts(left, R.id.left_text));
        assertEquals("医疗器械", ((TextView) more.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(List.of("双面听诊器", "电子血压计"), rowTexts(right, R.id.tv_name));

        // A click on the third left row (index 2) switches the title and refills the same right
        // list, and rowTexts lays that list out again.
        left.getChildAt(2).findViewById(R.id.left_text).performClick();
        TestEnv.idle();
        assertEquals("图书教材", ((TextView) more.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(List.of("系统解剖学图谱"), rowTexts(right, R.id.tv_name));
    }

    /** The search bar of a category opens the search in that category; price and sales clicks reorder it. */
    @Test
    public void sortOrdersChangeTheOrder() {
        MoreActivity.startAction(host, false);
        MoreActivity more = next(host, MoreActivity.class);
        // The search bar starts SearchActivity from the category screen, so next reads the queue
        // of more and not of host.
        more.findViewById(R.id.text_mall_toolbar_search).performClick();
        SearchActivity search = next(more, SearchActivity.class);
        RecyclerView rv = ((XRecyclerView) search.findViewById(R.id.recyclerView)).getRecyclerView();
        // Before any sort is picked, the search lists the same two goods as the category, in the
        // same order.
        assertEquals(List.of("双面听诊器", "电子血压计"), rowTexts(rv, R.id.tv_title));

        search.findViewById(R.id.rb_btn_price).performClick(); // checked: price low to high
        TestEnv.idle();
        // Ascending price puts 129.00 before 199.00, and a second click on the same button
        // reverses the order.
        assertEquals(List.of("129.00", "199.00"), rowTexts(rv, R.id.tv_price));
        search.findViewById(R.id.rb_btn_price).performClick(); // unchecked: price high to low
        TestEnv.idle();
        assertEquals(List.of("199.00", "129.00"), rowTexts(rv, R.id.tv_price));
        search.findViewById(R.id.rb_btn_sales).performClick(); // checked: most sold first
        TestEnv.idle();
        // Most sold first puts 双面听诊器 on top, the same as the default list; the unchecked state
        // below reverses this.
        assertEquals(List.of("双面听诊器", "电子血压计"), rowTexts(rv, R.id.tv_title));
        search.findViewById(R.id.rb_btn_sales).performClick(); // unchecked: least sold first
        TestEnv.idle();
        assertEquals(List.of("电子血压计", "双面听诊器"), rowTexts(rv, R.id.tv_title));
    }

    /** The words typed narrow the category's list; an empty keyword is refused. */
    @Test
    public void searchByWords() {
        MoreActivity.startAction(host, false);
        MoreActivity more = next(host, MoreActivity.class);
        more.findViewById(R.id.text_mall_toolbar_search).performClick();
        SearchActivity search = next(more, SearchActivity.class);
        RecyclerView rv = ((XRecyclerView) search.findViewById(R.id.recyclerView)).getRecyclerView();

        // A search with the field still empty only shows the toast; no list is checked here.
        search.findViewById(R.id.tv_search).performClick();
        TestEnv.idle();
        assertEquals("请输入搜索关键字", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        ((TextView) search.findViewById(R.id.et_search)).setText("血压");
        // The typed "血压" matches only 电子血压计 among the category's two goods.
        search.findViewById(R.id.tv_search).performClick();
        TestEnv.idle();
        assertEquals(List.of("电子血压计"), rowTexts(rv, R.id.tv_title));
    }
}
