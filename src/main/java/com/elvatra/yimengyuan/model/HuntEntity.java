/*
 * Read-only holder for one job offer. Every field is a string exposed only through a getter, and
 * there are no setters, so code outside the class can read the values but never change them.
 * company_id ties the offer to its company, and add_time stays as raw text with no parsing here.
 */
package com.elvatra.yimengyuan.model;

/**
 * A job offer of a company.
 */
public class HuntEntity {
    private String key_id;
    private String company_id;
    private String company_name;
    private String jobo_name;
    private String salary_range_name;
    private String area_name_list;
    private String add_time;

    public String getAdd_time() {
        return add_time;
    }

    public String getArea_name_list() {
        return area_name_list;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getJobo_name() {
        return jobo_name;
    }

    public String getKey_id() {
        return key_id;
    }

    public String getSalary_range_name() {
        return salary_range_name;
    }
}
