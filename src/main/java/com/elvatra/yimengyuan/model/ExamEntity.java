package com.elvatra.yimengyuan.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A paper (chapter practice, simulated exam ...) with the user's progress: category_number
 * questions done of total_count; status "2" means signed up. class_id and type_id select the
 * papers of a list in the local database.
 */
@Table(name = "exam")
public class ExamEntity {
    @Column(name = "key_id", isId = true, autoGen = false)
    private String key_id;
    @Column(name = "id")
    private String id;
    @Column(name = "class_id")
    private String class_id;
    @Column(name = "type_id")
    private String type_id;
    @Column(name = "class_name")
    private String class_name;
    @Column(name = "paper_name")
    private String paper_name;
    @Column(name = "money")
    private String money;
    @Column(name = "progress")
    private float progress;
    @Column(name = "status")
    private String status;
    @Column(name = "total_count")
    private int total_count;
    @Column(name = "category_number")
    private String category_number;

    public String getId() {
        return id;
    }

    public String getKey_id() {
        return key_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getPaper_name() {
        return paper_name;
    }

    public String getMoney() {
        return money;
    }

    public float getProgress() {
        return progress;
    }

    public String getStatus() {
        return status;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setCategory_number(String category_number) {
        this.category_number = category_number;
    }

    /** category_number as a number; 0 when it is empty or not a number. */
    public int getCategory_numberInt() {
        try {
            return Integer.parseInt(category_number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getTotal_countInt() {
        return total_count;
    }
}
