package com.elvatra.yimengyuan.model;

/**
 * A course in a course list; thumb is a path on the course host.
 */
public class StudyVideoEntity {
    private String id;
    private String title;
    private String thumb;
    private String money;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }
}
