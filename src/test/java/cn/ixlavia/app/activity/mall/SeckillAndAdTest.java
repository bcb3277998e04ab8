/*
 * Robolectric tests for the group-buy, flash-sale and set-meal offer page and the advertised-goods
 * page, run against the seeded stub server data. Each test first resets the environment and logs
 * in, then reaches a screen either through a list screen's startAction followed by next, or by
 * building ActivityCommodityActivity directly with the goodsid and type extras through offer.
 * After each click, TestEnv.idle is called before the test reads toasts, the latest dialog or the
 * server tables. The checked texts are the values these screens format from the seeded goods.
 */
package cn.ixlavia.app.activity.mall;

import static cn.ixlavia.app.activity.mall.GoodsEvaluateActivityTest.rowTexts;
import static cn.ixlavia.app.activity.mall.MallCatalogueTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.dialog.MallPayVirtualDialog;

import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

/** Group buys, a flash-sale or group-buy item, an advertised item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class SeckillAndAdTest {
    /**
     * Plain Activity with no screen of its own; it only serves as the context that list screens
     * are started from, so next can pick up the screen they start.
     */
    private Activity host;

    @Before
    public void setUp() {
        // Order matters here: init comes before login, and both run before any activity is built,
        // so every screen loads as the logged-in user.
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds the offer page from an explicit Intent, the same way the app reaches it, instead of
     * going through a list; goodsid selects the seeded goods and type picks the offer kind (type
     * "1" for ids 2 and 5, "2" for the set meal id 3).
     */
    private static ActivityCommodityActivity offer(String id, String type) {
        // as ShopListHolder and MainActivity's deep link open it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCommodityActivity.class)
                .putExtra("goodsid", id).putExtra("type", type);
        ActivityCommodityActivity a = Robolectric.buildActivity(ActivityCommodityActivity.class, intent).setup().get();
        // Lets the page's pending work run so its views hold the server's reply before the caller
        // reads them.
        TestEnv.idle();
        return a;
    }

    /** The group-buy list opens the goods offer with its prices. */
    @Test
    public void groupBuyListOpensTheOffer() {
        SpellGroupActivity.startAction(host, false);
        SpellGroupActivity list = next(host, SpellGroupActivity.class);
        // XRecyclerView wraps the real RecyclerView, so rows are read through getRecyclerView
        // rather than by casting the found view.
        RecyclerView rv = ((XRecyclerView) list.findViewById(R.id.recyclerView)).getRecyclerView();
        assertEquals(List.of("执业医师全能套餐", "双面听诊器"), rowTexts(rv, R.id.tv_title));
        // Row 1 is the second title listed just above, so the opened page must show that item's
        // name and prices.
        rv.getChildAt(1).performClick();
        ActivityCommodityActivity item = next(list, ActivityCommodityActivity.class);
        assertEquals("双面听诊器", text(item, R.id.tv_name));
        assertEquals("99.00", text(item, R.id.tv_price));
        assertEquals("¥129.00", text(item, R.id.tv_original_price));
        assertEquals("已抢购1件", text(item, R.id.tv_sales));
    }

    /** An ended offer disables buying and refuses collecting. */
    @Test
    public void endedOfferCannotBeBoughtOrCollected() {
        // Goods 5 is seeded as an ended offer, and the buy button both shows the ended text and is
        // disabled.
        ActivityCommodityActivity item = offer("5", "1");
        assertEquals("活动已结束", text(item, R.id.bt_goods_rigit));
        assertFalse(item.findViewById(R.id.bt_goods_rigit).isEnabled());
        item.findViewById(R.id.tv_collect).performClick();
        TestEnv.idle();
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
        // The collect click must write nothing: the collect table stays empty, not just the toast
        // shown.
        assertTrue(StubServer.db().table("mallCollects").isEmpty());
    }

    /** On an ended offer share opens nothing and a refused collect leaves the box unchecked. */
    @Test
    public void endedOfferSharesNothingAndStaysUncollected() {
        ActivityCommodityActivity item = offer("5", "1");
        item.findViewById(R.id.iv_share).performClick();
        TestEnv.idle();
        // No dialog of any kind may appear, so the check is for null rather than for the absence
        // of one dialog class.
        assertEquals(null, ShadowDialog.getLatestDialog());
        item.findViewById(R.id.tv_collect).performClick();
        TestEnv.idle();
        // The CheckBox would normally toggle on click, so staying unchecked shows that the refused
        // collect undoes or blocks the toggle.
        assertFalse(((CheckBox) item.findViewById(R.id.tv_collect)).isChecked());
    }

    /** The spec dialog of a flash sale prices the option it shows at the sale price. */
    @Test
    public void flashSaleSpecShowsTheSalePrice() {
        // Goods 2 is a flash sale, and its buy button opens the spec dialog rather than a pay
        // dialog.
        ActivityCommodityActivity item = offer("2", "1");
        item.findViewById(R.id.bt_goods_rigit).performClick();
        TestEnv.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView groups = dialog.findViewById(R.id.recyclerView);
        rowTexts(groups, R.id.tv_name);
        // The option list sits inside the first group row, so it is found under
        // groups.getChildAt(0), not on the dialog.
        RecyclerView options = groups.getChildAt(0).findViewById(R.id.recyclerView);
        assertEquals(List.of("第10版"), rowTexts(options, R.id.tv_property));
        options.getChildAt(0).findViewById(R.id.tv_property).performClick();
        TestEnv.idle();
        // The price only updates once the option is clicked and idle has run; it must show the
        // sale price, not a list price.
        assertEquals("¥39.00", ((TextView) dialog.findViewById(R.id.tv_price)).getText().toString());
    }

    /** A set meal offer is bought at its offer price through MallPayVirtualDialog. */
    @Test
    public void mealOfferOpensThePayDialog() {
        // Goods 3 with type "2" is the set meal offer; its pay dialog shows 19.90, while the set
        // meal page in VirtualDetailsActivityTest shows 25.00 for the same name.
        ActivityCommodityActivity item = offer("3", "2");
        assertEquals("执业医师全能套餐", text(item, R.id.tv_name));
        item.findViewById(R.id.bt_purchase).performClick();
        TestEnv.idle();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof MallPayVirtualDialog);
        assertEquals("19.90", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
    }

    /** An advertised goods (appType 1) shows the goods, its sales and free freight. */
    @Test
    public void advertisedGoodsShowsTheGoods() {
        // The three string arguments select the advertised goods; the arguments are passed as the
        // advertising entry points supply them.
        AdvertisingDetailsActivity.startAction(host, false, "1", "1", "1");
        AdvertisingDetailsActivity ad = next(host, AdvertisingDetailsActivity.class);
        assertEquals("双面听诊器", text(ad, R.id.tv_name));
        assertEquals("129.00", text(ad, R.id.tv_price));
        assertEquals("销量35", text(ad, R.id.tv_have));
        assertEquals("运费: 免费", text(ad, R.id.tv_sales));
    }
}
