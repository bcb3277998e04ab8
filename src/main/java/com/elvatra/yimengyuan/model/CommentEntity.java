package com.elvatra.yimengyuan.model;

/**
 * One comment on a course (getcommentlist); add_time is epoch seconds.
 */
public class CommentEntity {
    private String key_id;
    private String uname;
    private String uimg;
    private String content;
    private String add_time;

    public String getUname() {
        return uname;
    }

    public String getUimg() {
        return uimg;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }
}
