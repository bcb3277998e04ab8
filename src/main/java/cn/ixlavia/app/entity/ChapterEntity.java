/*
 * Holds one chapter row for a recycler list: identity, price and trial flags, unlock and collect
 * status, and per-chapter answer counters, each exposed through a plain getter and setter. The
 * only logic is getItemViewType, which picks the row layout. It combines this chapter's
 * unlockStatus with the enroll value of whatever CourseEntity is currently held as an EventBus
 * sticky event. The result therefore depends on which course was last posted sticky, and with none
 * posted only unlockStatus decides.
 */
package cn.ixlavia.app.entity;

import android.text.TextUtils;

import com.elvatra.mvpframework.view.recyclerView.IRecyclerDataType;

import org.greenrobot.eventbus.EventBus;

public class ChapterEntity implements IRecyclerDataType {

    /**
     * id : 1
     * course_id : 14
     * chapter_id : 0
     * name : asdfasfas
     * parent_id : 0
     * price : 1000
     * is_try : 2
     * try_num : 1000
     * is_share : 1
     * free_admission : 2
     * user_id : 1
     */

    private String id;
    private String courseId;
    private String chapterId;
    private String name;
    private int parentId;
    private float price;   // 金额
    private int isTry;  // 是否可试听 1是 2否
    private int tryNum;  // 试听章节数字
    private int isShare; // 是否分享 1是 2否
    private int freeAdmission; // 免费入场 1是 2否
    /**
     * Compared by exact text against "0" in getItemViewType, so "00" or " 0" would count as not
     * "0" and give type 1.
     */
    private String unlockStatus;// 解锁状态
    private int userId;
    private int examTime;  // 考试时间
    private String collectStatus; //收藏状态 0未收藏 收藏
    /**
     * The Lx and Ks fields come in matching pairs (answer, current, max) that are set and read
     * independently; nothing here keeps a current value within its answer or max value.
     */
    private int answerNumberLx;  // 答题数量
    private int answerNumberKs;
    private int currentNumberLx;//当前我的位置
    private int currentNumberKs;
    private int singleNumber;//单选
    private int multiNumber;//多选
    /**
     * Stored exactly as given, including zero or negative values, since the setter does no range
     * check.
     */
    private int maxAnswerNumberKs;  // 最大答题数量
    private int maxAnswerNumberLx;
    private int fractionType;  // 记分方式 （1只记分 2得分扣除） 分数、扣分

    @Override
    public int getItemViewType() {
        // The course is looked up from EventBus sticky storage on every call rather than kept in a
        // field, so two calls can differ if another CourseEntity is posted sticky in between; when
        // none is posted this is null and the enroll check is skipped.
        CourseEntity courseEntity = EventBus.getDefault().getStickyEvent(CourseEntity.class);
        if (courseEntity != null) {
            // A course whose enroll is exactly "0" forces type 0 for every chapter, whatever the
            // chapter's unlockStatus is; a null enroll does not equal "0" and falls through to the
            // next check.
            if (TextUtils.equals(courseEntity.getEnroll(), "0")) return 0;
        }
        // TextUtils.equals is null-safe, so a null unlockStatus counts as not "0" and yields type
        // 1; for example enroll "1" with unlockStatus "2" gives 1, and enroll "1" with
        // unlockStatus "0" gives 0.
        if (!TextUtils.equals(getUnlockStatus(), "0")) return 1;
        return 0;
    }

    // 是否积分
    private String isIntegralPay;

    /**
     * Returns the raw String with no parsing, whereas CourseCollectEntity keeps a field of the
     * same name as an int, so comparing values across the two types needs a conversion.
     */
    public String getIsIntegralPay() {
        return isIntegralPay;
    }

    public void setIsIntegralPay(String isIntegralPay) {
        this.isIntegralPay = isIntegralPay;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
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

    public String getUnlockStatus() {
        return unlockStatus;
    }

    public void setUnlockStatus(String unlockStatus) {
        this.unlockStatus = unlockStatus;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getExamTime() {
        return examTime;
    }

    public void setExamTime(int examTime) {
        this.examTime = examTime;
    }

    public String getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(String collectStatus) {
        this.collectStatus = collectStatus;
    }

    public int getAnswerNumberLx() {
        return answerNumberLx;
    }

    public void setAnswerNumberLx(int answerNumberLx) {
        this.answerNumberLx = answerNumberLx;
    }

    public int getAnswerNumberKs() {
        return answerNumberKs;
    }

    public void setAnswerNumberKs(int answerNumberKs) {
        this.answerNumberKs = answerNumberKs;
    }

    public int getCurrentNumberLx() {
        return currentNumberLx;
    }

    public void setCurrentNumberLx(int currentNumberLx) {
        this.currentNumberLx = currentNumberLx;
    }

    public int getCurrentNumberKs() {
        return currentNumberKs;
    }

    public void setCurrentNumberKs(int currentNumberKs) {
        this.currentNumberKs = currentNumberKs;
    }

    public int getSingleNumber() {
        return singleNumber;
    }

    public void setSingleNumber(int singleNumber) {
        this.singleNumber = singleNumber;
    }

    public int getMultiNumber() {
        return multiNumber;
    }

    public void setMultiNumber(int multiNumber) {
        this.multiNumber = multiNumber;
    }

    public void setMaxAnswerNumberKs(int maxAnswerNumberKs) {
        this.maxAnswerNumberKs = maxAnswerNumberKs;
    }

    public int getMaxAnswerNumberKs() {
        return maxAnswerNumberKs;
    }

    public void setMaxAnswerNumberLx(int maxAnswerNumberLx) {
        this.maxAnswerNumberLx = maxAnswerNumberLx;
    }

    public int getMaxAnswerNumberLx() {
        return maxAnswerNumberLx;
    }

    public void setFractionType(int fractionType) {
        this.fractionType = fractionType;
    }

    public int getFractionType() {
        return fractionType;
    }
}
