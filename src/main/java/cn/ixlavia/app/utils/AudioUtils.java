/*
 * Wraps one shared AliPlayer for URL audio playback. getInstance builds it lazily with a disk
 * cache and auto-play, and play hands it a URL and prepares it. release stops and destroys the
 * player and clears the shared instance, so the next getInstance builds a fresh one. A state
 * listener records every player state in playState, which isPlaying reads, and passes it on to at
 * most one outside listener.
 */
package cn.ixlavia.app.utils;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.UrlSource;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.elvatra.mvpframework.utils.XToastUtil;

/**
 * 功能 音频封装类
 */
public class AudioUtils {

    /**
     * Shared instance; null before the first getInstance call and again after release.
     */
    private static AudioUtils audioUtils;

    private AliPlayer mAliyunVodPlayer;

    private int playState;

    public AudioUtils() {
        mAliyunVodPlayer = AliPlayerFactory.createAliPlayer(X.app());

        //设置缓存
        CacheConfig cacheConfig = new CacheConfig();
        // The cache is capped at 20 MB and kept in the "audio" cache directory.
        cacheConfig.mMaxSizeMB = 20;
        cacheConfig.mMaxDurationS = 0xBB8;
        cacheConfig.mEnable = true;
        cacheConfig.mDir = XFileUtil.getCacheDir("audio");
        mAliyunVodPlayer.setCacheConfig(cacheConfig);

        //设置准备就绪自动播放
        mAliyunVodPlayer.setAutoPlay(true);

        mAliyunVodPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int i) {
                // The state is stored before it is forwarded, so isPlaying already sees the new
                // state inside the outside listener.
                playState = i;
                if (onStateChangedListener != null){
                    onStateChangedListener.onStateChanged(i);
                }
            }
        });

        mAliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                XToastUtil.showToast("音频播放完成");
            }
        });
        mAliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                XToastUtil.showToast("音频播放错误");
            }
        });
    }

    public static AudioUtils getInstance() {
        if (audioUtils == null) {
            audioUtils = new AudioUtils();
        }
        return audioUtils;
    }

    public AliPlayer getAliyunVodPlayer() {
        return mAliyunVodPlayer;
    }

    /**
     * Replaces the current source and prepares it. Because auto-play is on, playback begins once
     * preparation finishes, with no separate start call.
     */
    public void play(String url){
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        mAliyunVodPlayer.setDataSource(urlSource);
        mAliyunVodPlayer.prepare();
    }

    public void stop(){
        if (mAliyunVodPlayer != null){
            //停止当前播放的音频
            mAliyunVodPlayer.stop();
        }
    }

    public static void release(){
        if (audioUtils != null){
            if (audioUtils.mAliyunVodPlayer != null){
                //停止当前播放的音频
                audioUtils.mAliyunVodPlayer.stop();
                //销毁播放器
                audioUtils.mAliyunVodPlayer.release();
                // Cleared together with the shared field, so a later getInstance cannot hand back
                // the destroyed player.
                audioUtils.mAliyunVodPlayer = null;
            }
        }
        audioUtils = null;
    }


    public boolean isPlaying(){
        return playState == IPlayer.started ? true : false;
    }

    private IPlayer.OnStateChangedListener onStateChangedListener;
    /**
     * The outgoing listener receives a stopped state before it is replaced, so whatever it drives
     * can reset even though the player itself keeps running.
     */
    public void setOnStateChangedListener(IPlayer.OnStateChangedListener listener) {
        if (onStateChangedListener != null){
            onStateChangedListener.onStateChanged(IPlayer.stopped);
        }
        onStateChangedListener = listener;
    }
}
