/*
 * Stand-in for the pay helper module's PayEntity: the outcome of a payment, posted on EventBus
 * by the stand-in MobPayUtils / MobMallPayUtils (and by the app itself after a free purchase).
 */
package com.msdy.mob.utils;

public class PayEntity {

    public enum PayType {
        Wx_PAY,
        Ali_PAY
    }

    public enum Status {
        PAY_SUCCESS,
        PAY_FAIL
    }

    private PayType payType;
    private Status status;

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public PayType getPayType() {
        return payType;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
