/*
 * Records one change of points as Jackson reads it: a title, a count, a time string and an int
 * type.
 */
package cn.ixlavia.app.entity.wanney;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One integral record. expenditureType tells an expense from an income.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IntegralEntity {
    private String title;
    /**
     * num is a plain int. Whether it adds or removes points follows from expenditureType, and this
     * class applies no sign rule.
     */
    private int num;
    private String createTime;
    /**
     * A missing expenditureType reads as 0, so an absent type looks the same as a sent 0.
     */
    private int expenditureType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getExpenditureType() {
        return expenditureType;
    }

    public void setExpenditureType(int expenditureType) {
        this.expenditureType = expenditureType;
    }
}
