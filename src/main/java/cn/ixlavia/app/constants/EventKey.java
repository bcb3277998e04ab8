/*
 * Integer codes for events about course detail playback, video download, course give, share
 * unlock, mock exam selection, wrong-topic deletion and exam next. Every value is distinct, so a
 * switch can tell them apart.
 */
package cn.ixlavia.app.constants;

public interface EventKey {

    /**
     * 详情按键加载完成
     */
    int KEY_COURSE_DETAIL_LODA_COMPLETE = 1;
    /**
     * 课程详情播放
     */
    int KEY_COURSE_DETAIL_CHANGE_PLAY = 2;
    /**
     * 课程详情播放完成
     */
    int KEY_COURSE_DETAIL_CHANGE_COMPLETE = 3;


    /**
     * 课程详情继续播放
     */
    int KEY_COURSE_DETAIL_CONTINUE_PLAY = 5;
    /**
     * 视频下载
     */
    int KEY_VIDEO_DOWNLOAD = 4;

    int KEY_COURSE_GIVE = 10;
    /**
     * 分享并且解锁成功
     */
    int KEY_SHARE_UNLOCK_SUCCESSFUL = 11;

    /**
     * 返回模考界面选择
     */
    int KEY_MSIMULATE_SELECT_POSTION = 12;

    int KEY_DELETE_WRONG_TOPIC = 13;

    int KEY_EXAM_NEXT = 14;

}
