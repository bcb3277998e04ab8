/*
 * Holds one course row for a recycler list: identity, price, picture, introduction, enrolment,
 * collect state, answer counters and scoring settings, each with a plain getter and setter.
 * getItemViewType chooses the row layout from enroll alone. The same enroll value is also read by
 * ChapterEntity when an instance of this class is held as an EventBus sticky event. Changing how
 * enroll is filled therefore affects both course rows and chapter rows.
 */
package cn.ixlavia.app.entity;

import android.text.TextUtils;

import com.elvatra.mvpframework.view.recyclerView.IRecyclerDataType;

public class CourseEntity implements IRecyclerDataType {
    /**
     * id : 29
     * courseId : 39
     * name :
     * sort : 4
     * realPrice : 1.00
     * pic : xxxxxxxxxxxxx
     * isFree : 1 1:有效  2：过期
     * introduce : xxxxxxxxxxxxxxx
     * learningNum : 10
     * enroll : 0  未报名  0是未报名 其他的均为已报名
     * type :
     */
    private String id; // id
    private String courseId; // 课程id  具体到小分类
    private String name;// 名称
    private int sort;// 排序
    /**
     * A float amount, so a value such as 1.00 is held with float rounding rather than as an exact
     * decimal.
     */
    private float realPrice;// 价格
    private String pic;// 图片
    private String isFree; //是否兑换卡（兑换卡0 普通1）
    private String introduce;// 介绍
    private String learningNum;// 学习人数
    /**
     * Matched by exact text in this class and in ChapterEntity, so only the string "0" counts as
     * not enrolled; "00", " 0" or null all count as enrolled.
     */
    private String enroll; // 是否报名0是未报名 其他的均为已报名
    private String type; // 分类 1.Android  2.前端
    private String collectStatus; //收藏状态 0未收藏 收藏
    private int singleNumber;
    private int multiNumber;
    private int answerNumberKs;
    private int answerNumberLx;
    private int currentNumberKs;  // 当前枚举
    private int currentNumberLx;

    /**
     * Stored as a raw int with no check that it is 1 or 2; any other value passes through
     * unchanged.
     */
    private int fractionType; // 记分方式 （1只记分 2得分扣除）
    private int examTime;  // 考试时间

    public String getIsIntegralPay() {
        return isIntegralPay;
    }

    public void setIsIntegralPay(String isIntegralPay) {
        this.isIntegralPay = isIntegralPay;
    }

    /**
     * Kept as a String, like in ChapterEntity, while CourseCollectEntity stores the same name as
     * an int.
     */
    private String isIntegralPay;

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

    private String examId;
    /**
     * The two max counters are stored as given, with no link enforced to the answer or current
     * counters of the same suffix.
     */
    private int maxAnswerNumberKs;  // 最大答题章节
    private int maxAnswerNumberLx;// 最大答题章节
    private String chapterId;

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

    public String getLearningNum() {
        return learningNum;
    }

    public void setLearningNum(String learningNum) {
        this.learningNum = learningNum;
    }

    public String getEnroll() {
        return enroll;
    }

    public void setEnroll(String enroll) {
        this.enroll = enroll;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(String collectStatus) {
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

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * TextUtils.equals is null-safe, so a course with no enroll value returns type 1; for example
     * "0" gives 0, while "1" or "2" give 1.
     */
    @Override
    public int getItemViewType() {
        if (!TextUtils.equals(getEnroll(), "0")) return 1;
        return 0;
    }

    public int getFractionType() {
        return fractionType;
    }

    public void setFractionType(int fractionType) {
        this.fractionType = fractionType;
    }

    public int getExamTime() {
        return examTime;
    }

    public void setExamTime(int examTime) {
        this.examTime = examTime;
    }
}
