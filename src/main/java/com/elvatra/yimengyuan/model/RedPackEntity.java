package com.elvatra.yimengyuan.model;

/**
 * A points record: type "1" earned, other types spent; add_time is epoch seconds.
 */
public class RedPackEntity {
    private String type;
    private String credits;
    private String msg;
    private String add_time;

    public String getAdd_time() {
        return add_time;
    }

    public String getCredits() {
        return credits;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }
}
