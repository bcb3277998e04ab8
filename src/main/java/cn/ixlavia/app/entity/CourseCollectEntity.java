/*
 * Holds one course row for a collected-courses list: identity, pricing, trial and share flags,
 * unlock status, counters and scoring settings, each with a plain getter and setter. The row
 * layout is not taken from unlockStatus. It comes from two separate int flags, unlockChild and
 * unlockParent, which getItemViewType combines. Both flags start at 0, so an instance reports type
 * 0 until both have been set to non-zero values.
 */
package cn.ixlavia.app.entity;

import com.elvatra.mvpframework.view.recyclerView.IRecyclerDataType;

public class CourseCollectEntity implements IRecyclerDataType {

    /**
     * enroll : 0
     * courseId : 49
     * fractionType : 1
     * pic : xxxxxxxxxxxxx
     * introduce : xxxxxxxxxxxxxxx
     * unlockStatus : 0
     * isIntegralPay : 0
     * learningNum : 0
     * singleNumber : 0
     * collectStatus : 2
     * name : spark的模拟资格证
     * answerNumberLx : 0
     * currentNumberLx : 0
     * isTry : 1
     * sort : 1
     * answerNumberKs : 0
     * type : 3
     * currentNumberKs : 0
     * isIntegralPrice : 0
     * multiNumber : 0
     * price : 0.01
     * tryNum : 10
     * id : 63
     * unlockStatus == 1  不显示立即购买
     */

    private int unlockChild;//到最底层之前的解锁状态   任意一个为0 返回类型就是0
    /**
     * Both unlock flags default to 0, so a caller that sets only one of them still gets row type
     * 0.
     */
    private int unlockParent; //到最底层后面的解锁状态

    public int getUnlockChild() {
        return unlockChild;
    }

    public void setUnlockChild(int unlockChild) {
        this.unlockChild = unlockChild;
    }

    public int getUnlockParent() {
        return unlockParent;
    }

    public void setUnlockParent(int unlockParent) {
        this.unlockParent = unlockParent;
    }

    private String id;
    private String courseId;
    private String name;
    private int sort;
    /**
     * realPrice and price are two independent float amounts; nothing here derives one from the
     * other or chooses between them.
     */
    private float realPrice;
    private String pic;
    private String isFree;
    private String introduce;
    private String learningNum;
    private String enroll;
    /**
     * Held as a String, so callers must compare it as text, for example "3", and not as a number.
     */
    private String type;// 2 工具/会计/司法考试。3 资格考试
    private String collectStatus; //收藏状态 0未收藏 1收藏
    /**
     * singleNumber and multiNumber are plain counts set from outside; nothing here sums them or
     * checks them against the answer counters.
     */
    private int singleNumber;
    private int multiNumber;
    private int answerNumberKs;
    private int answerNumberLx;
    private int currentNumberKs;
    private int currentNumberLx;
    private float price; // 会员购买金额
    /**
     * Stored as a raw int code; no method here branches on it, so values other than 1, 2 or 3 pass
     * through unchanged.
     */
    private int isTry; //3:仅购买可试听  1：可试听  2：不可试听
    private int tryNum;  // 试听章节数字
    private int isShare; // 1:可分享 2：不可分享
    /**
     * Independent of unlockChild and unlockParent: getItemViewType ignores it, so setting it to
     * "1" alone does not change the row type.
     */
    private String unlockStatus; //  //0：未解锁   1：全部解锁科目一和科目二均可做题   2：只有科目一可做题   3：只有科目二可做题
    private int examTime;  // 考试时间
    /**
     * The max counters are stored as given, with no link enforced to the answer or current
     * counters of the same suffix.
     */
    private int maxAnswerNumberKs;  // 最大答题数量
    private int maxAnswerNumberLx;
    private int fractionType;  // 记分方式 （1只记分 2得分扣除） 分数、扣分

    private String chapterId; // 试听不返回

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }


  // 是否积分   0:不开  1:开通
  private int isIntegralPay;

    /**
     * Held as an int here, whereas ChapterEntity and CourseEntity keep isIntegralPay as a String,
     * so code that copies it between these types must convert.
     */
    public int getIsIntegralPay() {
        return isIntegralPay;
    }

    public void setIsIntegralPay(int isIntegralPay) {
        this.isIntegralPay = isIntegralPay;
    }

    public String getUnlockStatus() {
        return unlockStatus;
    }

    public void setUnlockStatus(String unlockStatus) {
        this.unlockStatus = unlockStatus;
    }

    public int getTryNum() {
        return tryNum;
    }

    public void setTryNum(int tryNum) {
        this.tryNum = tryNum;
    }

    public int getIsTry() {
        return isTry;
    }

    public void setIsTry(int isTry) {
        this.isTry = isTry;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public int getExamTime() {
        return examTime;
    }

    public void setExamTime(int examTime) {
        this.examTime = examTime;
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


    /**
     * Reads only the two unlock flags; no EventBus sticky event and no unlockStatus take part in
     * the decision.
     */
    @Override
    public int getItemViewType() {
        // 任意一个0  就为0
        if(getUnlockChild() == 0 || getUnlockParent() == 0) return 0;

        // Reached only when both flags are non-zero; for example child 1 and parent 2 give 1, and
        // child 1 and parent 0 give 0; negative values also count as non-zero here.
        return 1;
    }

    public int getFractionType() {
        return fractionType;
    }

    public void setFractionType(int fractionType) {
        this.fractionType = fractionType;
    }
}
