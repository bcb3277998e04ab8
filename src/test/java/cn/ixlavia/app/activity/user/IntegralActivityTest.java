/*
 * Robolectric tests of the points screen. One test adds a spend record to the stub server's
 * "integralRecords" table, opens IntegralActivity and checks the balance header and the signed
 * history rows. The other opens the points rules dialog from the rules label. Rows lays out the
 * list and reads text from its rows.
 */
package cn.ixlavia.app.activity.user;

import static cn.ixlavia.app.activity.user.Rows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import server.StubServer;

/** My points, their history and the rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class IntegralActivityTest {

    @Before
    public void setUp() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
    }

    /** The balance heads the list, the records follow newest first, each gain with + and a spend with -. */
    @Test
    public void showsBalanceAndSignedHistory() {
        // A spend record of 30 with expenditureType 1, which the list must show as "-30".
        Map<String, Object> spend = new HashMap<>();
        spend.put("_userId", 1);
        spend.put("title", "兑换商品");
        spend.put("num", 30);
        spend.put("expenditureType", 1);
        spend.put("createTime", "2024-01-07 08:00:00");
        // Added before the activity is built so that the first load already includes it.
        StubServer.db().table("integralRecords").add(spend);
        IntegralActivity activity = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        TestEnv.idle();

        RecyclerView list = Rows.of(((XRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView());
        // 4 rows: the balance header followed by three records, namely the seeded gains and this
        // spend.
        assertEquals(4, list.getChildCount());
        // 200 equals the two seeded gains, +150 and +50; the added spend does not change the shown
        // figure.
        assertEquals("200", text(list.getChildAt(0), R.id.tv_score));
        assertEquals("兑换商品", text(list.getChildAt(1), R.id.tv_title));
        // expenditureType 1 gets a "-" sign, while the seeded gains get "+".
        assertEquals("-30", text(list.getChildAt(1), R.id.tv_num));
        assertEquals("完善资料", text(list.getChildAt(2), R.id.tv_title));
        assertEquals("+50", text(list.getChildAt(2), R.id.tv_num));
        assertEquals("2024-01-06 10:00:00", text(list.getChildAt(2), R.id.tv_time));
        assertEquals("+150", text(list.getChildAt(3), R.id.tv_num));
    }

    /** Tapping the rules label fetches the agreements and shows the points rules (type 4). */
    @Test
    public void rulesLabelShowsThePointsRules() {
        IntegralActivity activity = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        TestEnv.idle();

        // The label fetches the agreements first, so idle must run before the dialog can be read.
        activity.findViewById(R.id.tv_cards).performClick();
        TestEnv.idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("积分规则", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // Only the start of the rules text is fixed, so the rest of it can change without breaking
        // the test.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_message)).getText().toString().startsWith("每日签到+5积分"));
    }
}
