/*
 * Holds one message record as plain string fields plus an int read flag; Jackson fills it through
 * the setters and drops JSON keys that match no property, and marqueeMessage lets the same object
 * feed the marquee with no wrapper.
 */
package cn.ixlavia.app.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sunfusheng.marqueeview.IMarqueeItem;

import java.io.Serializable;

/**
 * User message. isRead 1 = read. Passed to MessageActivity as a Serializable extra; the
 * home marquee shows its title.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageEntity implements Serializable, IMarqueeItem {
    private String id;
    private String msgId;
    private String title;
    private String content;
    private String createTime;
    private String remark;
    /**
     * A JSON object without isRead leaves the int at 0, and since only 1 means read, such a
     * message counts as unread.
     */
    private int isRead;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * Returns the title as is, so a message whose title is null hands the marquee null.
     */
    @Override
    public CharSequence marqueeMessage() {
        return title;
    }
}
