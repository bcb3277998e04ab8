package com.elvatra.yimengyuan.model;

/**
 * A headline of today's or study news; top "1" pins it; add_time is epoch seconds.
 */
public class TodayAndStudyEntity {
    private String key_id;
    private String title;
    private String img;
    private String desc;
    private String add_time;
    private String views;
    private String top;

    public String getAdd_time() {
        return add_time;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getKey_id() {
        return key_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTop() {
        return top;
    }

    public String getViews() {
        return views;
    }
}
