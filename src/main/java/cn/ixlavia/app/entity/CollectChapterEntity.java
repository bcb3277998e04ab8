/*
 * Holds one chapter row for a collected-items list, with the same chapter fields as ChapterEntity
 * plus an unlockType code. Every field has a plain getter and setter. getItemViewType decides the
 * row layout from unlockType alone and reads no EventBus sticky course, so the result depends only
 * on this object.
 */
package cn.ixlavia.app.entity;

import com.elvatra.mvpframework.view.recyclerView.IRecyclerDataType;

public class CollectChapterEntity implements IRecyclerDataType {

    /**
     * course_id : 13
     * chapter_id : 0
     * name : 222222
     * parent_id : 0
     * price : 22
     * is_try : 1
     * try_num : 2
     * is_share : 0
     * free_admission : 0
     * unlock_status : 0
     * user_id : 1
     */

    private String id;//章节id
    private String courseId;
    private String chapterId;
    private String name;
    private int parentId;
    /**
     * Kept as a float, so an amount such as 0.01 is held with float rounding rather than as an
     * exact decimal.
     */
    private float price;
    private int isTry;  // 是否可试听 1是 2否
    private int tryNum;  // 试听章节数字
    private int isShare; // 是否分享 1是 2否
    private int freeAdmission; // 免费入场 1是 2否
    /**
     * Unlike in ChapterEntity, unlockStatus plays no part in choosing the row type here; it is
     * only stored and returned.
     */
    private String unlockStatus; // 解锁状态
    private int userId;
    private int examTime;  // 考试时间
    private String collectStatus; //收藏状态 0未收藏 收藏
    /**
     * The Lx and Ks counters (answer, current, max) are independent ints; no method here relates
     * them or checks one against another.
     */
    private int answerNumberLx;  // 答题数量
    private int answerNumberKs;
    private int currentNumberLx;//当前我的位置
    private int currentNumberKs;
    private int singleNumber;//单选
    private int multiNumber;//多选
    private int maxAnswerNumberKs;  // 最大答题数量
    private int maxAnswerNumberLx;
    private int fractionType;  // 记分方式 （1只记分 2得分扣除） 分数、扣分
    /**
     * Only this field drives getItemViewType; an instance whose setter was never called keeps the
     * int default 0 and renders as type 0, the same as 2, 3 or 4.
     */
    private int unlockType;  //1.获取不到就是未解锁  2.购买解锁  3.试听解锁  ,4.免费解锁免费入场免费分享免费试听  1.会员解锁

    public int getUnlockType() {
        return unlockType;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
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

    /**
     * For example unlockType 1 gives 1, while 0, 2, 3 or 4 give 0. Because neither enroll nor
     * unlockStatus is read, a collected chapter can show type 1 even if its unlockStatus is "0".
     */
    @Override
    public int getItemViewType() {
        if (getUnlockType() == 1) return 1;
        return 0;
    }
}
