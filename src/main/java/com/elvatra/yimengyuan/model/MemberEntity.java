/*
 * Public-field holder for a member's profile data, plus old and new password fields and a file
 * name, with no behaviour of its own.
 */
package com.elvatra.yimengyuan.model;

public class MemberEntity {

    public String code;
    public String type;
    public String mobile;
    public String name;
    public String id_card;
    public String sex; //0保密 1男 2女
    public String portrait;
    public String areaid;
    public String wx;
    public String qq;
    public String teacher_tel;
    public Boolean isClose; //是否自动关闭发帖、回帖权限

    public String file_name;

    public String oldpassword;
    public String newpassword;
}
