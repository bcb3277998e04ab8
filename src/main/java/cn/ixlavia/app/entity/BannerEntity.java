/*
 * Data for one banner slide, read from JSON with unknown keys ignored; a screen reads jumpType to
 * decide where a tap leads and the matching id field for that target.
 */
package cn.ixlavia.app.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Banner slide. jumpType picks the target (course, video, information, goods);
 * courseId "-1" means no course. Cached whole through CacheUtil, so it is serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerEntity implements Serializable {
    private String image;
    private int jumpType;
    /**
     * Check with "-1".equals(courseId): a missing key leaves null, which is not the same as "-1".
     */
    private String courseId;
    private String courseName;
    private String informationId;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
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

    public String getInformationId() {
        return informationId;
    }

    public void setInformationId(String informationId) {
        this.informationId = informationId;
    }
}
