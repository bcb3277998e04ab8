/*
 * Holds the user's point figures and rules text as strings. Each field has both a getter and a
 * setter, so a screen can fill them in directly. Nothing here converts integral or today_integral
 * to numbers, so callers must parse them before doing arithmetic.
 */
package com.elvatra.yimengyuan.model;

/**
 * The user's points: the total, today's and the rules text.
 */
public class MyIntegralEntity {
    private String integral;
    private String today_integral;
    private String content;

    public void setContent(String content) {
        this.content = content;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setToday_integral(String today_integral) {
        this.today_integral = today_integral;
    }

    public String getContent() {
        return content;
    }

    public String getIntegral() {
        return integral;
    }

    public String getToday_integral() {
        return today_integral;
    }
}
