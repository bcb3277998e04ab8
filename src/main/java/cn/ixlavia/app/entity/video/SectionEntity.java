/*
 * Holds one video section, both as a serializable object and as a row of the video_section table
 * whose columns are declared by the field annotations. Chapters group these sections. The setters
 * and getters are plain field access with no checks, so values such as download progress, status
 * and quality index are kept exactly as callers write them. The clean flag is kept as a string and
 * read through a boolean helper.
 */
package cn.ixlavia.app.entity.video;

import android.text.TextUtils;

import com.elvatra.db.annotation.Column;
import com.elvatra.db.annotation.Table;

import java.io.Serializable;

@Table(name = "video_section")
public class SectionEntity implements Serializable {

    /**
     * Fixed version number for Java serialization. Changing it makes previously serialized
     * instances fail to deserialize, while keeping it lets fields that were added or removed be
     * read with default values.
     */
    private static final long serialVersionUID = -8790806989843770883L;
    /**
     * Primary key with autoGen set to false, so the code that saves a section must set id itself
     * before inserting it, and ids must be unique within the table.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "name")
    private String name;
    @Column(name = "courseInfoId")
    private String courseInfoId;
    @Column(name = "price")
    private int price;
    @Column(name = "isTry")
    private int isTry;
    /**
     * tryNum is an int here but a String on VideoChapterEntity, so copying it between the two
     * needs a conversion.
     */
    @Column(name = "tryNum")
    private int tryNum;
    @Column(name = "isShare")
    private int isShare;
    @Column(name = "freeAdmission")
    private int freeAdmission;
    @Column(name = "userId")
    private String userId;
    @Column(name = "videoId")
    private String videoId;
    @Column(name = "image")
    private String image;
    @Column(name = "videoCollect")
    private int videoCollect;
    @Column(name = "status")
    private String status;
    @Column(name = "playAuth")
    private String playAuth;
    @Column(name = "proportion")
    private float proportion; // 视频比例
    @Column(name = "vid")
    private String vid;
    @Column(name = "downloadProgress")
    private int downloadProgress; // 下载进度
    /**
     * chapterId is a String here, while VideoCourseEntity keeps chapterId as an int.
     */
    @Column(name = "chapterId")
    private String chapterId;
    @Column(name = "courseUnlock")
    private int courseUnlock;
    @Column(name = "qualityIndex")
    private int qualityIndex; //视频码率
    /**
     * Starts at 0 for a new object, so a section whose status was never set reads as 0.
     */
    @Column(name = "downloadStatus")
    private int downloadStatus = 0; // 下载状态
    private String isClean; //是否被清理

    public void setCourseUnlock(int courseUnlock) {
        this.courseUnlock = courseUnlock;
    }

    public int getCourseUnlock() {
        return courseUnlock;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getImage() {
        return image;
    }

    public String getVideoId() {
        return videoId;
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

    public String getCourseInfoId() {
        return courseInfoId;
    }

    public void setCourseInfoId(String courseInfoId) {
        this.courseInfoId = courseInfoId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getIsTry() {
        return isTry;
    }

    public void setIsTry(int isTry) {
        this.isTry = isTry;
    }

    public int getTryNum() {
        return tryNum;
    }

    public void setTryNum(int tryNum) {
        this.tryNum = tryNum;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public int getFreeAdmission() {
        return freeAdmission;
    }

    public void setFreeAdmission(int freeAdmission) {
        this.freeAdmission = freeAdmission;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getVideoCollect() {
        return videoCollect;
    }

    public void setVideoCollect(int videoCollect) {
        this.videoCollect = videoCollect;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }

    public String getPlayAuth() {
        return playAuth;
    }

    public float getProportion() {
        return proportion;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setQualityIndex(int qualityIndex) {
        this.qualityIndex = qualityIndex;
    }

    public int getQualityIndex() {
        return qualityIndex;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setIsClean(String isClean) {
        this.isClean = isClean;
    }

    public String getIsClean() {
        return isClean;
    }

    /**
     * TextUtils.equals treats two nulls as equal and otherwise compares with equals, so this is
     * true only when isClean is exactly "1"; null, "0" or " 1" all give false.
     */
    public boolean isClean() {
        return TextUtils.equals(isClean, "1");
    }
}
