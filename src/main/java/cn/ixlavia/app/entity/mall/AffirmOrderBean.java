/*
 * Maps the order returned on confirmation: the ids and the countdown come as strings, the three
 * money amounts as doubles, and unknown keys are ignored.
 */
package cn.ixlavia.app.entity.mall;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Order created from the confirm screen, with its amounts and payment countdown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AffirmOrderBean {
    private String id;
    private String orderNo;
    /**
     * The countdown stays a string, so it has to be parsed to a number before any arithmetic on
     * it.
     */
    private String payCountdown;
    /**
     * Amounts are binary doubles, so they need formatting to two places for display; 0.1 + 0.2,
     * for instance, gives 0.30000000000000004.
     */
    private double payMoney;
    private double totalMoney;
    private double freight;
    private String isIntegralPay;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayCountdown() {
        return payCountdown;
    }

    public void setPayCountdown(String payCountdown) {
        this.payCountdown = payCountdown;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public String getIsIntegralPay() {
        return isIntegralPay;
    }

    public void setIsIntegralPay(String isIntegralPay) {
        this.isIntegralPay = isIntegralPay;
    }
}
