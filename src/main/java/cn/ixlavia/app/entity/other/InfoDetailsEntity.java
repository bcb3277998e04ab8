/*
 * Carries one article and its linked course as Jackson reads it. The flags are typed unevenly,
 * some int and some String. Every int or float left out of the JSON reads as 0, which for courseId
 * cannot be told apart from "no course".
 */
package cn.ixlavia.app.entity.other;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Information article. courseId is the linked course, courseIs whether it is enrolled (0 = not yet),
 * chapterInfoIs the same for the chapter; courseType 0 none, 1 video, 2 exam paper.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InfoDetailsEntity {
    private String id;
    private String title;
    private String image;
    private String content;
    private String createTime;
    /**
     * views is an int count, and a missing value reads as 0.
     */
    private int views;
    /**
     * courseId is an int while id is a String, so a non-numeric courseId in the JSON fails the
     * parse instead of being kept.
     */
    private int courseId;
    /**
     * courseIs is compared as an int, but chapterInfoIs and courseType are Strings, so checking
     * them against "0", "1" or "2" needs equals.
     */
    private int courseIs;
    private String chapterInfoIs;
    private String courseType;
    /**
     * realPrice is a float, which keeps only about seven significant digits. For example, 19.9f
     * widens to 19.899999618530273 as a double.
     */
    private float realPrice;
    private int isIntegralPay;
    private int roofPlacement;  // 1 = pinned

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getCourseIs() {
        return courseIs;
    }

    public void setCourseIs(int courseIs) {
        this.courseIs = courseIs;
    }

    public String getChapterInfoIs() {
        return chapterInfoIs;
    }

    public void setChapterInfoIs(String chapterInfoIs) {
        this.chapterInfoIs = chapterInfoIs;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public float getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(float realPrice) {
        this.realPrice = realPrice;
    }

    public int getIsIntegralPay() {
        return isIntegralPay;
    }

    public void setIsIntegralPay(int isIntegralPay) {
        this.isIntegralPay = isIntegralPay;
    }

    public int getRoofPlacement() {
        return roofPlacement;
    }

    public void setRoofPlacement(int roofPlacement) {
        this.roofPlacement = roofPlacement;
    }
}
