/*
 * A feedback entry and the reply to it, read from JSON with unknown keys ignored, plus two flags
 * for the list screen's edit state. getItemViewType returns type directly, so the stored code
 * chooses the row holder with no translation.
 */
package cn.ixlavia.app.entity;

import com.elvatra.mvpframework.view.recyclerView.IRecyclerDataType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Feedback entry and its reply. type 0 text, 1 video (enclosure), 2 images (route) picks the row
 * holder; check and eidt are the edit state of the list screen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedBackEntity implements IRecyclerDataType {
    private String id;
    private String content;
    private String createTime;
    private String enclosure;
    private String route;
    private String reply;
    private int type;
    /**
     * Both flags default to false when the JSON lacks them; Jackson binds them through
     * isCheck/setCheck and isEidt/setEidt, so "check" and "eidt" are also their JSON keys.
     */
    private boolean check;
    private boolean eidt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getEnclosure() {
        return enclosure;
    }

    public void setEnclosure(String enclosure) {
        this.enclosure = enclosure;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isEidt() {
        return eidt;
    }

    public void setEidt(boolean eidt) {
        this.eidt = eidt;
    }

    @Override
    public int getItemViewType() {
        // Type 1 gives view type 1, the video row that shows enclosure; a new type code needs a
        // holder bound at that index.
        return type;
    }
}
