/*
 * Stand-in for the Aliyun player demo UI's download item: one track offered in the download
 * dialog, with the auth to fetch it.
 */
package com.aliyun.vodplayerview.utils.download;

import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidAuth;

public class AliyunDownloadMediaInfo {

    /**
     * Only Prepare is defined in this stub, while the Aliyun player demo's Status enum also has
     * states for a download's later stages.
     */
    public enum Status {
        Prepare
    }

    private String vid;
    private String quality;
    private String title;
    private String coverUrl;
    private long duration;
    private TrackInfo trackInfo;
    private int qualityIndex;
    private String format;
    private long size;
    private Status status;
    private VidAuth vidAuth;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getQuality() {
        return quality;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public void setQualityIndex(int qualityIndex) {
        this.qualityIndex = qualityIndex;
    }

    public int getQualityIndex() {
        return qualityIndex;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setVidAuth(VidAuth vidAuth) {
        this.vidAuth = vidAuth;
    }
}
