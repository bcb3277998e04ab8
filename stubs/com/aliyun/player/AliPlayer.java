/*
 * Stand-in for the Aliyun player SDK's AliPlayer. It draws nothing and plays no sound: prepare()
 * reads its source on a worker thread (file length, or the bytes a URL serves, kept in the cache
 * dir when a CacheConfig enables it) and takes the duration from that length (StandInMedia);
 * then a play clock reports prepared, rendering start, states, the position every second and
 * completion to the listeners it was given, all on the main looper.
 */
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AliPlayer implements IPlayer {

    private static final String TAG = "AliPlayer";
    private static final long TICK_MS = 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnRenderingStartListener onRenderingStartListener;
    private OnLoadingStatusListener onLoadingStatusListener;
    private OnStateChangedListener onStateChangedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnInfoListener onInfoListener;
    private PlayerConfig config = new PlayerConfig();
    private CacheConfig cacheConfig;
    private Object source;
    private boolean autoPlay;
    private boolean log;
    private float volume = 1f;
    private ScaleMode scaleMode;
    private SurfaceHolder display;

    private int state = idle;
    /** Bumped by prepare, stop and release, so late results of an older prepare are dropped. */
    private int generation;
    private long duration;
    private long position;
    private long clockStart;
    private boolean renderingStarted;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
            if (position < duration) {
                // scheduled first, so a listener that pauses or stops the player cancels it
                main.postDelayed(this, TICK_MS);
                info(new InfoBean(InfoCode.CurrentPosition, position, null));
                return;
            }
            info(new InfoBean(InfoCode.CurrentPosition, duration, null));
            if (state == started) {
                setState(completion);
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        }
    };

    /**
     * The context is ignored here, while the SDK's player is built with it.
     */
    AliPlayer(Context context) {
    }

    public void enableLog(boolean enable) {
        log = enable;
    }

    /**
     * The volume is only stored, as no sound is played; the SDK's player uses it to set its
     * playback volume.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * The scale mode is only kept; the SDK's player uses it to fit the picture to the view, but
     * nothing is drawn here.
     */
    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    /** Nothing is drawn on the surface; the holder is only kept. */
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    /**
     * The config is only stored; the SDK's player applies settings such as the buffer limit.
     */
    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
        setState(initalized);
    }

    public void setDataSource(VidAuth source) {
        this.source = source;
        setState(initalized);
    }

    public void prepare() {
        final int gen = ++generation;
        main.removeCallbacks(tick);
        position = 0;
        renderingStarted = false;
        final Object src = source;
        final CacheConfig cache = cacheConfig;
        if (onLoadingStatusListener != null) {
            onLoadingStatusListener.onLoadingBegin();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                long bytes;
                InfoBean cacheInfo = null;
                try {
                    String location = StandInMedia.locate(src);
                    File cached = cacheFile(cache, location);
                    if (cached != null && cached.length() > 0) {
                        bytes = cached.length();
                    } else if (cached != null) {
                        try {
                            bytes = fill(location, cached);
                            cacheInfo = new InfoBean(InfoCode.CacheSuccess, 0, cached.getPath());
                        } catch (StandInMedia.Failure e) {
                            throw e;
                        } catch (IOException e) {
                            bytes = StandInMedia.length(location);
                            cacheInfo = new InfoBean(InfoCode.CacheError, 0, e.getMessage());
                        }
                    } else {
                        bytes = StandInMedia.length(location);
                    }
                } catch (final StandInMedia.Failure e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (gen == generation) {
                                fail(e.toErrorInfo(String.valueOf(src)));
                            }
                        }
                    });
                    return;
                }
                final long length = bytes;
                final InfoBean cacheResult = cacheInfo;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        prepared(gen, length, cacheResult);
                    }
                });
            }
        }, "AliPlayer-prepare").start();
    }

    private void prepared(int gen, long bytes, InfoBean cacheInfo) {
        if (gen != generation) {
            return;
        }
        duration = StandInMedia.durationMs(bytes);
        if (log) {
            Log.d(TAG, "prepared, " + bytes + " bytes, duration " + duration + " ms");
        }
        if (onLoadingStatusListener != null) {
            onLoadingStatusListener.onLoadingProgress(100, 0f);
            onLoadingStatusListener.onLoadingEnd();
        }
        if (gen != generation) {
            return;
        }
        if (cacheInfo != null) {
            info(cacheInfo);
        }
        setState(prepared);
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
        if (gen == generation && autoPlay && state == prepared) {
            start();
        }
    }

    public void start() {
        if (state != prepared && state != paused && state != completion) {
            return;
        }
        if (state == completion) {
            position = 0;
        }
        clockStart = SystemClock.uptimeMillis();
        setState(started);
        if (!renderingStarted) {
            renderingStarted = true;
            if (onRenderingStartListener != null) {
                onRenderingStartListener.onRenderingStart();
            }
        }
        main.removeCallbacks(tick);
        main.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (state == started) {
            advance();
            main.removeCallbacks(tick);
            setState(paused);
        }
    }

    public void seekTo(long positionMs) {
        if (state == started) {
            advance();
        }
        position = Math.max(0, Math.min(positionMs, duration));
        clockStart = SystemClock.uptimeMillis();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            }
        });
    }

    public void stop() {
        generation++;
        main.removeCallbacks(tick);
        if (state != idle && state != stopped) {
            setState(stopped);
        }
    }

    public void release() {
        stop();
        onPreparedListener = null;
        onRenderingStartListener = null;
        onLoadingStatusListener = null;
        onStateChangedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onSeekCompleteListener = null;
        onInfoListener = null;
        display = null;
    }

    /** Duration in milliseconds, known once prepared. */
    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        if (state == started) {
            advance();
        }
        return position;
    }

    public int getState() {
        return state;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        onRenderingStartListener = l;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        onLoadingStatusListener = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        onStateChangedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        position = Math.min(duration, position + now - clockStart);
        clockStart = now;
    }

    private void setState(int newState) {
        state = newState;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
    }

    private void info(InfoBean bean) {
        if (onInfoListener != null) {
            onInfoListener.onInfo(bean);
        }
    }

    private void fail(ErrorInfo errorInfo) {
        if (log) {
            Log.e(TAG, errorInfo.getCode() + " " + errorInfo.getMsg());
        }
        setState(error);
        if (onErrorListener != null) {
            onErrorListener.onError(errorInfo);
        }
    }

    /** Cache file of a network source, or null when caching is off or the source is local. */
    private static File cacheFile(CacheConfig cache, String location) {
        // mMaxDurationS and mMaxSizeMB are never checked, so every network source is cached whole,
        // while the SDK's cache applies these limits.
        if (cache == null || !cache.mEnable || cache.mDir == null || !StandInMedia.isRemote(location)) {
            return null;
        }
        return new File(cache.mDir, Integer.toHexString(location.hashCode()) + ".media");
    }

    /** Reads a network source into its cache file and returns its length. */
    private static long fill(String location, File cached) throws IOException {
        StandInMedia.Opened opened = StandInMedia.open(location);
        File part = new File(cached.getPath() + ".part");
        try {
            File dir = cached.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long bytes;
            try (OutputStream out = new FileOutputStream(part)) {
                bytes = StandInMedia.copy(opened.in, out);
            }
            if (!part.renameTo(cached)) {
                throw new IOException("cannot write " + cached);
            }
            return bytes;
        } finally {
            StandInMedia.close(opened.in);
            part.delete();
        }
    }
}
