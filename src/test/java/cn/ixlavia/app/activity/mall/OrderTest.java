/*
 * Tests the order list tabs, an order's details and the refund flow, checking both what the
 * screens list and the status stored in StubServer. createOrder makes a fresh unpaid order by
 * calling the order-confirmation request directly through BaseApi; orderType reads an order's
 * stored status, while tabList and orderIds read the adapter data of one tab. follow builds
 * whatever screen the last start asked for, so the flows run from one screen to the next. The last
 * test closes a details screen while its reload is still pending, and checks that the late answer
 * raises no RxJava error.
 */
package cn.ixlavia.app.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.entity.mall.AffirmOrderBean;
import cn.ixlavia.app.entity.mall.OrderBean;
import cn.ixlavia.app.fragment.mall.OrderFragment;

import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

import io.reactivex.plugins.RxJavaPlugins;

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

import server.StubServer;

/** My orders by status, an order's details, a refund request, with the tab an order then moves to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class OrderTest {

    /**
     * A plain Activity used only to start the screens under test.
     */
    private Activity caller;

    @Before
    public void setUp() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Idles after every click, so the requests, dialogs and starts it causes are done before the
     * next step.
     */
    private static void click(View view) {
        view.performClick();
        TestEnv.idle();
    }

    /**
     * A fixed 1080 by 1920 layout, one screen's worth, is enough for
     * findViewHolderForAdapterPosition to find the first rows.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Reads and removes the last started intent, checks its target class, and builds that screen
     * with the intent.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, next).setup().get();
        TestEnv.idle();
        return screen;
    }

    private MyOrderActivity openOrders(Activity from, String tab) {
        // tab is passed as the type extra that selects the opening tab.
        MyOrderActivity.startAction(from, false, tab, null);
        return follow(from, MyOrderActivity.class);
    }

    /** The list of the tab's OrderFragment. */
    private static XRecyclerView tabList(MyOrderActivity screen, String tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Tabs are OrderFragments told apart by their "type" argument, and the first match
            // wins; an OrderFragment without arguments would throw here.
            if (f instanceof OrderFragment && tab.equals(f.getArguments().getString("type"))) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        // If no tab matches, the test fails with the missing tab named.
        throw new AssertionError("no tab " + tab);
    }

    private static List<String> orderIds(XRecyclerView list) {
        List<String> ids = new ArrayList<>();
        // Ids are read from the adapter data, not from views, so rows off screen are counted too;
        // each item must be an OrderBean.
        for (Object o : list.getAdapter().getData()) {
            ids.add(((OrderBean) o).getId());
        }
        return ids;
    }

    private static View row(XRecyclerView list, int position) {
        RecyclerView inner = list.getRecyclerView();
        layout(inner);
        // The holder is null when the position is not laid out, so position must fall among the
        // rows that fit in 1920 pixels.
        return inner.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int orderType(String id) {
        // Read as a Number, so both an Integer, such as the 4 that the details test puts in, and
        // other numeric types work.
        return ((Number) StubServer.db().find("orders", id).get("orderType")).intValue();
    }

    private static AffirmOrderBean createOrder() {
        // The one-element array lets the anonymous observer hand back the data; it stays null if
        // onNext has not run by the time idle returns.
        final AffirmOrderBean[] made = new AffirmOrderBean[1];
        // The JSON asks for one item: product 1, count 1, with a spec name.
        BaseApi.request(BaseApi.createApi(MApi.class).getOrderInfo(1, null,
                "[{\"productId\":1,\"goodsNum\":1,\"specificationName\":\"颜色黑色\"}]", "1", ""),
                new ObserverPack<CommonEntity<AffirmOrderBean>>() {
                    @Override
                    public void onNext(CommonEntity<AffirmOrderBean> entity) {
                        made[0] = entity.getData();
                    }
                }, false);
        TestEnv.idle();
        return made[0];
    }

    private static void confirmDialog() {
        // The latest dialog is the confirmation opened by the click just before, and btn_ok
        // accepts it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_ok));
    }

    /** The "all" tab lists every order of the user; the unshipped tab only order 2. */
    @Test
    public void tabsListOrdersByStatus() {
        MyOrderActivity screen = openOrders(caller, "0");
        // The "0" tab lists all 4 of the user's orders from the stub data.
        assertEquals(4, tabList(screen, "0").getAdapter().getData().size());
        MyOrderActivity unshipped = openOrders(caller, "2");
        // Only order 2 has the status that the "2" tab shows.
        assertEquals(java.util.Arrays.asList("2"), orderIds(tabList(unshipped, "2")));
    }

    /** Cancelling an unpaid order moves it to the cancelled tab. */
    @Test
    public void cancellingMovesTheOrderToTheCancelledTab() {
        AffirmOrderBean order = createOrder();
        MyOrderActivity screen = openOrders(caller, "1");
        XRecyclerView unpaid = tabList(screen, "1");
        // The new order is the only unpaid order, so the stub data has no other unpaid order for
        // this user.
        assertEquals(java.util.Arrays.asList(order.getId()), orderIds(unpaid));
        // On an unpaid row, btn_left_back cancels the order once the dialog is confirmed.
        click(row(unpaid, 0).findViewById(R.id.btn_left_back));
        confirmDialog();

        assertEquals(6, orderType(order.getId()));
        // Tab strings do not equal stored statuses: tab "2" lists order 2 with status 2, tab "5"
        // lists the status-6 order cancelled here, and tab "6" lists the status-7 refund below.
        MyOrderActivity cancelled = openOrders(caller, "5");
        assertTrue(orderIds(tabList(cancelled, "5")).contains(order.getId()));
    }

    /** A refund of an unshipped order, with the cause picked, moves it to the refunds tab. */
    @Test
    public void refundMovesTheOrderToRefunds() {
        MyOrderActivity screen = openOrders(caller, "2");
        // On an unshipped row the same left button opens the refund screen instead.
        click(row(tabList(screen, "2"), 0).findViewById(R.id.btn_left_back));
        RefundAcitivity refund = follow(screen, RefundAcitivity.class);
        click(refund.findViewById(R.id.rl_cause));
        // The cause picker is a PopupWindow, found through the application shadow's latest popup.
        PopupWindow popup = shadowOf(refund.getApplication()).getLatestPopupWindow();
        // This row sets the cause text to 不想要了, which is checked next.
        click(popup.getContentView().findViewById(R.id.nest_carnumber));
        assertEquals("不想要了", ((TextView) refund.findViewById(R.id.tv_remak)).getText().toString());
        click(refund.findViewById(R.id.btn_ok));

        assertEquals(7, orderType("2"));
        RefundSucceedAcitivity done = follow(refund, RefundSucceedAcitivity.class);
        // The success page's button starts MyOrderActivity on the refunds tab "6".
        click(done.findViewById(R.id.btn_look_anew_order));
        MyOrderActivity refunds = follow(done, MyOrderActivity.class);
        assertTrue(orderIds(tabList(refunds, "6")).contains("2"));
    }

    /** A refund without a cause is refused. */
    @Test
    public void refundWithoutCauseIsRefused() {
        MyOrderActivity screen = openOrders(caller, "2");
        click(row(tabList(screen, "2"), 0).findViewById(R.id.btn_left_back));
        RefundAcitivity refund = follow(screen, RefundAcitivity.class);
        click(refund.findViewById(R.id.btn_ok));
        assertEquals("请选择原因", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // With no cause picked nothing is stored, and order 2 keeps status 2.
        assertEquals(2, orderType("2"));
    }

    /** The details of a shipped order show its consignee; confirming receipt stores it. */
    @Test
    public void detailsConfirmReceipt() {
        // Order 1 is shipped, so the pink button offers 确认收货.
        OrderDetailsActivity.startAction(caller, false, "1");
        OrderDetailsActivity details = follow(caller, OrderDetailsActivity.class);
        assertEquals("张三", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("确认收货", ((TextView) details.findViewById(R.id.btn_rigth_pink)).getText().toString());
        click(details.findViewById(R.id.btn_rigth_pink));
        confirmDialog();
        // Confirming receipt stores status 4.
        assertEquals(4, orderType("1"));
    }

    /** A refused receipt keeps the details open; an accepted one closes them, and their own reload answering after that is dropped. */
    @Test
    public void detailsCloseOnlyOnceTheServerAccepts() {
        OrderDetailsActivity.startAction(caller, false, "1");
        // The controller is kept, unlike follow, so the test can pause, stop and destroy the
        // screen later.
        ActivityController<OrderDetailsActivity> controller =
                Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        OrderDetailsActivity details = controller.get();
        TestEnv.idle();
        // The order is set to status 4 on the server before confirming, so the server refuses the
        // receipt, shows the toast, and the screen stays open.
        StubServer.db().find("orders", "1").put("orderType", 4);
        click(details.findViewById(R.id.btn_rigth_pink));
        confirmDialog();
        assertEquals("该订单不能确认收货", ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());

        // Back to status 3, so the same confirmation is now accepted.
        StubServer.db().find("orders", "1").put("orderType", 3);
        click(details.findViewById(R.id.btn_rigth_pink));
        // A plain performClick and not click, so TestEnv.idle does not run all pending work,
        // including the reload, before the screen closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // the main thread only until the accepted answer closes the screen, so its reload is still out
        long end = System.currentTimeMillis() + 10000;
        while (!details.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The screen is destroyed while its reload is still pending, so that answer arrives after
        // the destroy.
        controller.pause().stop().destroy();
        // on a device an error escaping a reply on the main thread ends the app
        List<Throwable> crashes = new ArrayList<>();
        // Errors that reach RxJava's global handler are collected in crashes; the finally block
        // puts back the default handler, so later tests are not affected.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            TestEnv.idle();
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        // Comparing against an empty list prints any collected errors when the assertion fails.
        assertEquals(new ArrayList<Throwable>(), crashes);
        // The accepted receipt is still stored as status 4.
        assertEquals(4, orderType("1"));
    }
}
