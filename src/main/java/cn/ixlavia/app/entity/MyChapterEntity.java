/*
 * Holds one chapter row for a recycler list: identifiers, a name, a price, several int flags, two
 * String statuses and counters suffixed Lx and Ks, all read and written through plain accessors
 * with no checks. The list asks for the row type through IRecyclerDataType. getItemViewType
 * derives that type from unlockType alone, so setUnlockType is the only setter that changes which
 * row layout is picked. No field depends on another, so the setters can be called in any order.
 */
package cn.ixlavia.app.entity;

import com.elvatra.mvpframework.view.recyclerView.IRecyclerDataType;

public class MyChapterEntity implements IRecyclerDataType {
    /**
     * id, courseId and chapterId are Strings while parentId is an int, so compare the String ids
     * with equals and never with ==.
     */
    private String id;
    private String courseId;
    private String chapterId;
    private String name;
    private int parentId;
    // Unlock type 1 gets its own item view type
    @Override
    public int getItemViewType() {
        // The type is worked out again on each call from the current unlockType: 1 gives 1, while
        // the default 0, or 2, or -1 all give 0.
        return getUnlockType() != 1 ? 0 : 1;
    }

    /**
     * The price is a float, so a value like 0.1 is held only approximately, and sums of several
     * prices can drift.
     */
    private float price;
    private int isTry;
    private int tryNum;
    private int isShare;
    private int unlockType;
    private int freeAdmission;
    /**
     * unlockStatus and collectStatus are Strings, unlike the int flags around them, so they can be
     * null and must be handled where they are compared.
     */
    private String unlockStatus;
    private int userId;
    private int examTime;
    private String collectStatus;
    /**
     * The Lx and Ks counters come in answer, current and max sets. The setters store any int as
     * given, with no check that one stays within another, and a counter that is never set reads 0.
     */
    private int answerNumberLx;
    private int answerNumberKs;
    private int currentNumberLx;
    private int currentNumberKs;
    private int singleNumber;
    private int multiNumber;
    private int maxAnswerNumberKs;
    private int maxAnswerNumberLx;
    private int fractionType;

    public int getUnlockType() {
        return unlockType;
    }

    /**
     * This changes the result of every later getItemViewType call, since that method reads this
     * field directly.
     */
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
}
