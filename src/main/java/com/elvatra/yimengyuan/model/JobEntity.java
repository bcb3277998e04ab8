/*
 * Read-only holder for one resume row. All six fields are plain strings exposed only by getters,
 * with no setters, so code outside the class can only read them. Values such as area_name_list are
 * kept exactly as held, with no splitting or parsing.
 */
package com.elvatra.yimengyuan.model;

/**
 * A job seeker's resume in the job list.
 */
public class JobEntity {
    private String key_id;
    private String true_name;
    private String sex_name;
    private String education_name;
    private String area_name_list;
    private String position_name;

    public String getArea_name_list() {
        return area_name_list;
    }

    public String getEducation_name() {
        return education_name;
    }

    public String getKey_id() {
        return key_id;
    }

    public String getPosition_name() {
        return position_name;
    }

    public String getSex_name() {
        return sex_name;
    }

    public String getTrue_name() {
        return true_name;
    }
}
