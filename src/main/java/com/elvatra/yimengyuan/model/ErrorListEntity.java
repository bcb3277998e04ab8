package com.elvatra.yimengyuan.model;

/**
 * One paper of the wrong-question book (getmyerrorpaper).
 */
public class ErrorListEntity {
}
