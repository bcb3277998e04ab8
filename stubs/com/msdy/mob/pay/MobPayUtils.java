/*
 * Stand-in for the pay helper module's payment call (channel 2 WeChat with the order as JSON,
 * channel 3 Alipay with the order string). It reaches no payment service and answers unpaid: a
 * PayEntity with PAY_FAIL, posted on EventBus from the main looper once the call has returned.
 * Only a test's own call of setTestStatus can make it answer otherwise; the app never calls it.
 */
package com.msdy.mob.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.msdy.mob.utils.PayEntity;

import org.greenrobot.eventbus.EventBus;

public class MobPayUtils {

    private static PayEntity.Status testStatus;

    /** For tests only: the status later payments report; null restores the unpaid answer. */
    public static void setTestStatus(PayEntity.Status status) {
        testStatus = status;
    }

    public static void pay(Activity activity, int channel, String order) {
        answer(channel);
    }

    static void answer(int channel) {
        final PayEntity entity = new PayEntity();
        entity.setPayType(channel == 3 ? PayEntity.PayType.Ali_PAY : PayEntity.PayType.Wx_PAY);
        entity.setStatus(testStatus != null ? testStatus : PayEntity.Status.PAY_FAIL);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(entity);
            }
        });
    }
}
