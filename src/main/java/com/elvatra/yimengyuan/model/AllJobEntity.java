/*
 * Holds one job position record: a string id, model id, add time, position name and sort value,
 * all read and written through plain getters and setters.
 */
package com.elvatra.yimengyuan.model;

import org.xutils.db.annotation.Column;

/**
 * 岗位
 */

public class AllJobEntity {

    /**
     * key_id is mapped to the xUtils database column "id" and marked as the primary key, so stored
     * rows are identified by this value.
     */
    @Column(name="id",isId = true)
    private String key_id;
    private String model_id;
    private String add_time;
    private String position_name;
    private String sort;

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

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
