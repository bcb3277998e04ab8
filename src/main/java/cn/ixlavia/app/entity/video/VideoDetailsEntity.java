/*
 * Holds the detail of one course: its price, free flag, introduction text, counts and flags, plus
 * the chapter list that in turn holds each chapter's sections. Every class in that tree implements
 * Serializable, so the whole object graph can be serialized in one piece. Each chapter's transient
 * downloadNum is left out of that form.
 */
package cn.ixlavia.app.entity.video;

import java.io.Serializable;
import java.util.List;

public class VideoDetailsEntity implements Serializable {

    /**
     * Explicit serialization version; keeping it fixed lets serialized copies stay readable after
     * fields are added.
     */
    private static final long serialVersionUID = 1062574232847259570L;
    private String id;
    private String name;
    private float realPrice;
    /**
     * isFree is a String, while isCollect, isGive, isSignUp and isIntegralPay are ints, so it must
     * be read as text.
     */
    private String isFree;
    private String introduce;
    private int learningNum;
    private int isCollect;
    private int isGive;
    private int giveNum;
    private int isSignUp;
    /**
     * Chapters of the course. Each VideoChapterEntity carries its own SectionEntity list, so
     * sections are reached through two levels of lists. A null value is kept as it is by the
     * setter and getter.
     */
    private List<VideoChapterEntity> list;
    private String pic;
    private String coverImg;
    /**
     * An int here, unlike the String isIntegralPay on VideoCourseEntity.
     */
    private int isIntegralPay;
    private String currentVideoCourseID;// 当前点播课程的ID

    public int getIsIntegralPay() {
        return isIntegralPay;
    }

    public void setIsIntegralPay(int isIntegralPay) {
        this.isIntegralPay = isIntegralPay;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(float realPrice) {
        this.realPrice = realPrice;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getLearningNum() {
        return learningNum;
    }

    public void setLearningNum(int learningNum) {
        this.learningNum = learningNum;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsGive() {
        return isGive;
    }

    public void setIsGive(int isGive) {
        this.isGive = isGive;
    }

    public int getGiveNum() {
        return giveNum;
    }

    public void setGiveNum(int giveNum) {
        this.giveNum = giveNum;
    }

    public int getIsSignUp() {
        return isSignUp;
    }

    public void setIsSignUp(int isSignUp) {
        this.isSignUp = isSignUp;
    }

    public List<VideoChapterEntity> getList() {
        return list;
    }

    public void setList(List<VideoChapterEntity> list) {
        this.list = list;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setCurrentVideoCourseID(String currentVideoCourseID) {
        this.currentVideoCourseID = currentVideoCourseID;
    }

    public String getCurrentVideoCourseID() {
        return currentVideoCourseID;
    }
}
