package com.elvatra.yimengyuan.model;

/**
 * The whole reply of gettitle: code, msg and the collected question.
 */
public class CollectTitleEntity {
    private int code;
    private String msg;
    private SubjectEntity data;

    public int getCode() {
        return code;
    }
}
