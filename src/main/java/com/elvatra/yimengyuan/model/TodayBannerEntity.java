package com.elvatra.yimengyuan.model;

/**
 * A banner of today's news, leading to the post post_id.
 */
public class TodayBannerEntity {
    private String img;
    private String post_id;

    public String getImg() {
        return img;
    }

    public String getPost_id() {
        return post_id;
    }
}
