package com.elvatra.yimengyuan.model;

/**
 * An area. action 1 marks a change of the area chosen for the job lists; key_id is the
 * member's areaid.
 */
public class AreaEntity {
    private int action;
    private String key_id;
    private String area_id;
    private String name;
    private String area_name;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getKey_id() {
        return key_id;
    }

    public String getName() {
        return name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
}
