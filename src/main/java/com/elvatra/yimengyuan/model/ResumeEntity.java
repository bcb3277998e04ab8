/*
 * Serializable résumé record that xUtils can store, keyed by key_id in column "id". It holds
 * paired fields such as education and education_name, year_work and year_work_name, and sex and
 * sex_name, along with an area id list and an area name list. Two accessors do more than return a
 * field: getBirthday1000 scales birthday by 1000, and getCertificate splits a comma-separated
 * string. Because it implements Serializable, a whole instance can be put into an Intent or
 * Bundle.
 */
package com.elvatra.yimengyuan.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.xutils.db.annotation.Column;

/**
 * 简历
 */

public class ResumeEntity implements Serializable {

    /**
     * key_id maps to the xUtils column "id" and is the primary key for stored résumés.
     */
    @Column(name = "id", isId = true)
    private String key_id;
    private String model_id;
    private String add_time;
    private String true_name;
    private String status;
    private String portrait;
    private String mobile;
    private String qq;
    private String sex;
    private String position_name;
    private String year_work_name;
    private String education_name;
    /**
     * birthday defaults to -288000 rather than 0 when it is never set, so getBirthday1000 returns
     * -288000000 for an untouched instance.
     */
    private long birthday = -288000;
    private String email;
    private String area_id_list;
    private String area_name_list;
    private String education;
    private String year_work;
    private String position_id;
    private String certificate;
    private String assessment;

    private String status_name;
    private String sex_name;

    private String update_time;

    private String imgString;

    public String getImgString() {
        return imgString;
    }

    public void setImgString(String imgString) {
        this.imgString = imgString;
    }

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

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getYear_work() {
        return year_work;
    }

    public void setYear_work(String year_work) {
        this.year_work = year_work;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    /**
     * The multiplication is done in long arithmetic, so 1500000000 becomes 1500000000000, a value
     * that would overflow an int.
     */
    public long getBirthday1000() {
        return birthday * 1000;
    }

    public String getPosition_id() {
        return position_id;
    }

    public void setPosition_id(String position_id) {
        this.position_id = position_id;
    }

    /**
     * "a,b" gives two entries, and a null or empty certificate gives an empty array rather than
     * null. Trailing empty pieces are dropped by String.split, and any exception falls through to
     * the empty array.
     */
    public String[] getCertificate() {
        try {
            if (!TextUtils.isEmpty(certificate) ) {
                return certificate.split(",");
            }
        } catch (Exception e) {
        }
        return new String[]{};
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getAssessment() {
        return assessment;
    }

    public void setAssessment(String assessment) {
        this.assessment = assessment;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getArea_id_list() {
        return area_id_list;
    }

    public void setArea_id_list(String area_id_list) {
        this.area_id_list = area_id_list;
    }

    public String getArea_name_list() {
        return area_name_list;
    }

    public void setArea_name_list(String area_name_list) {
        this.area_name_list = area_name_list;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public String getYear_work_name() {
        return year_work_name;
    }

    public void setYear_work_name(String year_work_name) {
        this.year_work_name = year_work_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getEducation_name() {
        return education_name;
    }

    public void setEducation_name(String education_name) {
        this.education_name = education_name;
    }

    public String getSex_name() {
        return sex_name;
    }

    public void setSex_name(String sex_name) {
        this.sex_name = sex_name;
    }
}
