/*
 * Holds one points record, keeping type and task_type codes next to their text fields type_msg and
 * task_type_msg, plus raw and formatted add times. Every field is reached through a plain getter
 * and setter. key_id is the only int field; all the others are strings.
 */
package com.elvatra.yimengyuan.model;

/**
 * 用户积分详情
 */

public class MyIntegralListEntity {

    private int key_id;
    private String uid;
    /**
     * 类型1积分详情2积分规则     type_msg
     */
    private String type;
    /**
     * //发帖6关注手机公众号1回帖3阅读帖子2注册8登录5发布商家2关注手机公众号
     */
    private String task_type;
    private String add_time;
    /**
     * 积分
     */
    private String integral;
    private String type_msg;// 任务关注手机公众号
    private String task_type_msg;// 1+
    private String add_time_format;

    /**
     * key_id is an int here, while the other entities in this package use a String key_id.
     */
    public int getKey_id() {
        return key_id;
    }

    public void setKey_id(int key_id) {
        this.key_id = key_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getType_msg() {
        return type_msg;
    }

    public void setType_msg(String type_msg) {
        this.type_msg = type_msg;
    }

    public String getTask_type_msg() {
        return task_type_msg;
    }

    public void setTask_type_msg(String task_type_msg) {
        this.task_type_msg = task_type_msg;
    }

    public String getAdd_time_format() {
        return add_time_format;
    }

    public void setAdd_time_format(String add_time_format) {
        this.add_time_format = add_time_format;
    }
}
