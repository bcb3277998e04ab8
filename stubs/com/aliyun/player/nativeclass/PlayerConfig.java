/*
 * Stand-in for the Aliyun player SDK's PlayerConfig: holds the buffer limit the app sets; the
 * stand-in player buffers nothing, so the value is only kept.
 */
package com.aliyun.player.nativeclass;

public class PlayerConfig {

    public int mMaxBufferDuration;
}
