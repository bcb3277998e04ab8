/*
 * Plain data holder for one evaluation, with every field kept as a string, add_time included, so
 * callers must parse it themselves. All seven fields have setters. Only content, time_difference,
 * title_id, uimg and uname have getters, so uid and add_time can be written but cannot be read
 * back through this class.
 */
package com.elvatra.yimengyuan.model;

/**
 * One evaluation of a question. time_difference is the server's "how long ago" text;
 * add_time is epoch seconds.
 */
public class AssessEntity {
    private String title_id;
    private String uid;
    private String uname;
    private String uimg;
    private String content;
    private String add_time;
    private String time_difference;

    public String getContent() {
        return content;
    }

    public String getTime_difference() {
        return time_difference;
    }

    public String getTitle_id() {
        return title_id;
    }

    public String getUimg() {
        return uimg;
    }

    public String getUname() {
        return uname;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime_difference(String time_difference) {
        this.time_difference = time_difference;
    }

    public void setTitle_id(String title_id) {
        this.title_id = title_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUimg(String uimg) {
        this.uimg = uimg;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
