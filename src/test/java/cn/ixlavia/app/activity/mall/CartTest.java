/*
 * Robolectric tests of ShoppingCartActivity and the ConfirmOrderActivity it leads to, checked
 * against StubServer's carts and orders tables. openCart logs in, starts the cart from a plain
 * caller activity and lays out its list so that row holders exist. Tests then tick lines and press
 * buttons through click, which idles after each tap, and read the total text or the stored rows.
 * The seed cart holds 129.00 x1 and 59.00 x2, so both lines together make 247.00. The seed orders
 * table holds four orders, so a created order is the fifth.
 */
package cn.ixlavia.app.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.activity.user.ShipAddressActivity;
import cn.ixlavia.app.entity.mall.ShoppingCaetBean;

import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** The cart and the order confirmation it leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class CartTest {

    /**
     * A bare Activity that startAction is called on; its recorded intents are popped to build the
     * next screen.
     */
    private Activity caller;

    @Before
    public void setUp() {
        TestEnv.init();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The login is here rather than in setUp so that orderWithoutAddressIsRefused can log in a
     * different account.
     */
    private ShoppingCartActivity openCart() {
        TestEnv.login("13800000001", "123456");
        ShoppingCartActivity.startAction(caller, false);
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        TestEnv.idle();
        row(cart, 0); // laid out as on screen: the rows' holder then knows the list
        return cart;
    }

    /** The cart's row at a position (seed: 双面听诊器 129.00 x1, then 系统解剖学图谱 59.00 x2). */
    private static View row(ShoppingCartActivity cart, int position) {
        RecyclerView list = ((XRecyclerView) cart.findViewById(R.id.rc_shop_cart)).getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View view) {
        // idle after the tap lets any request the click starts finish before the test reads totals
        // or rows.
        view.performClick();
        TestEnv.idle();
    }

    private static String total(ShoppingCartActivity cart) {
        return ((TextView) cart.findViewById(R.id.tv_AllMoney)).getText().toString();
    }

    private static List<Map<String, Object>> carts() {
        // Re-read on each call, so it reflects deletions made on the server.
        return StubServer.db().where("carts", "_userId", 1);
    }

    /** The total is the sum of price x quantity over the ticked lines, and follows each tick. */
    @Test
    public void totalFollowsTheSelectedLines() {
        ShoppingCartActivity cart = openCart();
        click(row(cart, 0).findViewById(R.id.cb_Item));
        assertEquals("¥129.00", total(cart));
        // Both lines: 129.00 + 59.00 x2 = 129.00 + 118.00 = ¥247.00.
        click(row(cart, 1).findViewById(R.id.cb_Item));
        assertEquals("¥247.00", total(cart));
        click(row(cart, 0).findViewById(R.id.cb_Item));
        assertEquals("¥118.00", total(cart));
    }

    /** Select all, one more of a line (stored), then settle opens the confirmation with both lines. */
    @Test
    public void quantityIsStoredAndSettleOpensTheConfirmation() {
        ShoppingCartActivity cart = openCart();
        // rb_selected ticks both lines at once.
        click(cart.findViewById(R.id.rb_selected));
        assertEquals("¥247.00", total(cart));
        click(row(cart, 0).findViewById(R.id.tv_Add));
        assertEquals("¥376.00", total(cart));
        assertEquals(2, ((Number) StubServer.db().find("carts", 1).get("goodsNo")).intValue());

        // Outside edit mode, Settlement starts the confirmation with both selected lines in the
        // serializable "list" extra.
        click(cart.findViewById(R.id.btn_Settlement));
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((List<?>) next.getSerializableExtra("list")).size());
    }

    /** In edit mode the button deletes the ticked lines on the server. */
    @Test
    public void editModeDeletesTheSelectedLines() {
        ShoppingCartActivity cart = openCart();
        click(row(cart, 1).findViewById(R.id.cb_Item));
        click(cart.findViewById(R.id.tv_compile));
        click(cart.findViewById(R.id.btn_Settlement));
        assertEquals(1, carts().size());
        assertEquals(1, ((Number) carts().get(0).get("id")).intValue());
    }

    /** The cart's lines become an unpaid order to the default address, the cart empties and payment opens. */
    @Test
    public void confirmationCreatesTheOrder() {
        ShoppingCartActivity cart = openCart();
        click(cart.findViewById(R.id.rb_selected));
        click(cart.findViewById(R.id.btn_Settlement));
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        TestEnv.idle();
        // With no address picked, the confirmation shows the account's default address and the
        // total of both lines.
        assertEquals("张三", ((TextView) confirm.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("¥247.00", ((TextView) confirm.findViewById(R.id.tv_total_prices)).getText().toString());

        // Submitting adds a fifth order with orderType 1 and both goods, empties the cart, and
        // starts MallPayActivity with the new order's id.
        click(confirm.findViewById(R.id.tv_submit_order));
        List<Map<String, Object>> orders = StubServer.db().table("orders");
        assertEquals(5, orders.size());
        Map<String, Object> created = orders.get(4);
        assertEquals(1, ((Number) created.get("orderType")).intValue());
        assertEquals(2, ((List<?>) created.get("goods")).size());
        assertEquals(0, carts().size());
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(MallPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(created.get("id"), next.getStringExtra("id"));
    }

    /** The address picked on the address list is the one the order goes to. */
    @Test
    public void orderGoesToThePickedAddress() throws Exception {
        ShoppingCartActivity cart = openCart();
        click(cart.findViewById(R.id.rb_selected));
        click(cart.findViewById(R.id.btn_Settlement));
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        TestEnv.idle();
        // ll_order_address opens ShipAddressActivity; tapping the second address's rl_info updates
        // the confirmation, which is still alive.
        click(confirm.findViewById(R.id.ll_order_address));
        ShipAddressActivity addresses = Robolectric.buildActivity(ShipAddressActivity.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
        TestEnv.idle();
        RecyclerView list = addresses.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        click(list.getChildAt(1).findViewById(R.id.rl_info));
        assertEquals("北京市朝阳区建国路88号", ((TextView) confirm.findViewById(R.id.tv_address)).getText().toString());

        Thread.sleep(500); // Utils.isFastClick drops a submit within 500 ms of an earlier test's
        click(confirm.findViewById(R.id.tv_submit_order));
        List<Map<String, Object>> orders = StubServer.db().table("orders");
        // The new order, the last row, carries the picked address rather than the default one.
        assertEquals("北京市朝阳区建国路88号", orders.get(orders.size() - 1).get("address"));
    }

    /** An order without a shipping address is refused before anything is sent. */
    @Test
    public void orderWithoutAddressIsRefused() {
        // This account is expected to have no shipping address, so the confirmation has none to
        // fill in.
        TestEnv.login("13800000003", "123456");
        List<ShoppingCaetBean> lines = new ArrayList<>();
        // A single line is built directly and passed to startAction, without going through the
        // cart.
        lines.add(new ShoppingCaetBean(1, "颜色黑色", "[{\"productId\":1,\"goodsNum\":1,\"specificationName\":\"颜色黑色\"}]",
                "双面听诊器", "files/img/goods1.png", 1, 129.0));
        ConfirmOrderActivity.startAction(caller, false, lines, ConfirmOrderActivity.ONCE_TYPE, "1");
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        TestEnv.idle();
        click(confirm.findViewById(R.id.tv_submit_order));
        assertEquals("请选择地址！", ShadowToast.getTextOfLatestToast());
        // The table still holds the four seed orders, and no payment screen was started.
        assertEquals(4, StubServer.db().table("orders").size());
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }
}
