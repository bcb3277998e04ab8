/*
 * Holds the signed-in user's profile and token behind the IUserInfo interface, so framework code
 * can read the uid and token without knowing the other fields. The copy constructor yields a
 * separate object with the same values.
 */
package cn.ixlavia.app.entity;

import com.elvatra.mvpframework.model.IUserInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * The signed-in user: login's and getUserInformation's data, kept by X.user(). The user id is id.
 */
public class UserInfoEntity implements IUserInfo {
    private String id;
    private String token;
    private String phone;
    private String nickName;
    private String headPic;
    private int sex; // 0 未设置 1 男 2 女
    private int schoolId;
    private String schoolName;
    private String qqNumber;
    private String wechatNumber;
    private String idCard;
    private String address;
    /**
     * integral is an int, so a reply without it leaves 0.
     */
    private int integral;
    private int isSign; // 1 今日已签到

    /**
     * Jackson needs a no-argument constructor, and Java stops supplying one once the copy
     * constructor is declared, so this one must stay.
     */
    public UserInfoEntity() {
    }

    /**
     * Copies each of the fourteen fields by value; the strings are immutable, so the copy shares
     * nothing that can change, but a field added to the class has to be added here too or copies
     * lose it.
     */
    public UserInfoEntity(UserInfoEntity other) {
        this.id = other.id;
        this.token = other.token;
        this.phone = other.phone;
        this.nickName = other.nickName;
        this.headPic = other.headPic;
        this.sex = other.sex;
        this.schoolId = other.schoolId;
        this.schoolName = other.schoolName;
        this.qqNumber = other.qqNumber;
        this.wechatNumber = other.wechatNumber;
        this.idCard = other.idCard;
        this.address = other.address;
        this.integral = other.integral;
        this.isSign = other.isSign;
    }

    @JsonIgnore
    @Override
    public String getUid() {
        return id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The token getter and setter implement IUserInfo, so the framework can read and replace the
     * token on this object in place.
     */
    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getQqNumber() {
        return qqNumber;
    }

    public void setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
    }

    public String getWechatNumber() {
        return wechatNumber;
    }

    public void setWechatNumber(String wechatNumber) {
        this.wechatNumber = wechatNumber;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }
}
