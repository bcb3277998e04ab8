/*
 * Describes a video course record: seven annotated fields are stored as columns of the
 * video_course table, and five further fields carry no column annotation. Getters and setters are
 * direct field access.
 */
package cn.ixlavia.app.entity.video;

import com.elvatra.db.annotation.Column;
import com.elvatra.db.annotation.Table;

/**
 * Unlike the other entities in this package, this class does not implement Serializable, so it
 * cannot go through Java object serialization as it stands.
 */
@Table(name = "video_course")
public class VideoCourseEntity {

    /**
     * Primary key that is not generated, so the caller supplies the id before saving.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "laId")
    private String laId;
    @Column(name = "name")
    private String name;
    @Column(name = "realPrice")
    private float realPrice;
    @Column(name = "pic")
    private String pic;
    @Column(name = "proportion")
    private float proportion; // 视频比例
    @Column(name = "signIn")
    private int signIn; //是否签到
    private int courseId;
    private String chapterName;
    private String parentChapterName;
    private int chapterId;
    /**
     * Kept as a String, while VideoDetailsEntity holds isIntegralPay as an int, so values passed
     * between them need conversion.
     */
    private String isIntegralPay; // 是否积分支付

    public int getCourseId() {
        return courseId;
    }

    public String getIsIntegralPay() {
        return isIntegralPay;
    }

    public void setIsIntegralPay(String isIntegralPay) {
        this.isIntegralPay = isIntegralPay;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getParentChapterName() {
        return parentChapterName;
    }

    public void setParentChapterName(String parentChapterName) {
        this.parentChapterName = parentChapterName;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLaId() {
        return laId;
    }

    public void setLaId(String laId) {
        this.laId = laId;
    }

    public float getProportion() {
        return proportion;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    public int getSignIn() {
        return signIn;
    }

    public void setSignIn(int signIn) {
        this.signIn = signIn;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }
}
