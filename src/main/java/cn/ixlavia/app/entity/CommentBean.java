/*
 * One goods evaluation read from JSON, unknown keys ignored; Jackson binds each field through its
 * getter and setter, so these names are the JSON keys.
 */
package cn.ixlavia.app.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Goods evaluation: author, avatar, text (key "context"), time and comma-joined image URLs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentBean {
    private String userName;
    private String headPic;
    /**
     * Named context to match the JSON key; renaming the getter and setter changes which key
     * Jackson reads.
     */
    private String context;
    private String createTime;
    /**
     * Splitting on commas gives the URLs: "a.jpg,b.jpg" gives two images, but an empty string
     * gives one empty entry, so check for empty before splitting.
     */
    private String imgs;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
}
