/*
 * Stand-in for the Aliyun download SDK's AliMediaDownloader. prepare() finds the file the server
 * serves for the video (the play auth's URL, see StandInMedia) and reports it as one track with
 * its size and format; start() writes that file into the save dir as "<vid>_<index>.<format>",
 * reporting progress in percent and completion. Every callback comes on the main looper.
 */
package com.aliyun.downloader;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.aliyun.player.StandInMedia;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

public class AliMediaDownloader {

    public interface OnPreparedListener {
        void onPrepared(MediaInfo info);
    }

    public interface OnErrorListener {
        void onError(ErrorInfo info);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnProgressListener {
        void onDownloadingProgress(int percent);

        void onProcessingProgress(int percent);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;
    private OnProgressListener onProgressListener;
    private boolean log;
    private String saveDir;
    private volatile VidAuth vidAuth;
    private String format;
    private int index;
    /** Bumped by stop and release, so a running download ends and its late reports are dropped. */
    private volatile int generation;

    AliMediaDownloader() {
    }

    static String fileName(String vid, int index, String format) {
        return vid + "_" + index + "." + format;
    }

    public void enableLog(boolean enable) {
        log = enable;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnProgressListener(OnProgressListener l) {
        onProgressListener = l;
    }

    public void prepare(VidAuth auth) {
        vidAuth = auth;
        final int gen = generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String location = StandInMedia.locate(vidAuth);
                    long size = StandInMedia.length(location);
                    String path = Uri.parse(location).getLastPathSegment();
                    int dot = path == null ? -1 : path.lastIndexOf('.');
                    final String fmt = dot >= 0 ? path.substring(dot + 1).toLowerCase() : "mp4";
                    // The stub reports a single track with index 0, the fixed definition "OD", the
                    // format taken from the URL's file extension ("mp4" if there is none), and a
                    // duration derived only from the byte size (a 2,097,152-byte file gives
                    // 2,048,000 ms). The real SDK instead lists the renditions that its VOD
                    // service holds for the video.
                    final MediaInfo info = new MediaInfo(vidAuth.getVid(), vidAuth.getTitle(), null,
                            StandInMedia.durationMs(size),
                            Collections.singletonList(new TrackInfo(0, "OD", fmt, size)));
                    post(gen, new Runnable() {
                        @Override
                        public void run() {
                            format = fmt;
                            if (onPreparedListener != null) {
                                onPreparedListener.onPrepared(info);
                            }
                        }
                    });
                } catch (StandInMedia.Failure e) {
                    error(gen, e);
                }
            }
        }, "AliMediaDownloader-prepare").start();
    }

    /** A renewed play auth for the same video, used by the next start. */
    public void updateSource(VidAuth auth) {
        vidAuth = auth;
    }

    public void selectItem(int index) {
        this.index = index;
    }

    public void start() {
        final int gen = ++generation;
        final File out = new File(getFilePath());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(out.getPath() + ".part");
                try {
                    StandInMedia.Opened opened = StandInMedia.open(StandInMedia.locate(vidAuth));
                    try {
                        File dir = out.getParentFile();
                        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                            throw new IOException("cannot create " + dir);
                        }
                        write(gen, opened, part);
                    } finally {
                        opened.in.close();
                    }
                    if (gen != generation) {
                        part.delete();
                        return;
                    }
                    if (!part.renameTo(out)) {
                        throw new IOException("cannot write " + out);
                    }
                    post(gen, new Runnable() {
                        @Override
                        public void run() {
                            if (log) {
                                Log.d("AliMediaDownloader", "done " + out);
                            }
                            if (onProgressListener != null) {
                                onProgressListener.onProcessingProgress(100);
                            }
                            if (onCompletionListener != null) {
                                onCompletionListener.onCompletion();
                            }
                        }
                    });
                } catch (IOException e) {
                    part.delete();
                    error(gen, e);
                }
            }
        }, "AliMediaDownloader-start").start();
    }

    private void write(int gen, StandInMedia.Opened opened, File part) throws IOException {
        byte[] buf = new byte[8192];
        long done = 0;
        int reported = -1;
        try (OutputStream os = new FileOutputStream(part)) {
            int n;
            while (gen == generation && (n = opened.in.read(buf)) > 0) {
                os.write(buf, 0, n);
                done += n;
                final int percent = opened.length > 0 ? (int) Math.min(99, done * 100 / opened.length) : 0;
                if (percent != reported) {
                    reported = percent;
                    progress(gen, percent);
                }
            }
        }
        if (gen == generation) {
            progress(gen, 100);
        }
    }

    public void stop() {
        generation++;
    }

    public void deleteFile() {
        new File(getFilePath()).delete();
    }

    public void release() {
        stop();
        onPreparedListener = null;
        onErrorListener = null;
        onCompletionListener = null;
        onProgressListener = null;
    }

    public String getFilePath() {
        String vid = vidAuth == null ? null : vidAuth.getVid();
        return new File(saveDir, fileName(vid, index, format == null ? "mp4" : format)).getPath();
    }

    private void progress(int gen, final int percent) {
        post(gen, new Runnable() {
            @Override
            public void run() {
                if (onProgressListener != null) {
                    onProgressListener.onDownloadingProgress(percent);
                }
            }
        });
    }

    private void error(int gen, IOException e) {
        StandInMedia.Failure failure = e instanceof StandInMedia.Failure ? (StandInMedia.Failure) e
                : new StandInMedia.Failure(ErrorCode.ERROR_UNKNOWN, String.valueOf(e.getMessage()));
        final ErrorInfo info = failure.toErrorInfo(vidAuth == null ? null : vidAuth.getVid());
        post(gen, new Runnable() {
            @Override
            public void run() {
                if (onErrorListener != null) {
                    onErrorListener.onError(info);
                }
            }
        });
    }

    private void post(final int gen, final Runnable r) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation) {
                    r.run();
                }
            }
        });
    }
}
