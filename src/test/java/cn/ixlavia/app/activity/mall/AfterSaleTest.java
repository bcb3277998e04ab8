/*
 * Robolectric tests of the screens an order's buttons open: the logistics trace, the return
 * shipping number and the goods review. Each test starts a screen through its static startAction
 * from a plain caller activity; open then builds the screen from the intent Robolectric recorded
 * on the caller, so startAction must come first. Results are checked in views, toasts and
 * StubServer's orders and comments tables, where orderType moves from 10 to 11 for order 4 and
 * from 4 to 5 for order 3.
 */
package cn.ixlavia.app.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.entity.mall.OrderBean;

import com.elvatra.mvpframework.XApplication;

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

/** Logistics, return shipping number, goods review: the screens an order's buttons open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class AfterSaleTest {

    /**
     * A bare resumed Activity made fresh in each setUp; it only collects the intents that
     * startAction records.
     */
    private Activity caller;

    @Before
    public void setUp() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Pops the intent recorded by the last startAction on caller, so each startAction pairs with
     * one open; idle lets the screen load its data.
     */
    private <T extends Activity> T open(Class<T> cls) {
        T activity = Robolectric.buildActivity(cls, shadowOf(caller).getNextStartedActivity()).setup().get();
        TestEnv.idle();
        return activity;
    }

    /**
     * Scans the orders table and compares ids as strings, so a numeric or string id both match
     * "4"; an id that is absent fails the test with AssertionError instead of returning null.
     */
    private static Map<String, Object> order(String id) {
        for (Map<String, Object> o : StubServer.db().table("orders")) {
            if (id.equals(String.valueOf(o.get("id")))) {
                return o;
            }
        }
        throw new AssertionError("no order " + id);
    }

    /**
     * An exact 1080x1920 pass binds the rows, so that findViewHolderForAdapterPosition finds
     * holders; a position outside that area would give null.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The parcel of a shipped order shows its trace, newest first. */
    @Test
    public void logisticsShowsTheParcelTrace() {
        LogisticsDetailsActivity.startAction(caller, false, "SF", "顺丰速运", "SF1000000001");
        LogisticsDetailsActivity screen = open(LogisticsDetailsActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        layout(list);
        // The seed trace for SF1000000001 has three entries, and position 0 must hold the latest
        // station.
        assertEquals(3, list.getAdapter().getItemCount());
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.accept_station_tv);
        assertEquals("快件已到达北京海淀营业点", first.getText().toString());
        assertEquals("SF1000000001", ((TextView) screen.findViewById(R.id.tv_number)).getText().toString());
    }

    /** An unknown number shows the "no result" line and no trace. */
    @Test
    public void logisticsOfAnUnknownNumberShowsNoResult() {
        LogisticsDetailsActivity.startAction(caller, false, "SF", "顺丰速运", "SF0");
        LogisticsDetailsActivity screen = open(LogisticsDetailsActivity.class);
        // SF0 has no trace in the seed, so the empty line shows and the adapter has no items.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_null).getVisibility());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** The courier picked in the popup and the number typed are stored on the approved return. */
    @Test
    public void returnShippingNumberIsStored() {
        // The order number passed here belongs to the order whose id is "4" in the orders table.
        SalesReturnOddActivity.startAction(caller, false, "M202403090004");
        SalesReturnOddActivity screen = open(SalesReturnOddActivity.class);
        screen.findViewById(R.id.rl_cause).performClick();
        // Tapping rl_cause opens a PopupWindow of couriers, which Robolectric records on the
        // application's shadow.
        PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        // Picking nest_carnumber shows 顺丰速运 and later stores logisticsCode "SF" with the typed
        // number.
        popup.getContentView().findViewById(R.id.nest_carnumber).performClick();
        TestEnv.idle();
        assertEquals("顺丰速运", ((TextView) screen.findViewById(R.id.tv_remak)).getText().toString());
        ((EditText) screen.findViewById(R.id.tv_number)).setText("SF2000000002");
        screen.findViewById(R.id.btn_ok).performClick();
        TestEnv.idle();

        Map<String, Object> o = order("4");
        // orderType starts at 10, as the refusal test shows, and becomes 11 once the number is
        // stored.
        assertEquals(11, ((Number) o.get("orderType")).intValue());
        assertEquals("SF", o.get("logisticsCode"));
        assertEquals("SF2000000002", o.get("logisticsNo"));
        assertTrue(screen.isFinishing());
    }

    /** Without a number nothing is sent. */
    @Test
    public void returnWithoutNumberIsRefused() {
        SalesReturnOddActivity.startAction(caller, false, "M202403090004");
        SalesReturnOddActivity screen = open(SalesReturnOddActivity.class);
        screen.findViewById(R.id.btn_ok).performClick();
        TestEnv.idle();
        assertEquals("请填写退货单号", ShadowToast.getTextOfLatestToast());
        // The empty number is caught before sending, so order 4 keeps orderType 10.
        assertEquals(10, ((Number) order("4").get("orderType")).intValue());
    }

    /** The review screen as the order list opens it for order 3's goods. */
    private MallEvaluateActivity openReviewOfOrder3() {
        // A one-line goods list for order "3", as the order list would pass it.
        OrderBean.GoodsBean item = new OrderBean.GoodsBean();
        item.setId("3");
        item.setGoodsName("双面听诊器");
        item.setGoodsNum("1");
        List<OrderBean.GoodsBean> goods = new ArrayList<>();
        goods.add(item);
        MallEvaluateActivity.startAction(caller, false, "3", goods);
        MallEvaluateActivity screen = open(MallEvaluateActivity.class);
        return screen;
    }

    /** A review left empty is refused; nothing is sent and the order stays to review. */
    @Test
    public void emptyReviewIsRefused() {
        MallEvaluateActivity screen = openReviewOfOrder3();
        // clickMenuItem presses the options menu item whose id is 2, the submit action of this
        // screen.
        shadowOf(screen).clickMenuItem(2);
        TestEnv.idle();

        assertEquals("评价不能为空", ShadowToast.getTextOfLatestToast());
        // A refused review leaves order 3 at orderType 4 and keeps the screen open.
        assertEquals(4, ((Number) order("3").get("orderType")).intValue());
        assertFalse(screen.isFinishing());
    }

    /** The review typed for a received order's goods is stored and the order becomes reviewed. */
    @Test
    public void reviewIsStored() {
        MallEvaluateActivity screen = openReviewOfOrder3();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        layout(list);
        // The remark field is inside the row at position 0, so the list must be laid out before it
        // can be reached.
        EditText remark = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_remark);
        remark.setText("音质清楚，做工好");
        shadowOf(screen).clickMenuItem(2);
        TestEnv.idle();

        // Submitting moves order 3 from 4 to 5. The loop accepts any comments row that has this
        // text and whose _goodsId reads "1".
        assertEquals(5, ((Number) order("3").get("orderType")).intValue());
        boolean found = false;
        for (Map<String, Object> c : StubServer.db().table("comments")) {
            found |= "音质清楚，做工好".equals(c.get("context")) && String.valueOf(c.get("_goodsId")).equals("1");
        }
        assertTrue(found);
    }
}
