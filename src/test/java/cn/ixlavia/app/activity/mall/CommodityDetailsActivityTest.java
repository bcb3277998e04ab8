/*
 * Robolectric tests that open the product page for goods id 1 as a logged-in user and check its
 * labels, its collect box, its spec dialog and its customer-service dialog against the StubServer
 * database. Each test gets a fresh environment, a login and a newly built activity from setUp, so
 * no state carries between tests. The cart test adds one spec twice and checks that the second add
 * raises the count of the existing cart row instead of adding a new row. The helpers read
 * TextViews and query the carts table for user 1.
 */
package cn.ixlavia.app.activity.mall;

import static cn.ixlavia.app.activity.mall.GoodsEvaluateActivityTest.rowTexts;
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
import cn.ixlavia.app.dialog.GoodsDialog;

import com.elvatra.mvpframework.XApplication;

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
import java.util.Map;

import server.StubServer;

/** A physical product's page and its spec dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class CommodityDetailsActivityTest {
    /**
     * Rebuilt for every test in setUp, after the login, so the page starts as the logged-in user.
     */
    private CommodityDetailsActivity details;

    @Before
    public void setUp() {
        TestEnv.init();
        // The login runs before the activity is built, so the page's first requests are made as
        // this user.
        TestEnv.login("13800000001", "123456");
        // as SearchHolder and MoreRigthHolder open it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailsActivity.class)
                .putExtra("goodsid", "1").putExtra("type", "1");
        // setup() takes the activity through create, start and resume; the idle that follows lets
        // the page's queued loads answer before any test reads the views.
        details = Robolectric.buildActivity(CommodityDetailsActivity.class, intent).setup().get();
        TestEnv.idle();
    }

    /**
     * Casts to TextView, so it throws if the id names another kind of view; a CheckBox is a
     * TextView and would also work.
     */
    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Rows of the carts table whose _userId is 1 and whose productId matches; the 1 is the same
     * user id that the mallCollects check uses after the same login.
     */
    private List<Map<String, Object>> carts(Object productId) {
        return StubServer.db().where("carts", "_userId", 1, "productId", productId);
    }

    /** Picks option `child` of the first spec group by a click on its cell. */
    private void pick(Dialog dialog, int child) {
        RecyclerView groups = dialog.findViewById(R.id.recyclerView);
        // Called only for its measure and layout, and its texts are thrown away: without a layout
        // the groups list has no children and getChildAt(0) would return null.
        rowTexts(groups, R.id.tv_name);
        RecyclerView options = groups.getChildAt(0).findViewById(R.id.recyclerView);
        // This lays out the nested options list in the same way, so getChildAt(child) exists;
        // child is a laid-out row position and must be below the number of options shown.
        rowTexts(options, R.id.tv_property);
        options.getChildAt(child).findViewById(R.id.tv_property).performClick();
        TestEnv.idle();
    }

    /** Name, price, freight, sales and the review count; collecting is stored. */
    @Test
    public void showsTheProductAndCollectsIt() {
        // These are the fields of goods 1 in the stub data, formatted by the page: the price has
        // two decimals and the freight and sales values carry their labels.
        assertEquals("双面听诊器", text(details, R.id.tv_name));
        assertEquals("129.00", text(details, R.id.tv_price));
        assertEquals("运费: 免费", text(details, R.id.tv_freight));
        assertEquals("销量35", text(details, R.id.tv_sales));
        assertEquals("评价(2)", text(details, R.id.tv_evaluate_number));
        // The box starts unchecked, so the single click below collects the item instead of
        // uncollecting it.
        assertFalse(((CheckBox) details.findViewById(R.id.tv_collect)).isChecked());

        details.findViewById(R.id.tv_collect).performClick();
        TestEnv.idle();
        // The stored collect uses goodsId "1" and type "1", the same values as the intent's two
        // extras.
        assertTrue(StubServer.db().has("mallCollects", "userId", 1, "goodsId", "1", "type", "1"));
    }

    /** Add to cart needs a spec first; adding the same spec twice raises its count. */
    @Test
    public void specMustBePickedAndAddingTwiceRaisesTheCount() {
        // bt_goods_left opens the spec dialog; it is found as the latest dialog in ShadowDialog,
        // and the instanceof check confirms that it is a GoodsDialog.
        details.findViewById(R.id.bt_goods_left).performClick();
        TestEnv.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GoodsDialog);
        // Confirming before any option is picked only shows the toast, and the dialog stays up.
        dialog.findViewById(R.id.btn_ok).performClick();
        TestEnv.idle();
        assertEquals("请选择规格!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        pick(dialog, 1);
        // The new row is expected at index rows, which is the old size, so that position is the
        // end of the table.
        List<Map<String, Object>> before = StubServer.db().table("carts");
        int rows = before.size();
        dialog.findViewById(R.id.btn_ok).performClick();
        TestEnv.idle();
        assertFalse(dialog.isShowing());
        assertEquals(rows + 1, StubServer.db().table("carts").size());
        // productId is taken from the added row instead of being fixed in the test, and both later
        // lookups use it.
        Object productId = StubServer.db().table("carts").get(rows).get("productId");
        // The first add stores a count of 1.
        assertEquals(1, ((Number) carts(productId).get(0).get("goodsNo")).intValue());

        details.findViewById(R.id.bt_goods_left).performClick();
        TestEnv.idle();
        Dialog again = ShadowDialog.getLatestDialog();
        // Option index 1 again, so the spec is the same as before; tv_Add raises the count field
        // from 1 to 2 before confirming, and there is no idle between the click and the read.
        pick(again, 1);
        again.findViewById(R.id.tv_Add).performClick();
        assertEquals("2", text2(again));
        again.findViewById(R.id.btn_ok).performClick();
        TestEnv.idle();
        // The table still has rows + 1 rows, so the second add went into the existing row, and its
        // count went from 1 to 1 + 2 = 3.
        assertEquals(rows + 1, StubServer.db().table("carts").size());
        assertEquals(3, ((Number) carts(productId).get(0).get("goodsNo")).intValue());
    }

    /** Customer service shows the service phone from the server and dials it. */
    @Test
    public void customerServiceDialsThePhone() {
        details.findViewById(R.id.tv_service).performClick();
        TestEnv.idle();
        Dialog service = ShadowDialog.getLatestDialog();
        assertEquals("400-800-1234", ((TextView) service.findViewById(R.id.tv_phone)).getText().toString());
        // The phone click starts an ACTION_DIAL intent with a tel: URI of the shown number;
        // getNextStartedActivity takes that intent from the activity's queue of started intents.
        service.findViewById(R.id.tv_phone).performClick();
        Intent dial = org.robolectric.Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    /**
     * Reads the count field of the spec dialog, which tv_Add raises.
     */
    private String text2(Dialog d) {
        return ((TextView) d.findViewById(R.id.et_Count)).getText().toString();
    }
}
