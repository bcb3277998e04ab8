package com.elvatra.yimengyuan.model;

/**
 * A course the user signed up for or collected; images is a path on the course host.
 */
public class MyVideoEntity {
    private String key_id;
    private String title;
    private String images;
    private String money;

    public String getImages() {
        return images;
    }

    public String getKey_id() {
        return key_id;
    }

    public String getMoney() {
        return money;
    }

    public String getTitle() {
        return title;
    }
}
