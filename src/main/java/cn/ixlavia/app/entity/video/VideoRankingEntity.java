/*
 * Maps one ranking row from JSON. num and playDuration are ints that read as 0 when they are
 * missing.
 */
package cn.ixlavia.app.entity.video;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One row of the video ranking: place, user and watched time in seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoRankingEntity {
    /**
     * num is the place as sent, and the class does not sort rows by it.
     */
    private int num;
    private String headPic;
    private String nickName;
    /**
     * Split the seconds by 3600 and then by 60 to show them: 3725 gives 1 hour, 2 minutes and 5
     * seconds.
     */
    private int playDuration;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }
}
