/*
 * Robolectric tests for buying a set meal: the set meal list, the details page, the check for
 * courses the user already owns, and the payment choices in MallPayVirtualDialog. The tests
 * prepare ownership by adding rows straight into the stub server's examBuys and videoBuys tables
 * through own, and then reach the details page through openFirstMeal. Outcomes are read back from
 * the same tables, from the user's integral field, and from the type extra of the result screen
 * that the details page starts: "1" after the points payment and "2" after the unpaid Alipay one.
 */
package cn.ixlavia.app.activity.mall;

import static cn.ixlavia.app.activity.mall.GoodsEvaluateActivityTest.rowTexts;
import static cn.ixlavia.app.activity.mall.MallCatalogueTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.dialog.CommonDialog;
import cn.ixlavia.app.dialog.MallPayVirtualDialog;

import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** Set meals, a set meal's page, its owned check and MallPayVirtualDialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class VirtualDetailsActivityTest {
    /**
     * Blank launcher Activity from which SetMealActivity is started, so that next can pick it up.
     */
    private Activity host;

    @Before
    public void setUp() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Marks course courseId as bought by user 1, the user whose rows and points the assertions
     * below query, by adding a row to the given purchase table.
     */
    private static void own(String table, String courseId) {
        Map<String, Object> row = new LinkedHashMap<>();
        // The id is derived from the table's current size, so consecutive inserts get distinct
        // ids: with an empty table the first row gets 900 and the next 901.
        row.put("id", 900 + StubServer.db().table(table).size());
        row.put("userId", 1);
        row.put("courseId", courseId);
        row.put("type", "1");
        StubServer.db().table(table).add(row);
    }

    /** The set meal list opens the first meal's page with its name and prices. */
    private VirtualDetailsActivity openFirstMeal() {
        SetMealActivity.startAction(host, false);
        SetMealActivity meals = next(host, SetMealActivity.class);
        RecyclerView rv = ((XRecyclerView) meals.findViewById(R.id.recyclerView)).getRecyclerView();
        // Checking the list order first guarantees that row 0 really is the meal whose prices are
        // asserted below.
        assertEquals(List.of("执业医师全能套餐", "外科冲刺套餐"), rowTexts(rv, R.id.tv_title));
        rv.getChildAt(0).performClick();
        VirtualDetailsActivity details = next(meals, VirtualDetailsActivity.class);
        assertEquals("执业医师全能套餐", text(details, R.id.tv_name));
        assertEquals("25.00", text(details, R.id.tv_price));
        assertEquals("¥29.80", text(details, R.id.tv_original_price));
        return details;
    }

    @Test
    public void ownedSetMealIsNotSoldAgain() {
        // Owning course 2 in both the exam and the video table makes the first meal fully owned,
        // which takes the path that refuses the sale.
        own("examBuys", "2");
        own("videoBuys", "2");
        VirtualDetailsActivity details = openFirstMeal();
        details.findViewById(R.id.bt_goods_rigit).performClick();
        TestEnv.idle();
        assertEquals("您已拥有该套餐的全部课程", ShadowToast.getTextOfLatestToast());
        // The latest dialog may be null or some other dialog; the only requirement is that no pay
        // dialog was opened.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MallPayVirtualDialog);
    }

    /** A partly owned set meal shows the owned dialog; its OK opens the pay dialog. */
    @Test
    public void partlyOwnedSetMealShowsTheOwnedDialog() {
        // Owning only the video side of course 2 leaves the meal partly owned, so the confirm
        // dialog shows up before the pay dialog.
        own("videoBuys", "2");
        VirtualDetailsActivity details = openFirstMeal();
        details.findViewById(R.id.bt_goods_rigit).performClick();
        TestEnv.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog);
        assertEquals("套餐中部分课程您已拥有，将抵扣相应金额，是否继续购买？", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // Confirming continues the purchase, and that opens the pay dialog as the newest dialog.
        dialog.findViewById(R.id.btn_ok).performClick();
        TestEnv.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MallPayVirtualDialog);
    }

    /** Paying with Alipay: the pay stand-in answers unpaid, the result page says so and nothing is granted. */
    @Test
    public void unpaidAlipayShowsTheFailedResult() {
        VirtualDetailsActivity details = openFirstMeal();
        details.findViewById(R.id.bt_goods_rigit).performClick();
        TestEnv.idle();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof MallPayVirtualDialog);
        // Picking Alipay satisfies the check for a payment method, so the OK click goes on to pay
        // instead of showing the toast from payNeedsAWay.
        pay.findViewById(R.id.cb_alipay).performClick();
        pay.findViewById(R.id.btn_ok).performClick();
        TestEnv.idle();
        // The details page, not the dialog, starts the result screen, so the started intent is
        // read from details.
        Intent result = shadowOf(details).getNextStartedActivity();
        assertEquals(VirtualPayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("2", result.getStringExtra("type"));
        // Nothing is granted: course 2 has no exam purchase row for user 1.
        assertTrue(StubServer.db().where("examBuys", "userId", 1, "courseId", "2").isEmpty());
    }

    /** Paying with points that cover the price: the server grants the meal's courses and the result page says paid. */
    @Test
    public void pointsPayGrantsTheMeal() {
        // Giving user 1 enough points lets the points switch cover the full price.
        StubServer.db().find("users", 1).put("integral", 1000);
        VirtualDetailsActivity details = openFirstMeal();
        details.findViewById(R.id.bt_goods_rigit).performClick();
        TestEnv.idle();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.switch_jf).performClick();
        TestEnv.idle();
        // With the switch on, the points cover the 25.00 price, so the amount left to pay is 0.00.
        assertEquals("0.00", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        pay.findViewById(R.id.btn_ok).performClick();
        TestEnv.idle();
        assertFalse(StubServer.db().where("examBuys", "userId", 1, "courseId", "2").isEmpty());
        // The user started with 1000 points, so ending with 750 means 250 were spent on this meal.
        assertEquals(750, ((Number) StubServer.db().find("users", 1).get("integral")).intValue());
        Intent result = shadowOf(details).getNextStartedActivity();
        assertEquals("1", result.getStringExtra("type"));
    }

    /** No payment way picked and no points: nothing is sent. */
    @Test
    public void payNeedsAWay() {
        VirtualDetailsActivity details = openFirstMeal();
        details.findViewById(R.id.bt_goods_rigit).performClick();
        TestEnv.idle();
        Dialog pay = ShadowDialog.getLatestDialog();
        // No payment method is chosen and the points switch is left off, so OK must stop at the
        // prompt.
        pay.findViewById(R.id.btn_ok).performClick();
        TestEnv.idle();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // The dialog stays open so the user can still pick a method, and no result screen is
        // started.
        assertTrue(pay.isShowing());
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}
