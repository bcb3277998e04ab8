package com.elvatra.yimengyuan.model;

/**
 * One advert of Adv/index.
 */
public class AdvsEntity {
}
