package com.elvatra.yimengyuan.model;

/**
 * The exam schedule (getschedule).
 */
public class ScheduleEntity {
}
