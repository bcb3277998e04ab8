/*
 * Checks the mall tab of MainActivity, opened on tab "1", once as user 13800000001 and once logged
 * out. The first test compares the banners, the four ad tiles, the first category label, the
 * flash-sale list and the cart dot with the data in StubServer. The second test taps each ad tile
 * and reads where it leads. Every tap goes through tap(), which idles after the click so that any
 * work the click starts finishes before the started Intent is read.
 */
package cn.ixlavia.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.ixlavia.app.MainScreens;
import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.activity.MainActivity;
import cn.ixlavia.app.activity.beikao.ChapterListActivity;
import cn.ixlavia.app.activity.mall.ActivityCommodityActivity;
import cn.ixlavia.app.activity.mall.CommodityDetailsActivity;
import cn.ixlavia.app.activity.mall.VirtualDetailsActivity;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.ms.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MallFragmentTest {

    /**
     * Returns the Intent the click started, or null if it started nothing. Reading it removes it
     * from the shadow's queue, so each tap is read once.
     */
    private static Intent tap(MainActivity activity, View mall, int id) {
        mall.findViewById(id).performClick();
        TestEnv.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The mall tab shows the stand-in's mall banners, ad tiles, first category, flash sales and cart dot. */
    @Test
    public void bannersAdsFlashSalesAndCartDot() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        MainActivity activity = MainScreens.open("1");
        View mall = MainScreens.tab(activity, MallFragment.class);

        // Banner's first child is its ViewPager, and its adapter must hold two mall banners.
        assertEquals(2, ((ViewPager) ((Banner) mall.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals("听诊器热卖", ((TextView) mall.findViewById(R.id.tv_shop_diamonds_top)).getText().toString());
        assertEquals("内科学题库", ((TextView) mall.findViewById(R.id.tv_shop_diamonds_left)).getText().toString());
        assertEquals("全能套餐", ((TextView) mall.findViewById(R.id.tv_shop_diamonds_right)).getText().toString());
        assertEquals("限时秒杀", ((TextView) mall.findViewById(R.id.tv_shop_diamonds_bottom)).getText().toString());
        assertEquals("医疗器械", ((TextView) mall.findViewById(R.id.tv_dynamic)).getText().toString());

        RecyclerView sales = ((XRecyclerView) mall.findViewById(R.id.recyclerView)).getRecyclerView();
        // the two running flash sales of type 1 (the third one has ended)
        assertEquals(2, sales.getAdapter().getItemCount());
        // Sale and original prices are formatted differently. The sale price has two decimals and
        // no symbol; the original price has one decimal and a yuan sign.
        assertEquals("99.00", ((TextView) sales.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        assertEquals("¥199.0", ((TextView) sales.getChildAt(0).findViewById(R.id.tv_original_price)).getText().toString());

        // user 1 has two goods in the cart
        assertEquals(View.VISIBLE, mall.findViewById(R.id.v_dot_message).getVisibility());

        // The top tile opens the goods detail screen with goodsid and type as string extras.
        Intent goods = tap(activity, mall, R.id.iv_shop_diamonds_top);
        assertEquals(CommodityDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("goodsid"));
        assertEquals("1", goods.getStringExtra("type"));
    }

    /** The ad tiles route by appType: 2 course (chapter list unless type 2), 3 virtual goods, others activity goods. */
    @Test
    public void adTilesRouteByAppType() {
        TestEnv.init();
        MainActivity activity = MainScreens.open("1");
        View mall = MainScreens.tab(activity, MallFragment.class);
        // Logged out, the cart dot stays GONE even though user 1 has goods in the cart.
        assertEquals(View.GONE, mall.findViewById(R.id.v_dot_message).getVisibility());

        // The course tile opens without login and passes the course id and title as string extras.
        Intent course = tap(activity, mall, R.id.iv_shop_diamonds_left);
        assertEquals(ChapterListActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("1", course.getStringExtra("courseId"));
        assertEquals("内科学基础", course.getStringExtra("title"));

        Intent virtual = tap(activity, mall, R.id.iv_shop_diamonds_right);
        assertEquals(VirtualDetailsActivity.class.getName(), virtual.getComponent().getClassName());
        // Of the virtual goods screen's extras, only type is checked here, and it must be "4".
        assertEquals("4", virtual.getStringExtra("type"));

        Intent sale = tap(activity, mall, R.id.iv_shop_diamonds_bottom);
        assertEquals(ActivityCommodityActivity.class.getName(), sale.getComponent().getClassName());
        // Activity goods get the same goodsid and type extras as the top tile.
        assertEquals("1", sale.getStringExtra("goodsid"));
        assertEquals("1", sale.getStringExtra("type"));
    }
}
