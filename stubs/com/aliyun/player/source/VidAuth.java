/*
 * Stand-in for the Aliyun player SDK's VidAuth: a video id with the play auth the app fetched
 * from its server. The stand-in player and downloader read the play auth as the URL of the
 * video's file (see StandInMedia).
 */
package com.aliyun.player.source;

public class VidAuth {

    private String vid;
    private String playAuth;
    private String title;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }

    public String getPlayAuth() {
        return playAuth;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
