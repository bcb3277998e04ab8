/*
 * A study note posted on a video course, read from JSON with unknown keys ignored, together with
 * the course and the author's avatar, nickname and school. It also serves as a recycler row:
 * getItemViewType returns the type field unchanged, so the list adapter picks the holder bound at
 * that position.
 */
package cn.ixlavia.app.entity;

import com.elvatra.mvpframework.view.recyclerView.IRecyclerDataType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Study note ("experience") of a video course. type 0 text, 1 video, 2 images picks the row
 * holder, in the order the lists bind them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExperienceEntity implements IRecyclerDataType {
    private String id;
    private String title;
    private String content;
    private String enclosure;  // comma-joined file URLs
    /**
     * Jackson leaves 0, the text row, when the key is missing; any value must be a view type the
     * list has a holder bound for, 0, 1 or 2.
     */
    private int type;
    private String courseId;
    private String courseName;
    /**
     * Kept as the server's text; nothing here parses it into a date.
     */
    private String createTime;
    private String headImg;
    private String nickName;
    private String schoolName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getEnclosure() {
        return enclosure;
    }

    public void setEnclosure(String enclosure) {
        this.enclosure = enclosure;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    @Override
    public int getItemViewType() {
        // No mapping step: type 2 gives view type 2, the images holder, so changing the codes
        // means changing the order in which holders are bound.
        return type;
    }
}
