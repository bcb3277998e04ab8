package com.elvatra.yimengyuan.model;

/**
 * The privacy policy (getprivacy).
 */
public class PrivacyEntity {
}
