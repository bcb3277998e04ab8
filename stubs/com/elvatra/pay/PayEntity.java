/*
 * Stand-in for the older module's pay library: the outcome of a payment, posted on EventBus by
 * the stand-in PayUtils (and by the app itself after a payment fully covered by points).
 */
package com.elvatra.pay;

public class PayEntity {

    public enum Status {
        PAY_SUCCESS,
        PAY_CANCEL,
        PAY_FAIL
    }

    private Status status;

    public void setStatus(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
