/*
 * Holds one package record: ids, a name, a sort order, price text, a free flag, an introduction,
 * counts and many fields typed Object, all read and written through plain accessors. Only
 * setOriginalPrice returns the bean, so it can start a chain, while every other setter returns
 * void and ends one. No accessor converts or checks a value.
 */
package cn.ixlavia.app.entity.mall;

public class MealQuestionBean {
    private String id;
    /**
     * courseId is Object here, whereas MyChapterEntity keeps it as a String. Moving it between the
     * two needs a cast or toString, and null must be handled.
     */
    private Object courseId;
    private String name;
    private int sort;
    /**
     * realPrice and originalPrice are both text, so comparing them as amounts needs parsing. A
     * plain String compare orders "10" before "9".
     */
    private String realPrice;
    private String pic;
    /**
     * isFree is a String, not a boolean or int, so test it with equals against the expected text
     * and handle null.
     */
    private String isFree;
    private String introduce;
    private int learningNum;
    private Object enroll;
    private String type;
    /**
     * collectStatus is Object here but a String in MyChapterEntity.
     */
    private Object collectStatus;
    private int singleNumber;
    private int multiNumber;
    /**
     * The Lx and Ks counters are Object here but int in MyChapterEntity. Copying them across needs
     * a cast to a Number type, and a null would throw on unboxing.
     */
    private Object maxAnswerNumberLx;
    private Object answerNumberLx;
    private Object currentNumberLx;
    private Object maxAnswerNumberKs;
    private Object answerNumberKs;
    private Object currentNumberKs;
    /**
     * unlockParent and unlockChild are Object, so their shape depends only on what a caller
     * stores.
     */
    private Object unlockParent;
    private Object unlockChild;
    private String originalPrice;

    public String getOriginalPrice() {
        return originalPrice;
    }

    /**
     * Returns this, so new MealQuestionBean().setOriginalPrice(p).setName(n) works. Nothing can be
     * chained after setName because it returns void.
     */
    public MealQuestionBean setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
        return this;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getCourseId() {
        return courseId;
    }

    public void setCourseId(Object courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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

    public Object getEnroll() {
        return enroll;
    }

    public void setEnroll(Object enroll) {
        this.enroll = enroll;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(Object collectStatus) {
        this.collectStatus = collectStatus;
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

    public Object getMaxAnswerNumberLx() {
        return maxAnswerNumberLx;
    }

    public void setMaxAnswerNumberLx(Object maxAnswerNumberLx) {
        this.maxAnswerNumberLx = maxAnswerNumberLx;
    }

    public Object getAnswerNumberLx() {
        return answerNumberLx;
    }

    public void setAnswerNumberLx(Object answerNumberLx) {
        this.answerNumberLx = answerNumberLx;
    }

    public Object getCurrentNumberLx() {
        return currentNumberLx;
    }

    public void setCurrentNumberLx(Object currentNumberLx) {
        this.currentNumberLx = currentNumberLx;
    }

    public Object getMaxAnswerNumberKs() {
        return maxAnswerNumberKs;
    }

    public void setMaxAnswerNumberKs(Object maxAnswerNumberKs) {
        this.maxAnswerNumberKs = maxAnswerNumberKs;
    }

    public Object getAnswerNumberKs() {
        return answerNumberKs;
    }

    public void setAnswerNumberKs(Object answerNumberKs) {
        this.answerNumberKs = answerNumberKs;
    }

    public Object getCurrentNumberKs() {
        return currentNumberKs;
    }

    public void setCurrentNumberKs(Object currentNumberKs) {
        this.currentNumberKs = currentNumberKs;
    }

    public Object getUnlockParent() {
        return unlockParent;
    }

    public void setUnlockParent(Object unlockParent) {
        this.unlockParent = unlockParent;
    }

    public Object getUnlockChild() {
        return unlockChild;
    }

    public void setUnlockChild(Object unlockChild) {
        this.unlockChild = unlockChild;
    }
}
