/*
 * Stand-in for the Aliyun player demo UI's screen modes: the small (portrait) and full-screen
 * player.
 */
package com.aliyun.vodplayerview.widget;

public enum AliyunScreenMode {
    Small,
    Full
}
