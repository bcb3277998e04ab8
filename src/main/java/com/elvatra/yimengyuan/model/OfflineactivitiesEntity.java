package com.elvatra.yimengyuan.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A banner of an offline activity, also kept in the local database.
 */
@Table(name = "offline_activities")
public class OfflineactivitiesEntity {
    @Column(name = "key_id", isId = true, autoGen = false)
    private String key_id;
    @Column(name = "img")
    private String img;

    public String getKey_id() {
        return key_id;
    }

    public String getImg() {
        return img;
    }
}
