/*
 * Score record for one paper, keyed by key_id in the xUtils column "id", holding the paper name,
 * two counts and a percentage, with plain accessors.
 */
package com.elvatra.yimengyuan.model;

import org.xutils.db.annotation.Column;

/**
 * 学习得分
 */

public class StuEntity {

    @Column(name="id",isId = true)
    private String key_id;
    private String paper_name;
    private String exceednum;
    private String countnum;
    /**
     * percentage, like exceednum and countnum, is stored as a string, so any numeric comparison or
     * calculation has to parse it first.
     */
    private String percentage;

    public String getKey_id() {
        return key_id;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public String getCountnum() {
        return countnum;
    }

    public void setCountnum(String countnum) {
        this.countnum = countnum;
    }

    public String getExceednum() {
        return exceednum;
    }

    public void setExceednum(String exceednum) {
        this.exceednum = exceednum;
    }

    public String getPaper_name() {
        return paper_name;
    }

    public void setPaper_name(String paper_name) {
        this.paper_name = paper_name;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }
}
