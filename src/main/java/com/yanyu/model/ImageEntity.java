package com.yanyu.model;

/**
 * One image for ShowImageActivity: the full image and its thumbnail URL.
 */
public class ImageEntity {
    public String image;
    public String thumbnail;
}
