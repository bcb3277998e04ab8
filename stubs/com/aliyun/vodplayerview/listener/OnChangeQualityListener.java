/*
 * Stand-in for the Aliyun player demo UI's quality-change callback. The stand-in player view has
 * one quality only, so it never calls it.
 */
package com.aliyun.vodplayerview.listener;

public interface OnChangeQualityListener {
    void onChangeQualitySuccess(String finalQuality);

    void onChangeQualityFail(int code, String msg);
}
