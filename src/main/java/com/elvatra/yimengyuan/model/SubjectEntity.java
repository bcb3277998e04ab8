/*
 * Holds one question record as plain mutable fields with getters and setters, together with its
 * nested AnswerListEntity options, and both classes mark key_id as the xUtils id column named
 * "id". Almost every field is a String, including ones that look numeric. category_number and
 * schedule are ints, and each sits beside a String companion. getIs_favorite is the only accessor
 * that converts anything: it turns the stored text into a boolean. CollectFactory writes "1" or
 * "0" through setIs_favorite and then posts the same object on EventBus, so anyone holding that
 * instance sees the changed flag.
 */
package com.elvatra.yimengyuan.model;

import java.util.List;

import org.xutils.db.annotation.Column;

public class SubjectEntity {

    /**
     * Mapped to the column "id" and flagged as the id, so this field identifies the row in xUtils
     * even though the field itself is named key_id.
     */
    @Column(name = "id", isId = true)
    private String key_id;
    private String model_id;
    private String add_time;
    private String class_id;
    private String type_id;
    private String paper_id;
    private String activity_id;
    private String topic;
    private String title;
    /**
     * Field and accessors keep the spelling qustion as it stands, so code reading or writing this
     * value must use that exact name.
     */
    private String qustion;
    /**
     * sort and points are kept as text, so any arithmetic or numeric ordering must parse them
     * first; compared as Strings, "10" sorts before "9".
     */
    private String sort;
    private String points;
    private String title_img;
    private String is_favorite;
    /**
     * Stored as an int next to its text form in category_number_msg, so a value that is never set
     * reads as 0, not null.
     */
    private int category_number;
    private String category_number_msg;
    private String title_count;
    private String category_id;
    private String unique;
    /**
     * Same pairing as category_number: an int here with its text in schedule_msg, defaulting to 0.
     */
    private int schedule;
    private String schedule_msg;
    /**
     * Starts null and stays null until setAnswer_list is called. The getter hands back the stored
     * list itself, so edits made through it change this entity.
     */
    private List<AnswerListEntity> answer_list;
    private String process_id;
    private String thisAnswer;

    public String getThisAnswer() {
        return thisAnswer;
    }

    public void setThisAnswer(String thisAnswer) {
        this.thisAnswer = thisAnswer;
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

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(String paper_id) {
        this.paper_id = paper_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQustion() {
        return qustion;
    }

    public void setQustion(String qustion) {
        this.qustion = qustion;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getTitle_img() {
        return title_img;
    }

    public void setTitle_img(String title_img) {
        this.title_img = title_img;
    }

    /**
     * Returns true only when the stored text equals "1": "1" gives true, while "0" or "true" give
     * false. A null field makes equals throw NullPointerException, which the empty catch swallows,
     * so the result stays false.
     */
    public boolean getIs_favorite() {
        boolean is = false;
        try {
            is = is_favorite.equals("1");
        } catch (Exception e) {
        }
        return is;
    }

    /**
     * Takes raw text while the getter returns a boolean, so any value set here is read back only
     * as whether it equals "1".
     */
    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public int getCategory_number() {
        return category_number;
    }

    public void setCategory_number(int category_number) {
        this.category_number = category_number;
    }

    public String getCategory_number_msg() {
        return category_number_msg;
    }

    public void setCategory_number_msg(String category_number_msg) {
        this.category_number_msg = category_number_msg;
    }

    public String getTitle_count() {
        return title_count;
    }

    public void setTitle_count(String title_count) {
        this.title_count = title_count;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public List<AnswerListEntity> getAnswer_list() {
        return answer_list;
    }

    public void setAnswer_list(List<AnswerListEntity> answer_list) {
        this.answer_list = answer_list;
    }

    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    public int getSchedule() {
        return schedule;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public String getSchedule_msg() {
        return schedule_msg;
    }

    public void setSchedule_msg(String schedule_msg) {
        this.schedule_msg = schedule_msg;
    }

    public String getProcess_id() {
        return process_id;
    }

    public void setProcess_id(String process_id) {
        this.process_id = process_id;
    }

    /**
     * One answer option of the question. Being static, it needs no outer SubjectEntity instance
     * and can be built on its own when the list is filled.
     */
    public static class AnswerListEntity {
        /**
         * Uses the same "id" column mapping as the outer class, keyed by its own key_id.
         */
        @Column(name = "id", isId = true)
        private String key_id;
        private String model_id;
        private String add_time;
        private String title_id;
        private String anser_num;
        private String answer_title;
        /**
         * Kept as raw text with no boolean accessor, unlike is_favorite, so callers must compare
         * the string themselves.
         */
        private String is_true;
        private String is_true_name;
        private String answer_pasing;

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

        public String getTitle_id() {
            return title_id;
        }

        public void setTitle_id(String title_id) {
            this.title_id = title_id;
        }

        public String getAnser_num() {
            return anser_num;
        }

        public void setAnser_num(String anser_num) {
            this.anser_num = anser_num;
        }

        public String getAnswer_title() {
            return answer_title;
        }

        public void setAnswer_title(String answer_title) {
            this.answer_title = answer_title;
        }

        public String getIs_true() {
            return is_true;
        }

        public void setIs_true(String is_true) {
            this.is_true = is_true;
        }

        public String getAnswer_pasing() {
            return answer_pasing;
        }

        public void setAnswer_pasing(String answer_pasing) {
            this.answer_pasing = answer_pasing;
        }

        public String getIs_true_name() {
            return is_true_name;
        }

        public void setIs_true_name(String is_true_name) {
            this.is_true_name = is_true_name;
        }
    }
}
