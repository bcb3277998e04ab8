/*
 * Post list row used for database caching, with key_id as the primary key. Apart from the public
 * int thumb_member, every field is a string. Most members are plain accessors. getImg_list is the
 * exception: it turns the stored comma-separated image string into an array on each call, while
 * setImg_list still takes the raw string.
 */
package com.elvatra.yimengyuan.model;

import android.text.TextUtils;

import org.xutils.db.annotation.Column;

/**
 * 帖子列表实体，用于数据库缓存
 */

public class PostListEntity {

    /**
     * key_id maps to the xUtils column "id" and is the primary key, so cached posts are identified
     * by it.
     */
    @Column(name="id", isId = true)
    private String key_id;
    private String model_id;
    private String add_time;
    private String top;// 首页置顶帖子1
    private String prentid;
    private String uid;
    private String uname;
    private String uimg;//头像
    private String content;
    private String level;//用户等级
    private String status;// 状态 1正常，2删除，3批注，4官方回复
    private String img_list;//帖子列表图片
    private String reply_name;// 回复的评论用户名
    private String reply_number;// 回复的评论id
    private String title;//帖子标题
    private String time_msg;//一个月前
    private String level_name;//普通会员&nbsp;
    private String is_thumb;

    /**
     * thumb_member is public and starts at 0, so callers can reach it directly as well as through
     * its accessors.
     */
    public int thumb_member = 0;
    public int getThumb_member() {
        return thumb_member;
    }

    public void setThumb_member(int thumb_member) {
        this.thumb_member = thumb_member;
    }

    public String getReply_name() {
        return reply_name;
    }

    public void setReply_name(String reply_name) {
        this.reply_name = reply_name;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getIs_thumb() {
        return is_thumb;
    }

    public void setIs_thumb(String is_thumb) {
        this.is_thumb = is_thumb;
    }

    public String getKey_id() {
        return key_id;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getPrentid() {
        return prentid;
    }

    public void setPrentid(String prentid) {
        this.prentid = prentid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUimg() {
        return uimg;
    }

    public void setUimg(String uimg) {
        this.uimg = uimg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getReply_number() {
        return reply_number;
    }

    public void setReply_number(String reply_number) {
        this.reply_number = reply_number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime_msg() {
        return time_msg;
    }

    public void setTime_msg(String time_msg) {
        this.time_msg = time_msg;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    /**
     * The string is split again on every call. "a.jpg,b.jpg" gives two entries, and null or ""
     * gives an empty array rather than null, so callers can iterate without a null check. "a,,b"
     * keeps an empty middle entry, while String.split drops trailing empty entries, so "a,b,"
     * gives two.
     */
    public String[] getImg_list() {
        try {
            if (!TextUtils.isEmpty(img_list) ) {
                return img_list.split(",");
            }
        } catch (Exception e) {
        }
        return new String[]{};
    }

    public void setImg_list(String img_list) {
        this.img_list = img_list;
    }
}
