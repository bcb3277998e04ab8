/*
 * Holds one activity record as plain fields with getters and setters, with key_id mapped as the
 * xUtils id column "id". add_time, acti_start and acti_end are longs while update_time stays a
 * String, so only the long ones can be compared without parsing. Primitive fields read as 0 when
 * never set. is_participate keeps an int code, with a String beside it in is_participate_name.
 */
package com.elvatra.yimengyuan.model;

import org.xutils.db.annotation.Column;

public class TestActivEntity {

    @Column(name = "id", isId = true)
    private String key_id;
    private String model_id;
    private long add_time;
    private String acti_name;
    /**
     * acti_start and acti_end are stored as longs exactly as set. Nothing here checks that start
     * comes before end, so callers comparing them with a current time get the raw values.
     */
    private long acti_start;
    private long acti_end;
    private String rules;
    private String prize;
    private String update_time;
    private int is_participate;
    private String is_participate_name;
    /**
     * An int, so a value that is never set reads as 0 rather than null.
     */
    private int answer_time;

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

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getActi_name() {
        return acti_name;
    }

    public void setActi_name(String acti_name) {
        this.acti_name = acti_name;
    }

    public long getActi_start() {
        return acti_start;
    }

    public void setActi_start(long acti_start) {
        this.acti_start = acti_start;
    }

    public long getActi_end() {
        return acti_end;
    }

    public void setActi_end(long acti_end) {
        this.acti_end = acti_end;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getIs_participate() {
        return is_participate;
    }

    public void setIs_participate(int is_participate) {
        this.is_participate = is_participate;
    }

    public String getIs_participate_name() {
        return is_participate_name;
    }

    public void setIs_participate_name(String is_participate_name) {
        this.is_participate_name = is_participate_name;
    }

    public int getAnswer_time() {
        return answer_time;
    }

    public void setAnswer_time(int answer_time) {
        this.answer_time = answer_time;
    }
}
