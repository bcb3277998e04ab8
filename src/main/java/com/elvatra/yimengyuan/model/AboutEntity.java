package com.elvatra.yimengyuan.model;

/**
 * One entry of the about-us reply (aboutme).
 */
public class AboutEntity {
    public String title;
    public String content;
}
