/*
 * Stand-in for the pay helper module's mall payment call: like MobPayUtils it reaches no payment
 * service and posts the same answer (unpaid, PAY_FAIL, unless a test set MobPayUtils.setTestStatus).
 */
package com.msdy.mob.pay;

import android.app.Activity;

public class MobMallPayUtils {

    public static void pay(Activity activity, int channel, String order) {
        MobPayUtils.answer(channel);
    }
}
