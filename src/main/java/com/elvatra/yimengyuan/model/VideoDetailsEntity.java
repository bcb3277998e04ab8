package com.elvatra.yimengyuan.model;

/**
 * A course: title, counts, price (money "0.00" is free), cover path, HTML content and whether
 * the user signed up (issign 1).
 */
public class VideoDetailsEntity {
    private String title;
    private String studyCount;
    private String signCount;
    private String fabulousCount;
    private String money;
    private String images;
    private String content;
    private int issign;

    public String getContent() {
        return content;
    }

    public String getFabulousCount() {
        return fabulousCount;
    }

    public String getImages() {
        return images;
    }

    public int getIssign() {
        return issign;
    }

    public String getMoney() {
        return money;
    }

    public String getSignCount() {
        return signCount;
    }

    public String getStudyCount() {
        return studyCount;
    }

    public String getTitle() {
        return title;
    }
}
