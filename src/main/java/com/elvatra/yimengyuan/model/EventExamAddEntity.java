/*
 * Plain holder that pairs a position index with an id string.
 */
package com.elvatra.yimengyuan.model;

public class EventExamAddEntity {
    public int pos;
    public String id;
}
