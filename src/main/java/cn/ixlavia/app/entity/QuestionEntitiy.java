/*
 * Carries one question as received, with the options and answer statistics left as raw JSON
 * strings for the views to parse, plus groupPos, which the client sets. Every field is a String or
 * an int and none is transient, so Java serialization keeps myAnswer and groupPos along with the
 * question itself.
 */
package cn.ixlavia.app.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One exam question. content and answerStatistics are JSON array strings; the answer letters are
 * compared as text with myAnswer. Saved with SaveExamEntity and MSimulateGlobal, so it is
 * serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionEntitiy implements Serializable {
    private String id;
    /**
     * sort and number are separate ints, and a missing key leaves either at 0.
     */
    private int sort;
    private int type;  // 1 single choice, else multiple choice
    private String title;
    private String content;  // JSON array of the options
    private String fileUrl;
    private String answer;
    private String answerAnalysis;
    private String answerFileUrl;
    /**
     * score is an int, so a fractional score cannot be held.
     */
    private int score;
    private int number;
    private int followNum;
    /**
     * answerTimes and correctTimes are plain counts; a correct rate built from them, such as 30 of
     * 40 giving 75%, has to handle answerTimes of 0.
     */
    private int answerTimes;
    private int correctTimes;
    private String answerStatistics;  // JSON array [{"option","answer":count}]
    /**
     * A string flag, so a check against it compares text, not a number; null, as when the key is
     * absent, is not "0".
     */
    private String collectStatus;  // "0" = collected
    /**
     * Null until set, which any text comparison with answer has to allow for.
     */
    private String myAnswer;
    /**
     * A question that is never assigned a part keeps the default 0.
     */
    private int groupPos;  // set by the client: part of a simulated exam

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswerAnalysis() {
        return answerAnalysis;
    }

    public void setAnswerAnalysis(String answerAnalysis) {
        this.answerAnalysis = answerAnalysis;
    }

    public String getAnswerFileUrl() {
        return answerFileUrl;
    }

    public void setAnswerFileUrl(String answerFileUrl) {
        this.answerFileUrl = answerFileUrl;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getAnswerTimes() {
        return answerTimes;
    }

    public void setAnswerTimes(int answerTimes) {
        this.answerTimes = answerTimes;
    }

    public int getCorrectTimes() {
        return correctTimes;
    }

    public void setCorrectTimes(int correctTimes) {
        this.correctTimes = correctTimes;
    }

    public String getAnswerStatistics() {
        return answerStatistics;
    }

    public void setAnswerStatistics(String answerStatistics) {
        this.answerStatistics = answerStatistics;
    }

    public String getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(String collectStatus) {
        this.collectStatus = collectStatus;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public int getGroupPos() {
        return groupPos;
    }

    public void setGroupPos(int groupPos) {
        this.groupPos = groupPos;
    }
}
