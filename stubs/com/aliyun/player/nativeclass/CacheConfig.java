/*
 * Stand-in for the Aliyun player SDK's CacheConfig: when enabled, the stand-in player keeps a
 * copy of each network source in mDir and plays it from there the next time.
 */
package com.aliyun.player.nativeclass;

public class CacheConfig {

    public boolean mEnable;
    public String mDir;
    public long mMaxDurationS;
    public int mMaxSizeMB;
}
