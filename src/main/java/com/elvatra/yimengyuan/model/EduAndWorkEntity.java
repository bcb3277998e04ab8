package com.elvatra.yimengyuan.model;

/**
 * One choice of the education or working-years lists.
 */
public class EduAndWorkEntity {
}
