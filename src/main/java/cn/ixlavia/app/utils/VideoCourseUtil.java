/*
 * Keeps the state of one course being played in a lazily created singleton: its details, chapters
 * and sections indexed by id, the current section and its play record. Loading reads cached
 * details, then fetches fresh ones from the course or mall API; success and failure both lead to
 * initData, which on a worker thread rebuilds the maps, reselects the current section, posts
 * events and merges download state from the database. Playback calls saveProgress, which merges
 * watched intervals, totals play time, caches the record and pushes progress to the current row
 * holder. release saves the selection before dropping the instance.
 */
package cn.ixlavia.app.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.MApi;
import cn.ixlavia.app.constants.DownloadStatus;
import cn.ixlavia.app.constants.EventKey;
import cn.ixlavia.app.entity.Interval;
import cn.ixlavia.app.entity.PlayInfoEntity;
import cn.ixlavia.app.entity.video.SectionEntity;
import cn.ixlavia.app.entity.video.VideoChapterEntity;
import cn.ixlavia.app.entity.video.VideoCourseEntity;
import cn.ixlavia.app.entity.video.VideoDetailsEntity;
import cn.ixlavia.app.event.VideoEvent;
import cn.ixlavia.app.holder.VideoDirChildHolder;

import com.aliyun.svideo.common.utils.ThreadUtils;
import com.elvatra.db.DbException;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.HttpException;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.XDateUtil;
import com.elvatra.mvpframework.utils.XToastUtil;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoCourseUtil {
    VideoDetailsEntity videoDetails;
    /**
     * Id of the selected section; copied into videoDetails on save and used by initData to
     * reselect it after a reload.
     */
    private String currentVideoCourseID;
    /**
     * Play record of current; null when no section, or one without a vid, is selected.
     */
    PlayInfoEntity playInfo;
    private SectionEntity current;
    private String courseId;
    private String collectName;
    private boolean isDownloadEdit;

    /**
     * Flat index of current across all chapters in sectionMap order, read by getGroupCurrentIndex.
     */
    private int currentPostion;

    /**
     * Held weakly so a recycled row holder can be collected; updateProgress skips it once gone.
     */
    WeakReference<VideoDirChildHolder> currentHolder;

    static VideoCourseUtil videoCourseUtil;
    /**
     * Chapter and section lookups by id in course order; rebuilt by initData and handed out live
     * through the getters.
     */
    private LinkedHashMap<String, VideoChapterEntity> chapterMap = new LinkedHashMap<>();
    private LinkedHashMap<String, SectionEntity> sectionMap = new LinkedHashMap<>();
    private boolean isAudio;

    /**
     * Creates the instance on first use; after release the next call starts with empty state.
     */
    public static VideoCourseUtil getInstance() {
        if (videoCourseUtil == null) {
            videoCourseUtil = new VideoCourseUtil();
        }
        return videoCourseUtil;
    }

    /**
     * Saves only when details were loaded, so the cached course keeps its last selected section.
     */
    public static void release() {
        if (videoCourseUtil != null && videoCourseUtil.getVideoDetailsEntity() != null) {
            videoCourseUtil.save();
        }
        videoCourseUtil = null;
    }

    /**
     * Writes under the same videoDetails-plus-id key that the load methods read back.
     */
    private void save() {
        if (videoDetails != null) {
            videoDetails.setCurrentVideoCourseID(currentVideoCourseID);
            CacheUtil.saveObject(videoDetails, "videoDetails" + getVideoDetailsEntity().getId());
        }
    }


    /**
     * Copies the selected id out of the held details first, since onNext replaces videoDetails and
     * initData reselects the section by this field.
     */
    public void refreshVideoDetails(Context context) {
        if (videoDetails != null) {
            currentVideoCourseID = videoDetails.getCurrentVideoCourseID();
        }
        Api api = BaseApi.createApi(Api.class);
        BaseApi.request(api.getCourseDetail(courseId, X.user().getUid()), new ObserverPack<CommonEntity<VideoDetailsEntity>>() {
            @Override
            public void onNext(CommonEntity<VideoDetailsEntity> commonEntity) {
                videoDetails = commonEntity.getData();
                initData(courseId);
            }

            @Override
            public void onError(Throwable e) {
                // Indexes whatever details are held, such as the cached copy, even when the
                // request fails; an HttpException with code 999 shows no toast.
                initData(courseId);
                if (e instanceof HttpException) {
                    if (((HttpException) e).getCode() == 999) {
                        return;
                    }
                }
                XToastUtil.showError(e.getMessage());
            }
        }, CustomDialogUtil.showLoadDialog(context));
    }

    /**
     * Same flow as refreshVideoDetails but through MApi, passing the string 1 instead of the user
     * id.
     */
    public void refreshMallVideoDetails(Context context) {
        if (videoDetails != null) {
            currentVideoCourseID = videoDetails.getCurrentVideoCourseID();
        }
        MApi api = BaseApi.createApi(MApi.class);
        BaseApi.request(api.getCourseDetail(courseId, "1"), new ObserverPack<CommonEntity<VideoDetailsEntity>>() {
            @Override
            public void onNext(CommonEntity<VideoDetailsEntity> commonEntity) {
                videoDetails = commonEntity.getData();
                initData(courseId);
            }

            @Override
            public void onError(Throwable e) {
                initData(courseId);
                if (e instanceof HttpException) {
                    if (((HttpException) e).getCode() == 999) {
                        return;
                    }
                }
                XToastUtil.showError(e.getMessage());
            }
        }, CustomDialogUtil.showLoadDialog(context));
    }

    /**
     * Records the course and collected-section name and seeds videoDetails from cache so initData
     * has data if the request fails, then refreshes.
     */
    public void loadVideoDetails(Context context, String id, String collectName) {
        this.courseId = id;
        this.collectName = collectName;
        videoDetails = (VideoDetailsEntity) CacheUtil.readObject("videoDetails" + id);
        refreshVideoDetails(context);
    }

    public void loadMallVideoDetails(Context context, String id, String collectName) {
        this.courseId = id;
        this.collectName = collectName;
        videoDetails = (VideoDetailsEntity) CacheUtil.readObject("videoDetails" + id);
        refreshMallVideoDetails(context);
    }

    /**
     * Clears the maps at once, then fills them on a worker thread; completion is announced through
     * VideoEvent(1) and then the download event.
     */
    private void initData(String courseId) {
        // Without details the selection and play record are cleared.
        if (videoDetails == null) {
            setCurrent(null);
        }
        chapterMap.clear();
        sectionMap.clear();
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                if (videoDetails != null && videoDetails.getList() != null) {
                    // Reuses a posted sticky course summary if there is one, else builds one from
                    // the details with proportion 0, and posts it sticky again.
                    VideoCourseEntity data = EventBus.getDefault().getStickyEvent(VideoCourseEntity.class);
                    if (data == null) {
                        data = new VideoCourseEntity();
                        data.setId(videoDetails.getId());
                        data.setProportion(0f);
                        data.setName(videoDetails.getName());
                        data.setPic(videoDetails.getPic());
                        data.setRealPrice(videoDetails.getRealPrice());
                        data.setSignIn(videoDetails.getIsSignUp());
                    }
                    EventBus.getDefault().postSticky(data);
                    for (int i = 0; i < videoDetails.getList().size(); i++) {
                        VideoChapterEntity child = videoDetails.getList().get(i);
                        // Download counts restart at 0 here and are rebuilt from the database
                        // below.
                        child.setDownloadNum(0);
                        chapterMap.put(child.getId(), child);
                        if (child.getPurchaseList() != null)
                            for (int j = 0; j < child.getPurchaseList().size(); j++) {
                                SectionEntity s = child.getPurchaseList().get(j);
                                s.setChapterId(child.getId());
                                sectionMap.put(s.getId(), s);
                                VideoManager.getInstance().linkSection(s);

                                if (TextUtils.equals(s.getId(), currentVideoCourseID)) {
                                    setCurrent(s);
                                    // sectionMap.size()-1 is the section's flat index: with
                                    // chapters of 3 and 2 sections, the second section of chapter
                                    // two gets 4. Each id or collectName match calls setCurrent,
                                    // so the last matching section in course order wins.
                                    currentPostion = sectionMap.size() - 1;
                                }
                                if (TextUtils.equals(s.getName(), collectName)) {
                                    setCurrent(s);
                                    currentPostion = sectionMap.size() - 1;
                                }
                                // A section flagged clean has its cached play record deleted and
                                // the flag cleared.
                                if (s.isClean()) {
                                    CacheUtil.delete("video" + s.getVid() + X.user().getUid());
                                    s.setIsClean(null);
                                }
                            }
                    }
                    LogUtil.d("加载数据完成1111");
                    EventBus.getDefault().post(new VideoEvent(1));
                    try {
                        List<SectionEntity> all = DbUtil.getInstance().selector(SectionEntity.class)
                                .where("courseInfoId", "=", courseId).findAll();
                        if (all != null) {
                            for (int i = 0; i < all.size(); i++) {
                                SectionEntity dbSection = all.get(i);
                                SectionEntity output = sectionMap.get(dbSection.getId());
                                // Stored rows restore quality, status and progress; a row marked
                                // downloading with no live entry in VideoManager's download infos
                                // becomes stopped. Rows whose section no longer exists only get
                                // DOWNLOAD_NOT on the loaded object.
                                if (output != null) {
                                    output.setQualityIndex(dbSection.getQualityIndex());
                                    if (dbSection.getDownloadStatus() == DownloadStatus.DOWNLOAD_ING
                                            && VideoManager.getInstance().getDownloadInfos().get(output.getVideoId()) == null) {
                                        output.setDownloadStatus(DownloadStatus.DOWNLOAD_STOP);//更新失败的下载
                                    } else {
                                        output.setDownloadStatus(dbSection.getDownloadStatus());
                                    }

                                    output.setDownloadProgress(dbSection.getDownloadProgress());
                                } else {
                                    //这种可能是删掉的数据
                                    dbSection.setDownloadStatus(DownloadStatus.DOWNLOAD_NOT);
                                }
                                //统计下载完成数量
                                VideoChapterEntity videoChapter = chapterMap.get(dbSection.getChapterId());
                                // Adds one to the chapter's downloadNum for every stored row with
                                // a known chapter, whatever its download status.
                                if (videoChapter != null) {
                                    videoChapter.setDownloadNum(videoChapter.getDownloadNum() + 1);
                                }
                            }
                            LogUtil.d("读取下载进度完成");
                            EventBus.getDefault().post(new VideoEvent(EventKey.KEY_VIDEO_DOWNLOAD));
                            all.clear();
                        }
                    } catch (DbException e) {
                        // Database errors are only printed; the maps keep the download states that
                        // came with the details.
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    public VideoDetailsEntity getVideoDetailsEntity() {
        return videoDetails;
    }

    public List<VideoChapterEntity> getList() {

        return videoDetails != null ? videoDetails.getList() : null;
    }

    /**
     * With null or an empty vid only current changes and playInfo is cleared; otherwise the id is
     * recorded, the play record loaded and the details cached.
     */
    public void setCurrent(SectionEntity current) {
        this.current = current;
        if (current == null || TextUtils.isEmpty(current.getVid())) {
            playInfo = null;
            return;
        }
        currentVideoCourseID = current.getId();
        loadPlayInfo(current.getVid());
        save();
    }

    public SectionEntity getCurrent() {
        return current;
    }

    private void loadPlayInfo(String id) {
        // Same key that saveProgress writes and initData deletes for clean sections; a missing
        // record starts fresh, and the identifying fields and view time are refreshed from current
        // each time.
        playInfo = (PlayInfoEntity) CacheUtil.readObject("video" + id + X.user().getUid());
        if (playInfo == null) {
            playInfo = new PlayInfoEntity();
        }
        playInfo.setCourseInfoId(current.getCourseInfoId());
        playInfo.setVideoId(current.getVideoId());
        playInfo.setId(current.getId());
        playInfo.setVideoCourseId(current.getVid());
        playInfo.setViewTime(XDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        playInfo.setChapterId(current.getChapterId());
    }

    public PlayInfoEntity getPlayInfo() {
        return playInfo;
    }

    long lastSaveTime;
    long lastMergeTime;

    /**
     * 保存播放进度
     */
    public void saveProgress(Interval i, boolean isRl) {
        if (current == null) {
            return;
        }
        if (playInfo == null) {
            return;
        }

        // Position always moves to the interval end; a reversed interval is clamped to zero length
        // at its end.
        playInfo.setPostion(i.getEnd());
        if (i.getEnd() < i.getStart()) {
            i.setStart(i.getEnd());
            LogUtil.e("重置start位置");
        }
        // Storing and merging run only when more than 5 seconds have passed since the last store
        // or when isRl forces it; between stores only the position changes.
        if (System.currentTimeMillis() - lastSaveTime > 5_000 || isRl) {//5秒保存1次
            lastSaveTime = System.currentTimeMillis();

            // The interval object itself joins the list, so later merges may change its bounds.
            playInfo.getList().add(i);
            playInfo.setList(merge(playInfo.getList()));
            CacheUtil.saveObject(playInfo, "video" + current.getVid() + X.user().getUid());
            lastMergeTime = System.currentTimeMillis();
            calculate();
            updateProgress();
        }
    }

    /**
     * 保存播放进度
     */
    public void saveProgress() {
        // Final save: merges and totals without adding an interval, then caches the record.
        if (current == null) {
            return;
        }
        if (playInfo == null) {
            return;
        }
        //最后精确合并
        calculate();
        updateProgress();
        CacheUtil.saveObject(playInfo, "video" + current.getVid() + X.user().getUid());
    }


    /**
     * 统计  集合变合并
     */
    private void calculate() {
        playInfo.setList(merge(playInfo.getList()));
        // Sums the lengths of the merged, non-overlapping intervals and stores the total divided
        // by 1000: [0,4500] and [6000,8000] give 6500, stored as 6.
        int time = 0;
        for (int i = 0; i < playInfo.getList().size(); i++) {
            Interval interval = playInfo.getList().get(i);
            time += interval.getEnd() - interval.getStart();
        }
        playInfo.setPlayDuration(time / 1000);
    }

    /**
     * Sorts the given list in place by start, then sweeps, growing the first interval of each
     * overlapping or touching run: [3,8],[0,5],[10,12] becomes [0,8],[10,12]. The returned list is
     * new, but its intervals are the input objects changed in place.
     */
    public List<Interval> merge(List<Interval> intervals) {
        List<Interval> temp = new LinkedList<>();
        if (intervals.size() == 0) {
            return temp;
        }
        Collections.sort(intervals, new Comparator<Interval>() {
            @Override
            public int compare(Interval o1, Interval o2) {
                return o1.getStart() - o2.getStart();
            }
        });

        Interval pre = intervals.get(0);
        for (Interval interval :
                intervals) {
            // The first pass compares pre with itself, which leaves it unchanged.
            if (pre.getEnd() >= interval.getStart()) {
                pre.setStart(Math.min(pre.getStart(), interval.getStart()));
                pre.setEnd(Math.max(pre.getEnd(), interval.getEnd()));
            } else {
                temp.add(pre);
                pre = interval;
            }
        }
        temp.add(pre);
        return temp;
    }

    /**
     * 更新列表上的播放进度
     */
    private void updateProgress() {
        // Only a live holder with a play record is updated: proportion is played time over
        // duration, e.g. 30 of 120 gives 0.25, and only ever rises; a zero duration resets it to
        // 0.
        VideoDirChildHolder holder = getCurrentHolder();
        if (holder != null) {
            if (playInfo != null) {
                if (playInfo.getDuration() != 0) {
                    float progress = (float) playInfo.getPlayDuration() / (float) playInfo.getDuration();
                    if (current.getProportion() < progress) {
                        current.setProportion(progress);
                        holder.updata();
                    }
                } else {
                    current.setProportion(0f);
                    holder.updata();
                }
            }
        }
    }

    /**
     * 记录当前播放的holder
     */
    public void setCurrentHolder(VideoDirChildHolder holder) {
        if (holder == null) {
            currentHolder = null;
        } else {
            currentHolder = new WeakReference<>(holder);
        }
    }

    public VideoDirChildHolder getCurrentHolder() {
        return currentHolder != null ? currentHolder.get() : null;
    }

    /**
     * 返回当前播放课程章节
     */
    public VideoChapterEntity getCurrentGroupBean() {
        // Returns the first chapter whose purchase list contains current by equals; null without
        // details or a match.
        if (videoDetails == null) {
            return null;
        }
        List<VideoChapterEntity> list = videoDetails.getList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPurchaseList() != null && list.get(i).getPurchaseList().indexOf(current) > -1) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * Walks running section counts until they pass the flat position: sizes 3 and 2 with position
     * 4 give 3, then 5, so chapter 1. Returns -1 without details or past the last section.
     */
    public int getGroupCurrentIndex() {
        if (videoDetails == null) {
            return -1;
        }
        List<VideoChapterEntity> list = videoDetails.getList();
        int i = 0;
        for (int l = 0; l < list.size(); l++) {
            if (list.get(l).getPurchaseList() != null) {
                i += list.get(l).getPurchaseList().size();
            }
            if (i > getCurrentPostion()) {
                return l;
            }
        }
        return -1;
    }

    public boolean isDownloadEdit() {
        return isDownloadEdit;
    }

    public void setDownloadEdit(boolean downloadEdit) {
        isDownloadEdit = downloadEdit;
    }

    public LinkedHashMap<String, SectionEntity> getSectionMap() {
        return sectionMap;
    }

    public LinkedHashMap<String, VideoChapterEntity> getChapterMap() {
        return chapterMap;
    }

    public boolean isAudio() {
        return isAudio;
    }

    public void setAudio(boolean audio) {
        isAudio = audio;
    }

    public void setCurrentPostion(int currentPostion) {
        this.currentPostion = currentPostion;
    }

    public int getCurrentPostion() {
        return currentPostion;
    }
}
