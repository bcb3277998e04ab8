/*
 * Downloads course video sections for offline viewing with the Aliyun media downloader, and
 * deletes them again. download fetches a play auth when the section has none, then prepare creates
 * a downloader and registers it and its MyListener under the section id. The listener either
 * resumes a section already past DOWNLOAD_NOT or offers a quality choice dialog. Progress,
 * completion and error callbacks update the section, post a VideoEvent and persist it through
 * DbUtil. The shared state is the two maps keyed by section id and the loading dialog field, which
 * blocks a second download and marks a preparation in progress.
 */
package cn.ixlavia.app.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.constants.DownloadStatus;
import cn.ixlavia.app.constants.EventKey;
import cn.ixlavia.app.entity.video.SectionEntity;
import cn.ixlavia.app.entity.video.VideoChapterEntity;
import cn.ixlavia.app.entity.video.VideoCourseEntity;
import cn.ixlavia.app.event.VideoEvent;

import com.aliyun.downloader.AliDownloaderFactory;
import com.aliyun.downloader.AliMediaDownloader;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidAuth;
import com.aliyun.svideo.common.utils.ThreadUtils;
import com.aliyun.vodplayerview.utils.download.AliyunDownloadMediaInfo;
import com.aliyun.vodplayerview.view.download.AddDownloadView;
import com.aliyun.vodplayerview.view.download.DownloadChoiceDialog;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.elvatra.db.DbException;
import com.elvatra.db.sqlite.WhereBuilder;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.HttpException;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.MyActivityManager;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoManager {

    /**
     * Downloaders keyed by section id, filled by prepare and emptied on cancel, error, completion
     * or chapter deletion; start and stop look here to choose between resuming and a fresh
     * download.
     */
    private LinkedHashMap<String, AliMediaDownloader> downloadInfos = new LinkedHashMap<>();
    /**
     * Kept in step with downloadInfos under the same keys, so linkSection can point a live
     * listener at another SectionEntity object.
     */
    private LinkedHashMap<String, MyListener> downloadListeners = new LinkedHashMap<>();

    /**
     * Root folder for saved videos; each section's files go under savePath + courseInfoId + "/" +
     * chapterId, with no separator added after savePath itself.
     */
    private String savePath = XFileUtil.getFileDir("video");

    /**
     * Loading dialog for the auth request and preparation; it is non-null while one is pending,
     * its dismiss listener resets it to null, and listener callbacks dismiss it.
     */
    Dialog dialog;
    /**
     * Quality choice dialog, set back to null by its own dismiss listener.
     */
    DownloadChoiceDialog downloadDialog;

    static VideoManager instance;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static VideoManager getInstance() {
        if (instance == null) {
            instance = new VideoManager();
        }
        return instance;
    }

    /**
     * Returns at once while a loading dialog is already up, so only one preparation runs at a
     * time, and toasts when the section has no video id. Otherwise it shows the loading dialog,
     * then calls prepare directly or after first fetching a play auth for the section id, video id
     * and current user uid.
     */
    public void download(SectionEntity section) {
        if (dialog != null) {
            return;
        }
        if (TextUtils.isEmpty(section.getVideoId())) {
            XToastUtil.showToast("视频不存在");
            return;
        }
        dialog = CustomDialogUtil.showLoadDialog(MyActivityManager.getInstance().getTopActivity());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog = null;
            }
        });
        dialog.show();
        if (TextUtils.isEmpty(section.getPlayAuth())) {
            BaseApi.request(BaseApi.createApi(Api.class)
                            .getVideoAuth(section.getId(), section.getVideoId(), X.user().getUid()),
                    new ObserverPack<CommonEntity>() {
                        @Override
                        public void onNext(CommonEntity entity) {
                            // The response data is read as a map holding the playAuth key; storing
                            // the auth on the section lets a later download skip this request.
                            LinkedHashMap map = (LinkedHashMap) entity.getData();
                            String playAuth = (String) map.get("playAuth");
                            section.setPlayAuth(playAuth);
                            prepare(section);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Starts from the exception message and swaps in fixed text for
                            // HttpException codes 1401 and 1404; the error is shown only while the
                            // loading dialog is still open.
                            String msg = e.getMessage();
                            if (e instanceof HttpException) {
                                int code = ((HttpException) e).getCode();
                                switch (code) {
                                    case 1401:
                                        msg = "无权下载视频";
                                        break;
                                    case 1404:
                                        msg = "视频不存";
                                        break;
                                }
                            }
                            if (dialog != null) {
                                XToastUtil.showError(msg);
                                dialog.dismiss();
                            }
                        }
                    });
        } else {
            prepare(section);
        }
    }

    /**
     * A section still in downloadInfos was prepared earlier and only stopped, so its downloader is
     * restarted and marked DOWNLOAD_ING; without one, download prepares it from scratch.
     */
    public void start(SectionEntity entity) {

        LogUtil.d("重试");
        AliMediaDownloader downloader = downloadInfos.get(entity.getId());
        if (downloader != null) {
            downloader.start();
            entity.setDownloadStatus(DownloadStatus.DOWNLOAD_ING);
            EventBus.getDefault().post(new VideoEvent(EventKey.KEY_VIDEO_DOWNLOAD));
            XToastUtil.showToast(String.format("开始下载%s", entity.getName()));
        } else {
            download(entity);
        }
    }

    /**
     * The downloader stays registered, so start can resume it. The section is saved whether or not
     * a downloader was found, which keeps its last progress in the database.
     */
    public void stop(SectionEntity entity) {
        AliMediaDownloader downloader = downloadInfos.get(entity.getId());
        if (downloader != null) {
            downloader.stop();
            entity.setDownloadStatus(DownloadStatus.DOWNLOAD_STOP);
            EventBus.getDefault().post(new VideoEvent(EventKey.KEY_VIDEO_DOWNLOAD));
        }
        XToastUtil.showToast(String.format("已暂停下载%s", entity.getName()));
        try {
            LogUtil.d("保存进度" + entity.getDownloadProgress());
            DbUtil.getInstance().saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes the database row, then the m3u8 files through AliDownloaderFactory using the same
     * save folder, video id and quality index that getLocalFile builds on. It then resets progress
     * and status and posts the refresh event.
     */
    public void deleteFile(SectionEntity entity) {
        try {
            DbUtil.getInstance().delete(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
        AliDownloaderFactory.deleteFile(savePath + entity.getCourseInfoId() + "/" + entity.getChapterId(), entity.getVideoId(), "m3u8", entity.getQualityIndex());
        entity.setDownloadProgress(0);
        entity.setDownloadStatus(DownloadStatus.DOWNLOAD_NOT);
        // Mirrors the increment made in onCompletion on the cached chapter count.
        VideoChapterEntity chapter = VideoCourseUtil.getInstance().getChapterMap().get(entity.getChapterId());
        if (chapter != null)
            chapter.setDownloadNum(chapter.getDownloadNum() - 1);

        // Drops the course row once this was its last stored section.
        isDeleteAll(entity.getCourseInfoId());
        EventBus.getDefault().post(new VideoEvent(EventKey.KEY_VIDEO_DOWNLOAD));

    }

    /**
     * Runs on a background thread. Each purchased section is reset, and any registered downloader
     * is stopped, has its files deleted and is released, with its listener also unregistered. Then
     * every section row with this chapterId is deleted, the course is checked for emptiness and
     * the chapter folder is removed.
     */
    public void deleteFile(final VideoChapterEntity videoChapter) {
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                videoChapter.setDownloadNum(0);
                for (int i = 0; i < videoChapter.getPurchaseList().size(); i++) {
                    SectionEntity entity = videoChapter.getPurchaseList().get(i);
                    entity.setDownloadProgress(0);
                    entity.setDownloadStatus(DownloadStatus.DOWNLOAD_NOT);
                    AliMediaDownloader downloader = downloadInfos.remove(entity.getId());
                    if (downloader != null) {
                        downloader.stop();
                        downloader.deleteFile();
                        downloader.release();
                    }
                    downloadListeners.remove(entity.getId());
                }
                try {
                    DbUtil.getInstance().delete(SectionEntity.class, WhereBuilder.b("chapterId", "=", videoChapter.getId()));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                isDeleteAll(videoChapter.getCourseInfoId());
                EventBus.getDefault().post(new VideoEvent(EventKey.KEY_VIDEO_DOWNLOAD));
                deleteDir(new File(savePath + videoChapter.getCourseInfoId() + "/" + videoChapter.getId()));

            }
        });
    }

    /**
     * On a background thread, deletes the course row, every section row with this courseInfoId,
     * and the whole course folder.
     */
    public void deleteFile(final VideoCourseEntity videoCourse) {
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DbUtil.getInstance().delete(videoCourse);
                    DbUtil.getInstance().delete(SectionEntity.class, WhereBuilder.b("courseInfoId", "=", videoCourse.getId()));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                deleteDir(new File(savePath + videoCourse.getId()));
            }
        });

    }

    /**
     * Depth first, because File.delete fails on a non-empty directory; listFiles returns null for
     * a plain file, which ends the recursion.
     */
    private static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }

    /**
     * Deletes the course row only when a query finds no section row for it; if the query throws,
     * isDelete stays false and the course row is kept.
     */
    private void isDeleteAll(String courseInfoId) {
        boolean isDelete = false;
        try {
            SectionEntity section = DbUtil.getInstance().selector(SectionEntity.class).where("courseInfoId", "=", courseInfoId).findFirst();
            if (section == null) {
                isDelete = true;
            }
        } catch (Exception e) {
        }
        if (isDelete) {
            try {
                DbUtil.getInstance().delete(VideoCourseEntity.class, WhereBuilder.b("id", "=", courseInfoId));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the live map itself, so callers see and change the manager's own entries.
     */
    public LinkedHashMap<String, AliMediaDownloader> getDownloadInfos() {
        return downloadInfos;
    }

    /**
     * Builds save folder + "/" + videoId + "_" + qualityIndex + ".m3u8"; with savePath S, course
     * c1, chapter ch2, video v9 and quality 1 the result is "Sc1/ch2/v9_1.m3u8".
     */
    public String getLocalFile(SectionEntity entity) {
        String path = String.format("%s/%s_%d.m3u8", savePath + entity.getCourseInfoId() + "/" + entity.getChapterId(), entity.getVideoId(), entity.getQualityIndex());
        LogUtil.d(path);
        return path;
    }

    /**
     * Redirects an active download's callbacks to the SectionEntity object the caller now holds;
     * does nothing when no download is registered for that id.
     */
    public void linkSection(SectionEntity entity) {
        MyListener listener = downloadListeners.get(entity.getId());
        if (listener != null) {
            listener.setSectionInfo(entity);
        }
    }

    /**
     * Dismissing fires the dialog's dismiss listener, which clears downloadDialog.
     */
    public void hideDownloadDialog() {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
    }

    /**
     * One MyListener serves all four callbacks. Preparation is asynchronous and finishes in
     * onPrepared or onError, which look the downloader up by section id, so both maps are filled
     * here under that id.
     */
    private void prepare(SectionEntity entity) {
        AliMediaDownloader downloader = AliDownloaderFactory.create(X.app());
        downloader.enableLog(false);
        downloader.setSaveDir(savePath + entity.getCourseInfoId() + "/" + entity.getChapterId());
        MyListener listener = new MyListener(entity);
        downloader.setOnPreparedListener(listener);
        downloader.setOnErrorListener(listener);
        downloader.setOnCompletionListener(listener);
        downloader.setOnProgressListener(listener);
        VidAuth vidAuth = new VidAuth();
        vidAuth.setVid(entity.getVideoId());
        vidAuth.setPlayAuth(entity.getPlayAuth());
        vidAuth.setTitle(entity.getName());
        downloader.prepare(vidAuth);
        downloadInfos.put(entity.getId(), downloader);
        downloadListeners.put(entity.getId(), listener);
    }

    /**
     * Used when the auth has expired: fetches a new play auth, stores it on the section and hands
     * it to the registered downloader with updateSource. Only onNext is overridden here.
     */
    private void refreshVidAuth(final SectionEntity section) {
        BaseApi.request(BaseApi.createApi(Api.class)
                        .getVideoAuth(section.getId(), section.getVideoId(), X.user().getUid()),
                new ObserverPack<CommonEntity>() {
                    @Override
                    public void onNext(CommonEntity entity) {
                        LinkedHashMap map = (LinkedHashMap) entity.getData();
                        String playAuth = (String) map.get("playAuth");
                        section.setPlayAuth(playAuth);
                        VidAuth vidAuth = new VidAuth();
                        vidAuth.setVid(section.getVideoId());
                        vidAuth.setPlayAuth(section.getPlayAuth());
                        AliMediaDownloader downloader = downloadInfos.get(section.getId());
                        if (downloader != null)
                            downloader.updateSource(vidAuth);
                    }
                });
    }

    /**
     * Shows the quality choice for a prepared section on the top activity. Cancelling the dialog
     * or pressing the view's cancel button unregisters and releases the downloader, so the next
     * download prepares again. Choosing a quality starts the download.
     */
    private void showAddDownloadView(SectionEntity section, List<AliyunDownloadMediaInfo> downloadMediaInfos) {
        downloadDialog = new DownloadChoiceDialog(MyActivityManager.getInstance().getTopActivity(), AliyunScreenMode.Small);
        downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                downloadDialog = null;
            }
        });
        downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                AliMediaDownloader downloader = downloadInfos.remove(section.getId());
                downloadListeners.remove(section.getId());
                if (downloader != null)
                    downloader.release();
            }
        });
        AddDownloadView downloadView = new AddDownloadView(MyActivityManager.getInstance().getTopActivity(), AliyunScreenMode.Small);
        downloadView.onPrepared(section.getName(), section.getImage(), downloadMediaInfos);
        downloadView.setOnViewClickListener(new AddDownloadView.OnViewClickListener() {
            @Override
            public void onCancel() {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                AliMediaDownloader downloader = downloadInfos.remove(section.getId());
                downloadListeners.remove(section.getId());
                if (downloader != null)
                    downloader.release();
            }

            @Override
            public void onDownload(AliyunDownloadMediaInfo info) {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                AliMediaDownloader downloader = downloadInfos.get(section.getId());
                if (downloader != null) {
                    // The chosen quality index is stored on the section so getLocalFile,
                    // deleteFile and a later resume in onPrepared use the same track.
                    section.setQualityIndex(info.getQualityIndex());
                    downloader.selectItem(info.getQualityIndex());
                    downloader.start();
                    section.setDownloadStatus(DownloadStatus.DOWNLOAD_ING);
                    EventBus.getDefault().post(new VideoEvent(EventKey.KEY_VIDEO_DOWNLOAD));
                    // The course row is taken from the sticky VideoCourseEntity on the EventBus
                    // and saved only when one is posted; the section row is saved either way.
                    VideoCourseEntity videoCourse = EventBus.getDefault().getStickyEvent(VideoCourseEntity.class);
                    try {
                        if (videoCourse != null)
                            DbUtil.getInstance().saveOrUpdate(videoCourse);
                        DbUtil.getInstance().saveOrUpdate(section);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // 设置弹窗内容
        downloadDialog.setContentView(downloadView);
        if (!downloadDialog.isShowing()) {
            downloadDialog.show();
        }
        // A touch outside the dialog cancels it, which runs the cancel listener above and releases
        // the downloader.
        downloadDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Callback handler bound to one section; it keeps the section reference plus the progress and
     * save-time bookkeeping used while that section downloads.
     */
    private class MyListener implements
            AliMediaDownloader.OnPreparedListener,
            AliMediaDownloader.OnErrorListener,
            AliMediaDownloader.OnCompletionListener,
            AliMediaDownloader.OnProgressListener {

        private SectionEntity sectionInfo;
        /**
         * Stored progress at the moment a download resumed; the base for rescaling the
         * downloader's own percentage in onDownloadingProgress.
         */
        private int lastSaveProgress;

        public void setSectionInfo(SectionEntity sectionInfo) {
            this.sectionInfo = sectionInfo;
        }

        public MyListener(SectionEntity sectionInfo) {
            this.sectionInfo = sectionInfo;
        }

        @Override
        public void onPrepared(MediaInfo info) {
            // 准备成功可以选择清晰度
            LogUtil.d("下载准备完成");
            if (dialog != null) {
                dialog.dismiss();
            }
            // A status other than DOWNLOAD_NOT means a quality was chosen before, for example a
            // stopped, failed or restored section. The stored quality index is then reused and the
            // download starts without the dialog.
            if (sectionInfo.getDownloadStatus() != DownloadStatus.DOWNLOAD_NOT) {
                AliMediaDownloader downloader = downloadInfos.get(sectionInfo.getId());
                if (downloader != null) {
                    LogUtil.d("直接开始下载");
                    lastSaveProgress = sectionInfo.getDownloadProgress();
                    downloader.selectItem(sectionInfo.getQualityIndex());
                    downloader.start();
                    sectionInfo.setDownloadStatus(DownloadStatus.DOWNLOAD_ING);
                    EventBus.getDefault().post(new VideoEvent(EventKey.KEY_VIDEO_DOWNLOAD));
                    return;
                }
            }
            // For a new section, one choice is built per VOD track, carrying its quality index,
            // format, size and the section's auth; other track types are skipped.
            List<TrackInfo> trackInfos = info.getTrackInfos();
            List<AliyunDownloadMediaInfo> downloadMediaInfos = new ArrayList<>();
            for (TrackInfo trackInfo : trackInfos) {
                if (trackInfo.getType() == TrackInfo.Type.TYPE_VOD) {
                    AliyunDownloadMediaInfo downloadMediaInfo = new AliyunDownloadMediaInfo();
                    downloadMediaInfo.setVid(info.getVideoId());
                    downloadMediaInfo.setQuality(trackInfo.getVodDefinition());
                    downloadMediaInfo.setTitle(info.getTitle());
                    downloadMediaInfo.setCoverUrl(info.getCoverUrl());
                    downloadMediaInfo.setDuration(info.getDuration());
                    downloadMediaInfo.setTrackInfo(trackInfo);
                    downloadMediaInfo.setQualityIndex(trackInfo.getIndex());
                    downloadMediaInfo.setFormat(trackInfo.getVodFormat());
                    downloadMediaInfo.setSize(trackInfo.getVodFileSize());
                    downloadMediaInfo.setStatus(AliyunDownloadMediaInfo.Status.Prepare);
                    VidAuth vidAuth = new VidAuth();
                    vidAuth.setVid(sectionInfo.getVideoId());
                    vidAuth.setPlayAuth(sectionInfo.getPlayAuth());
                    downloadMediaInfo.setVidAuth(vidAuth);
                    downloadMediaInfos.add(downloadMediaInfo);
                }
            }
            showAddDownloadView(sectionInfo, downloadMediaInfos);
        }

        @Override
        public void onError(ErrorInfo info) {
            MobclickAgent.reportError(X.app(), "下载视频错误：" + info.getMsg());
            LogUtil.e("下载错误" + info.getMsg() + info.getCode() + info.getExtra());
            switch (info.getCode()) {
                // An expired auth is refreshed while the downloader stays registered; every other
                // code takes the default branch.
                case ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME:
                    refreshVidAuth(sectionInfo);
                    break;
                default:
                    // With the loading dialog still up, the failure came during preparation: show
                    // an error, then unregister and release the downloader. Otherwise the running
                    // download is marked 4, saved, stopped and released.
                    if (dialog != null) {
                        XToastUtil.showError("出现错误，请重试");
                        dialog.dismiss();
                        AliMediaDownloader downloader = downloadInfos.remove(sectionInfo.getId());
                        downloadListeners.remove(sectionInfo.getId());
                        if (downloader != null)
                            downloader.release();
                    } else {
                        sectionInfo.setDownloadStatus(DownloadStatus.DOWNLOAD_ERROR);
                        EventBus.getDefault().post(new VideoEvent(EventKey.KEY_VIDEO_DOWNLOAD));
                        try {
                            LogUtil.d("保存进度" + sectionInfo.getDownloadProgress());
                            DbUtil.getInstance().saveOrUpdate(sectionInfo);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        AliMediaDownloader downloader = downloadInfos.remove(sectionInfo.getId());
                        downloadListeners.remove(sectionInfo.getId());
                        if (downloader != null) {
                            downloader.stop();
                            downloader.release();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onDownloadingProgress(int progress) {
            if (dialog != null) {
                dialog.dismiss();
            }
            sectionInfo.setDownloadStatus(DownloadStatus.DOWNLOAD_ING);
            if (sectionInfo.getDownloadProgress() > progress) {
                sectionInfo.setDownloadProgress(lastSaveProgress + (int) ((100 - lastSaveProgress) * progress * 0.01f));
            } else {
                sectionInfo.setDownloadProgress(progress);
            }
            EventBus.getDefault().post(new VideoEvent(EventKey.KEY_VIDEO_DOWNLOAD));
            // The refresh event goes out on every report, but database saves happen at most once
            // per 10 seconds per listener; lastSaveTime starts at 0, so the first report saves.
            long time = System.currentTimeMillis();
            if (time - lastSaveTime < 10 * 1000) {
                return;
            }
            lastSaveTime = time;
            try {
                LogUtil.d("保存进度" + sectionInfo.getDownloadProgress());
                DbUtil.getInstance().saveOrUpdate(sectionInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProcessingProgress(int progress) {
            LogUtil.d("下载处理进度百分比" + progress);
            EventBus.getDefault().post(new VideoEvent(EventKey.KEY_VIDEO_DOWNLOAD));
        }

        /**
         * Time in milliseconds of this listener's last database save.
         */
        long lastSaveTime = 0;

        @Override
        public void onCompletion() {
            // 回调下载完成
            if (dialog != null) {
                dialog.dismiss();
            }
            AliMediaDownloader downloader = downloadInfos.remove(sectionInfo.getId());
            if (downloader != null) {
                LogUtil.d("下载完成 文件地址：" + downloader.getFilePath());
                downloader.release();
            }
            downloadListeners.remove(sectionInfo.getId());
            VideoChapterEntity chapter = VideoCourseUtil.getInstance().getChapterMap().get(sectionInfo.getChapterId());
            if (chapter != null)
                chapter.setDownloadNum(chapter.getDownloadNum() + 1);
            sectionInfo.setDownloadStatus(DownloadStatus.DOWNLOAD_COMPLETE);
            EventBus.getDefault().post(new VideoEvent(EventKey.KEY_VIDEO_DOWNLOAD));

            try {
                LogUtil.d("保存进度" + sectionInfo.getDownloadProgress());
                DbUtil.getInstance().saveOrUpdate(sectionInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

}
