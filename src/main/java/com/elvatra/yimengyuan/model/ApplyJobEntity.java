/*
 * Maps one row of the local apply_job table through xUtils annotations. Each field is bound to the
 * column named in its annotation, and the fields are read only through getters.
 */
package com.elvatra.yimengyuan.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A job the user applied for, as kept in the local database.
 */
@Table(name = "apply_job")
public class ApplyJobEntity {
    @Column(name = "key_id", isId = true, autoGen = false)
    private String key_id;
    @Column(name = "jobo_name")
    private String jobo_name;
    @Column(name = "company_name")
    private String company_name;
    @Column(name = "area_name")
    private String area_name;
    @Column(name = "salary_range_name")
    private String salary_range_name;
    /**
     * add_time is stored as a String; this class does not fix its format.
     */
    @Column(name = "add_time")
    private String add_time;

    public String getAdd_time() {
        return add_time;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getJobo_name() {
        return jobo_name;
    }

    public String getSalary_range_name() {
        return salary_range_name;
    }
}
