/*
 * Report values are held as strings with plain getters. getCountInt and getTotal_countInt also
 * parse count and total_count through toFloat, so a missing or malformed value reads as 0 instead
 * of throwing.
 */
package com.elvatra.yimengyuan.model;

/**
 * A practice or exam report: count right of total_count, score of total_score, the ranking
 * and the red packet money won.
 */
public class PointsdetailEntity {
    private String count;
    private String total_count;
    private String score;
    private String total_score;
    private String ranking;
    private String money;

    public String getCount() {
        return count;
    }

    public String getTotal_count() {
        return total_count;
    }

    public String getScore() {
        return score;
    }

    public String getTotal_score() {
        return total_score;
    }

    public String getRanking() {
        return ranking;
    }

    public String getMoney() {
        return money;
    }

    /**
     * Returns a float, not an int: count "7" gives 7.0f, and an empty count gives 0.
     */
    public float getCountInt() {
        return toFloat(count);
    }

    public float getTotal_countInt() {
        return toFloat(total_count);
    }

    /**
     * Float.parseFloat throws NullPointerException for a null field and NumberFormatException for
     * text such as "" or "abc", and both cases return 0. For example, "12" gives 12.0f and null
     * gives 0.
     */
    private static float toFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
