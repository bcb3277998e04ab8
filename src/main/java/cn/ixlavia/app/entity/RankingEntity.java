/*
 * Maps one ranking row: rank arrives as an int but totalScore stays a string, so the score is
 * shown exactly as sent, and unknown keys are skipped.
 */
package cn.ixlavia.app.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One row of the exam ranking.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankingEntity {
    private int rank;
    /**
     * headPic holds an image reference as text; an absent key leaves null.
     */
    private String headPic;
    private String nickName;
    private String totalScore;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }
}
