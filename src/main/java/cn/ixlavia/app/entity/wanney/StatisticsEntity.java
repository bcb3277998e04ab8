/*
 * Mutable holder for a set of statistics values, with one plain getter and setter per field and no
 * logic, validation or derived values of its own. Eleven fields are int counts or positions, and
 * two, qstRateOfCorrect and studyNum, are kept as String, so whatever text is set is returned
 * unchanged. Nothing is computed here, so any consistency between related values depends entirely
 * on the code that fills the object.
 */
package cn.ixlavia.app.entity.wanney;

public class StatisticsEntity {

    /**
     * Int fields that are never set read as 0, so a value of 0 cannot be told apart from one that
     * was never assigned.
     */
    private int enrolmentNum;
    private int exceedNum;
    private int qstAnswerCount;
    private int qstCorrectCount;
    private int qstCourseSignUpCount;
    private int qstMaxAnswerCount;
    private int qstOverCont;
    private int qstRanking;

    /**
     * Kept as text rather than a number, so no parsing or rounding happens here, and it stays null
     * until it is set.
     */
    private String qstRateOfCorrect;
    private int qstSignUpTotal;
    private int ranking;
    private String studyNum;
    private int sums;

    public int getEnrolmentNum() {
        return enrolmentNum;
    }

    public void setEnrolmentNum(int enrolmentNum) {
        this.enrolmentNum = enrolmentNum;
    }

    public int getExceedNum() {
        return exceedNum;
    }

    public void setExceedNum(int exceedNum) {
        this.exceedNum = exceedNum;
    }

    public int getQstAnswerCount() {
        return qstAnswerCount;
    }

    public void setQstAnswerCount(int qstAnswerCount) {
        this.qstAnswerCount = qstAnswerCount;
    }

    public int getQstCorrectCount() {
        return qstCorrectCount;
    }

    public void setQstCorrectCount(int qstCorrectCount) {
        this.qstCorrectCount = qstCorrectCount;
    }

    public int getQstCourseSignUpCount() {
        return qstCourseSignUpCount;
    }

    public void setQstCourseSignUpCount(int qstCourseSignUpCount) {
        this.qstCourseSignUpCount = qstCourseSignUpCount;
    }

    public int getQstMaxAnswerCount() {
        return qstMaxAnswerCount;
    }

    public void setQstMaxAnswerCount(int qstMaxAnswerCount) {
        this.qstMaxAnswerCount = qstMaxAnswerCount;
    }

    public int getQstOverCont() {
        return qstOverCont;
    }

    public void setQstOverCont(int qstOverCont) {
        this.qstOverCont = qstOverCont;
    }

    public int getQstRanking() {
        return qstRanking;
    }

    public void setQstRanking(int qstRanking) {
        this.qstRanking = qstRanking;
    }

    public String getQstRateOfCorrect() {
        return qstRateOfCorrect;
    }

    public void setQstRateOfCorrect(String qstRateOfCorrect) {
        this.qstRateOfCorrect = qstRateOfCorrect;
    }

    public int getQstSignUpTotal() {
        return qstSignUpTotal;
    }

    public void setQstSignUpTotal(int qstSignUpTotal) {
        this.qstSignUpTotal = qstSignUpTotal;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(String studyNum) {
        this.studyNum = studyNum;
    }

    public int getSums() {
        return sums;
    }

    public void setSums(int sums) {
        this.sums = sums;
    }
}
