/*
 * Stand-in for the Aliyun player SDK's IPlayer: the player states, the scale mode and the
 * listener types the app gives a player. The states follow the app's use: a play button that
 * reports 3 is pausing a started player, one that reports 4 is starting a paused one.
 */
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;

public interface IPlayer {

    int idle = 0;
    int initalized = 1;
    int prepared = 2;
    int started = 3;
    int paused = 4;
    int stopped = 5;
    int completion = 6;
    int error = 7;

    enum ScaleMode {
        SCALE_ASPECT_FILL
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float kbps);

        void onLoadingEnd();
    }

    interface OnStateChangedListener {
        void onStateChanged(int newState);
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }
}
