/*
 * Bundles one video's playback record with its list of watched Interval spans. Both this class and
 * Interval are Serializable and no field is transient, so the whole record, spans included, can be
 * written out and read back as one object.
 */
package cn.ixlavia.app.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Playing record of one video, cached per video and user. duration and playDuration are in
 * seconds, postion in milliseconds; list holds the watched intervals.
 */
public class PlayInfoEntity implements Serializable {
    private String id;
    private String courseInfoId;
    private String videoCourseId;
    private String videoId;
    private String chapterId;
    private int duration;
    private int playDuration;
    /**
     * With the units above, a 90-second video has duration 90 while a position at its very end is
     * 90000, so one side must be converted before the two are compared.
     */
    private int postion;
    private int type;  // 1 trial, 2 unlocked
    private String viewTime;
    /**
     * Starts as an empty list so a new record can take intervals at once; setList can still
     * replace it with any list, null included.
     */
    private List<Interval> list = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseInfoId() {
        return courseInfoId;
    }

    public void setCourseInfoId(String courseInfoId) {
        this.courseInfoId = courseInfoId;
    }

    public String getVideoCourseId() {
        return videoCourseId;
    }

    public void setVideoCourseId(String videoCourseId) {
        this.videoCourseId = videoCourseId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getViewTime() {
        return viewTime;
    }

    public void setViewTime(String viewTime) {
        this.viewTime = viewTime;
    }

    public List<Interval> getList() {
        return list;
    }

    public void setList(List<Interval> list) {
        this.list = list;
    }
}
