/*
 * Stand-in for the Aliyun player demo UI's stop callback: the stand-in player view calls it when
 * playback is stopped.
 */
package com.aliyun.vodplayerview.listener;

public interface OnStoppedListener {
    void onStop();
}
