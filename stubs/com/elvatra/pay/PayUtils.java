/*
 * Stand-in for the older module's pay library (Alipay with the order string, WeChat with a
 * WeXinEntity). It reaches no payment service and answers unpaid: a PayEntity with PAY_FAIL,
 * posted on EventBus from the main looper once the call has returned. Only a test's own call of
 * setTestStatus can make it answer otherwise; the app never calls it.
 */
package com.elvatra.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

public class PayUtils {

    private static PayEntity.Status testStatus;

    /** For tests only: the status later payments report; null restores the unpaid answer. */
    public static void setTestStatus(PayEntity.Status status) {
        testStatus = status;
    }

    public PayUtils(Activity activity) {
    }

    public void aliPay(String orderInfo) {
        answer();
    }

    public void wxPay(WeXinEntity weXinEntity) {
        answer();
    }

    private static void answer() {
        final PayEntity entity = new PayEntity();
        entity.setStatus(testStatus != null ? testStatus : PayEntity.Status.PAY_FAIL);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(entity);
            }
        });
    }
}
