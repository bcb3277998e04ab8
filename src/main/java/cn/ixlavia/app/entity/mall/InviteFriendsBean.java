/*
 * Carries one invited friend's phone and creation time as the raw strings sent in the JSON, so any
 * formatting or date parsing happens wherever they are shown.
 */
package cn.ixlavia.app.entity.mall;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A friend the user invited.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InviteFriendsBean {
    private String invitedPhone;
    private String createTime;

    public String getInvitedPhone() {
        return invitedPhone;
    }

    public void setInvitedPhone(String invitedPhone) {
        this.invitedPhone = invitedPhone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
