/*
 * Stores the user both as row "user" in xUtils and as Gson-mapped JSON. Most String fields default
 * to "", so they read as empty rather than null.
 */
package com.elvatra.yimengyuan.model;

import com.google.gson.annotations.SerializedName;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "user")
public class UserEntity {

    @Column(name = "token")
    public String token = "";
    /**
     * The JSON key key_id fills uid, which is the id column with autoGen off, so uid must be set
     * before the row is saved.
     */
    @SerializedName("key_id")
    @Column(name = "id", isId = true, autoGen = false)
    public int uid;

    public String username = "";
    public String password = "";
    public String mobile = "";
    public boolean status = false;
    public String nickname = "";
    public String portrait;
    public String avatar = "";
    public String code;
    public long update_time = 0;
    public long reg_time = 0;

    public String id_card;
    public String groupid;
    public String area_list_name;
    public String name;
    public String parentmobile;
    public String teacher_tel;
    public String sex;
    public String wechat;
    public String qq;
    public String update;

}
