package com.elvatra.yimengyuan.model;

/**
 * One choice of the education or working-years lists.
 */
public class EduAndWorkEntity {
    private String key_id;
    private String name;

    public String getKey_id() {
        return key_id;
    }

    public String getName() {
        return name;
    }
}
