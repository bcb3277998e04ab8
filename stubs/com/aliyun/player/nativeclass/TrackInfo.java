/*
 * Stand-in for the Aliyun player SDK's TrackInfo: one downloadable rendition of a video, as the
 * stand-in downloader finds it behind the play auth (its index, label, file format and size).
 */
package com.aliyun.player.nativeclass;

public class TrackInfo {

    public enum Type {
        TYPE_VOD
    }

    private final int index;
    private final String vodDefinition;
    private final String vodFormat;
    private final long vodFileSize;

    public TrackInfo(int index, String vodDefinition, String vodFormat, long vodFileSize) {
        this.index = index;
        this.vodDefinition = vodDefinition;
        this.vodFormat = vodFormat;
        this.vodFileSize = vodFileSize;
    }

    public Type getType() {
        return Type.TYPE_VOD;
    }

    public int getIndex() {
        return index;
    }

    public String getVodDefinition() {
        return vodDefinition;
    }

    public String getVodFormat() {
        return vodFormat;
    }

    public long getVodFileSize() {
        return vodFileSize;
    }
}
