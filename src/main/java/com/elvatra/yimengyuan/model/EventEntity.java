/*
 * Message object for EventBus posts, made of an int type taken from the constants below and an
 * optional payload object.
 */
package com.elvatra.yimengyuan.model;

public class EventEntity {

    public static final int POST_HUIFU = 1; // 回复帖子/或对回复进行回复
    public static final int POST_HUIFU_USER = 2;
    public static final int POST_HUIFU_KEYID = 3;

    /**
     * BM_SUCCESS is posted by the video details screen after a free sign-up returns code 0, with
     * an empty string as its payload.
     */
    public static final int BM_SUCCESS = 4;
    public static final int CATALOG_ID = 5;
    public static final int REFRESH_DATA = 6;
    public static final int REFRESH_COMMENT = 7;

    private int type;
    private Object object;

    public EventEntity(int type) {
        this.type = type;
    }

    public EventEntity(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * setMsg and getMsg write and read the payload field; the one-argument constructor leaves it
     * null.
     */
    public void setMsg(Object object) {
        this.object = object;
    }

    public Object getMsg() {
        return object;
    }

}
