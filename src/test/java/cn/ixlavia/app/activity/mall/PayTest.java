/*
 * Pays a new mall order and checks which result page follows and what the order's stored status is
 * afterwards. Each test makes an unpaid order with createOrder, opens MallPayActivity for it,
 * picks a way to pay and confirms, then builds the next screen with follow.
 * MobPayUtils.setTestStatus sets the answer the payment gives, and tearDown resets it to null so a
 * status from one test never reaches the next. The countdown test opens the screen with "2" and
 * advances the main looper by 3 seconds to reach the timeout page.
 */
package cn.ixlavia.app.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.entity.mall.AffirmOrderBean;

import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.msdy.mob.pay.MobPayUtils;
import com.msdy.mob.utils.PayEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

import server.StubServer;

/** Paying a mall order and the result pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class PayTest {

    /**
     * A plain Activity used only to start MallPayActivity.
     */
    private Activity caller;

    @Before
    public void setUp() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clears the payment status set by paidPaymentShowsTheSuccessPage.
        MobPayUtils.setTestStatus(null);
    }

    /** An unpaid order of one 双面听诊器 (129.00) to the default address, as the confirmation creates it. */
    private static AffirmOrderBean createOrder() {
        // The one-element array carries the data out of the anonymous observer; it stays null if
        // onNext has not run by the time idle returns.
        final AffirmOrderBean[] made = new AffirmOrderBean[1];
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

    private MallPayActivity openPay(AffirmOrderBean order, String time) {
        // The amount "129.00" matches the created order, and the id and order number come from
        // that order; time is the countdown that the screen starts from.
        MallPayActivity.startAction(caller, false, order.getId(), "129.00", order.getOrderNo(), time, "1");
        // Built from the intent that startAction queued on caller.
        MallPayActivity pay = Robolectric.buildActivity(MallPayActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        TestEnv.idle();
        return pay;
    }

    private static void click(View view) {
        view.performClick();
        TestEnv.idle();
    }

    private static int orderType(String id) {
        // Reads the stored status as a Number, so any numeric type in the map works.
        Map<String, Object> o = StubServer.db().find("orders", id);
        return ((Number) o.get("orderType")).intValue();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, next).setup().get();
        TestEnv.idle();
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** An unpaid answer from the payment service leaves the order unpaid and shows the failure page. */
    @Test
    public void unpaidPaymentShowsTheFailurePage() {
        AffirmOrderBean order = createOrder();
        MallPayActivity pay = openPay(order, order.getPayCountdown());
        // No payment status is set in this test; that setting gives the failure page and leaves
        // the order's status unchanged, as checked below.
        click(pay.findViewById(R.id.rb_zfb));
        click(pay.findViewById(R.id.btn_ok));

        PayResultActivity result = follow(pay, PayResultActivity.class);
        assertEquals("抱歉支付失败", text(result, R.id.tv_desc));
        // Status 1 is the unpaid status the order was created with.
        assertEquals(1, orderType(order.getId()));
    }

    /** A paid answer shows the success page, whose button opens all my orders. */
    @Test
    public void paidPaymentShowsTheSuccessPage() {
        // Set before the order and the pay screen exist, so the payment answer is a success.
        MobPayUtils.setTestStatus(PayEntity.Status.PAY_SUCCESS);
        AffirmOrderBean order = createOrder();
        MallPayActivity pay = openPay(order, order.getPayCountdown());
        click(pay.findViewById(R.id.rb_wx));
        click(pay.findViewById(R.id.btn_ok));

        PayResultActivity result = follow(pay, PayResultActivity.class);
        assertEquals("支付成功！感谢您的购买", text(result, R.id.tv_desc));
        // The label has two spaces before the order number.
        assertEquals("支付订单:  " + order.getOrderNo(), text(result, R.id.tv_odd));
        click(result.findViewById(R.id.btn_look_anew_order));
        Intent orders = shadowOf(result).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        // The success page opens the order list on tab "0", which shows all orders.
        assertEquals("0", orders.getStringExtra("type"));
    }

    /** Without a chosen way to pay nothing is sent. */
    @Test
    public void payWithoutChoiceIsRefused() {
        AffirmOrderBean order = createOrder();
        MallPayActivity pay = openPay(order, order.getPayCountdown());
        // No payment button was clicked, so confirming only shows the toast.
        click(pay.findViewById(R.id.btn_ok));
        assertEquals("请选择支付方式", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Null means the pay screen started no other screen.
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
    }

    /** When the countdown ends the timeout page shows. */
    @Test
    public void countdownEndShowsTheTimeoutPage() {
        AffirmOrderBean order = createOrder();
        MallPayActivity pay = openPay(order, "2");
        // 3 seconds of main-looper time pass, more than the "2" given to the screen, so the
        // countdown runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The timeout page is VirtualPayResultActivity, not the PayResultActivity used for the
        // other payment results.
        VirtualPayResultActivity result = follow(pay, VirtualPayResultActivity.class);
        assertEquals("订单超时", text(result, R.id.tv_desc));
    }
}
