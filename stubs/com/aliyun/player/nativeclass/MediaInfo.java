/*
 * Stand-in for the Aliyun player SDK's MediaInfo: what the stand-in downloader learned when it
 * prepared a video (its id, title, duration and tracks).
 */
package com.aliyun.player.nativeclass;

import java.util.List;

public class MediaInfo {

    private final String videoId;
    private final String title;
    private final String coverUrl;
    private final long duration;
    private final List<TrackInfo> trackInfos;

    public MediaInfo(String videoId, String title, String coverUrl, long duration, List<TrackInfo> trackInfos) {
        this.videoId = videoId;
        this.title = title;
        this.coverUrl = coverUrl;
        this.duration = duration;
        this.trackInfos = trackInfos;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getDuration() {
        return duration;
    }

    public List<TrackInfo> getTrackInfos() {
        return trackInfos;
    }
}
