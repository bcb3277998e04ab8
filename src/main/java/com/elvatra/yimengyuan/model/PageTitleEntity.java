package com.elvatra.yimengyuan.model;

/**
 * One tab title: a course type (id, name) or a headline / post bar type (key_id, name,
 * type_name).
 */
public class PageTitleEntity {
    private int id;
    private String key_id;
    private String name;
    private String type_name;

    public int getId() {
        return id;
    }

    public String getKey_id() {
        return key_id;
    }

    public String getName() {
        return name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
