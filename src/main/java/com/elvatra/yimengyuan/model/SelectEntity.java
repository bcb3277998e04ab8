/*
 * Empty class with no fields or methods.
 */
package com.elvatra.yimengyuan.model;

public class SelectEntity {
}
