package com.elvatra.yimengyuan.model;

/**
 * One video of a course with its study progress (getonevideo).
 */
public class VideoPressEntity {
}
