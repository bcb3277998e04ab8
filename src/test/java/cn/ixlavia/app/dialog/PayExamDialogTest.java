/*
 * Drives PayExamDialog as the logged-in user 1 and checks what each payment choice leaves behind.
 * Each test builds the dialog on a bare Activity, shows it, clicks a payment option and then the
 * confirm button, and idles so the request completes. The outcome is read from the user's points
 * and the examBuys and payOrders tables in StubServer.db(), from the latest toast, and from the
 * PayEntity events this instance receives over EventBus. setUp registers the instance after login
 * and tearDown unregisters it, so events never land in a later test's list.
 */
package cn.ixlavia.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;

import com.elvatra.mvpframework.XApplication;
import com.msdy.mob.utils.PayEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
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

/** Paying for a question bank or chapter, as the course and chapter rows open the dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class PayExamDialogTest {
    /**
     * Holds each PayEntity posted on the default EventBus while this instance is registered, in
     * the order they arrive. A friend-pay order must add none.
     */
    private final List<PayEntity> results = new ArrayList<>();
    private Activity activity;

    @Subscribe
    public void onEvent(PayEntity entity) {
        results.add(entity);
    }

    @Before
    public void setUp() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registration must come before any dialog is confirmed, because results only gets events
        // posted while the instance is registered.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this, the default EventBus keeps this instance and keeps delivering PayEntity
        // events to it in later tests.
        EventBus.getDefault().unregister(this);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int points() {
        // Reads the balance straight from the server's user table, not from the profile the app
        // cached at login.
        return ((Number) StubServer.db().user("13800000001").get("integral")).intValue();
    }

    private static boolean bought(String field, String id) {
        for (Map<String, Object> row : StubServer.db().table("examBuys")) {
            // String.valueOf lets the match work whether ids are stored as numbers or as strings.
            // Only rows of user 1, the logged-in user, count.
            if (String.valueOf(row.get(field)).equals(id) && String.valueOf(row.get("userId")).equals("1")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pointsPaymentLowersTheBalanceAndEnrols() {
        // CoursePracticeNotHolder: course 6 costs 15 and takes points
        PayExamDialog dialog = new PayExamDialog(activity, 15f, "6", 1, 1);
        dialog.show();
        TestEnv.idle();
        assertEquals("15", text(dialog, R.id.tv_price));
        // Usable points come out as the whole price: 15 yuan × 10 points per yuan = 150. The
        // balance starts at 200.
        assertEquals("本次最大可用积分150，剩余积分200，10积分抵扣1元。", text(dialog, R.id.tv_integral));

        dialog.findViewById(R.id.switch_jf).performClick();
        TestEnv.idle();
        // With points on, the 150 points cover all 15 yuan, so nothing remains to pay.
        assertEquals("0", text(dialog, R.id.tv_price));

        dialog.findViewById(R.id.btn_ll_wxplay).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        TestEnv.idle();

        // 200 − 150 = 50, so exactly the points shown as usable were deducted, and a purchase row
        // for course 6 was written.
        assertEquals(50, points());
        assertTrue(bought("courseId", "6"));
        assertFalse(dialog.isShowing());
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, results.size());
        assertEquals(PayEntity.Status.PAY_SUCCESS, results.get(0).getStatus());
    }

    @Test
    public void unpaidAnswerLeavesTheChapterLocked() {
        // ChapterPracticeNotHolder: chapter 8 of course 6 costs 5
        PayExamDialog dialog = new PayExamDialog(activity, 5f, "6", 2, "8", 1);
        dialog.show();
        TestEnv.idle();
        // In this setup the alipay option ends in a PAY_FAIL event rather than a purchase. So no
        // chapter row is written and the balance stays at 200.
        dialog.findViewById(R.id.btn_ll_alipay).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        TestEnv.idle();

        assertFalse(dialog.isShowing());
        assertEquals(1, results.size());
        assertEquals(PayEntity.Status.PAY_FAIL, results.get(0).getStatus());
        assertFalse(bought("chapterId", "8"));
        assertEquals(200, points());
    }

    @Test
    public void friendPaysLeavesAnUnpaidOrderToShare() {
        PayExamDialog dialog = new PayExamDialog(activity, 5f, "5", 1, 1);
        dialog.show();
        TestEnv.idle();
        // The friend-pay option leaves an order for someone else to settle. It must close the
        // dialog without the failure toast and without posting any PayEntity.
        dialog.findViewById(R.id.btn_ll_wxhy).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        TestEnv.idle();

        assertFalse(dialog.isShowing());
        assertFalse("购买失败".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> orders = StubServer.db().table("payOrders");
        // The newest payOrders row is the one this click created. Status 0 goes with the course
        // not being bought, as checked below.
        assertEquals("5", String.valueOf(orders.get(orders.size() - 1).get("courseId")));
        assertEquals(0, ((Number) orders.get(orders.size() - 1).get("status")).intValue());
        assertFalse(bought("courseId", "5"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void payingNeedsAMethodAndStaysOpenWhenRefused() {
        PayExamDialog dialog = new PayExamDialog(activity, 0f, "1", 1, 1);
        dialog.show();
        TestEnv.idle();
        // With no method selected, confirming only shows a prompt and leaves the dialog open.
        dialog.findViewById(R.id.btn_ok).performClick();
        TestEnv.idle();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // enrolled once; a second payment is refused by the server and the dialog stays open
        dialog.findViewById(R.id.btn_ll_wxplay).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        TestEnv.idle();
        // A price of 0 through the wxplay option still enrols user 1 in course 1, which sets up
        // the refused second payment.
        assertTrue(bought("courseId", "1"));
        PayExamDialog again = new PayExamDialog(activity, 0f, "1", 1, 1);
        again.show();
        again.findViewById(R.id.btn_ll_wxplay).performClick();
        again.findViewById(R.id.btn_ok).performClick();
        TestEnv.idle();
        // The server refuses a second payment for a course already bought. The failure toast shows
        // and, unlike on success, the dialog is not dismissed.
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isShowing());
    }
}
