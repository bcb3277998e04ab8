/*
 * Drives course video and audio playback on the Aliyun player view. It flattens a course's
 * chapters into one ordered list of sections and picks a source for the chosen section: a
 * downloaded local file, or a video id with a play auth. The VideoCourseUtil singleton holds the
 * shared state (position, current section, play info), and this code keeps it in step with the
 * list. Player callbacks arrive through small listener classes that forward to private handlers.
 * Position updates are collected into watched intervals, saved during playback and reported to the
 * server on completion and on destroy. The section list is built only when onEvent receives the
 * details-loaded code.
 */
package cn.ixlavia.app.activity.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.constants.DownloadStatus;
import cn.ixlavia.app.constants.EventKey;
import cn.ixlavia.app.dialog.ShareDialog;
import cn.ixlavia.app.entity.Interval;
import cn.ixlavia.app.entity.PlayInfoEntity;
import cn.ixlavia.app.entity.video.SectionEntity;
import cn.ixlavia.app.entity.video.VideoChapterEntity;
import cn.ixlavia.app.entity.video.VideoDetailsEntity;
import cn.ixlavia.app.event.VideoEvent;
import cn.ixlavia.app.service.PlayService;
import cn.ixlavia.app.utils.IntegralRecordUtil;
import cn.ixlavia.app.utils.VideoCourseUtil;
import cn.ixlavia.app.utils.VideoManager;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.utils.VcPlayerLog;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.listener.OnChangeQualityListener;
import com.aliyun.vodplayerview.listener.OnStoppedListener;
import com.aliyun.vodplayerview.utils.FixedToastUtils;
import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.aliyun.vodplayerview.view.gesturedialog.BrightnessDialog;
import com.aliyun.vodplayerview.view.tipsview.ErrorInfo;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.HttpException;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.elvatra.mvpframework.utils.XNetworkUtil;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Abstract base for course player screens. Subclasses supply buyVideo and a layout holding the
 * video_view player and the btn_control_collection button. Shared playback state lives in
 * VideoCourseUtil, not in this activity, so it survives section switches.
 */
public abstract class AliyunPlayerActivity extends BaseActivity {

    /**
     * Used only to prefix debug log lines with the wall-clock time.
     */
    private SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SS");

    protected AliyunVodPlayerView mAliyunVodPlayerView = null;
    /**
     * Every section of the course in chapter order, filled by loadPlayList. Positions stored in
     * VideoCourseUtil index into this list, so the list must be rebuilt before a position from a
     * new course is used.
     */
    private ArrayList<SectionEntity> alivcVideoInfos = new ArrayList<>();
    protected String courseID; //当前视频课程ID
    /**
     * Course details copied from VideoCourseUtil on the details-loaded event; read by loadPlayList
     * and for the notification title in onStop.
     */
    protected VideoDetailsEntity data;
    /**
     * Collection button whose selected state mirrors the current section's collect flag; set in
     * changePlaySource and toggled in collectionVideo.
     */
    private View mBtnControlCollection;
    private long downloadOldTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Must run first, because the lines below read mAliyunVodPlayerView, which this call looks
        // up and configures.
        initAliyunPlayerView();

        mBtnControlCollection = findViewById(R.id.btn_control_collection);

        // Fixes a 16:9 box for the first layout. For example, a screen width of 1080 gives 1080 *
        // 9 / 16 = 607.5, truncated to 607 pixels tall.
        mAliyunVodPlayerView.getLayoutParams().height =
                (int) (XScreenUtil.getScreenWidth(mContext) * 9f / 16);
        mAliyunVodPlayerView.requestLayout();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Forwards the player's buy, share and collect actions to the activity. The weak reference
     * keeps the player view, which holds this listener, from keeping a finished activity
     * reachable; once the activity is collected, each click does nothing.
     */
    private static class MyOnMoreListener implements AliyunVodPlayerView.OnMoreListener{
        private WeakReference<AliyunPlayerActivity> weakReference;

        public MyOnMoreListener(AliyunPlayerActivity activity) {
            weakReference=new WeakReference<>(activity);
        }

        @Override
        public void onBuyClick() {
            AliyunPlayerActivity activity = weakReference.get();
            if(activity!=null){
                activity.buyVideo();
            }
        }


        @Override
        public void onShareClick() {
            AliyunPlayerActivity activity = weakReference.get();
            if(activity!=null){
                activity.shareVideo();
            }
        }

        @Override
        public void onCollectionClick(View view) {
            AliyunPlayerActivity activity = weakReference.get();
            if(activity!=null){
                activity.collectionVideo(view);
            }
        }
    }

    /**
     * 收藏视频接口请求
     *
     * @param view 收藏按钮
     */
    private void collectionVideo(View view) {
        // Returns without touching the button when no section is current. The button is toggled
        // before the request as an optimistic update and disabled so a second tap cannot send a
        // parallel request; both callbacks re-enable it.
        SectionEntity video = VideoCourseUtil.getInstance().getCurrent();
        if (video == null) return;
        view.setSelected(!view.isSelected());
        view.setEnabled(false);
        BaseApi.request(BaseApi.createApi(Api.class).chapterCollect(video.getCourseInfoId(),
                video.getId(), video.getVid())
                , new ObserverPack<CommonEntity>() {
                    @Override
                    public void onNext(CommonEntity entity) {
                        // view.isSelected() already holds the new state here, so selected means
                        // this request just collected the section and the local flag becomes 1.
                        String msg = view.isSelected() ? "收藏成功" : "取消收藏";
                        XToastUtil.showSuccess(msg);
                        video.setVideoCollect(view.isSelected() ? 1 : 0);
                        view.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Writes back the state from before the tap (the opposite of the current
                        // selection), then flips the button back, which undoes the optimistic
                        // toggle.
                        video.setVideoCollect(view.isSelected() ? 0 : 1);
                        XToastUtil.showError("收藏失败");
                        view.setSelected(!view.isSelected());
                        view.setEnabled(true);
                    }
                });
    }

    private void shareVideo() {
        // The course picture comes from VideoCourseUtil, so course details must already be loaded
        // when the share action is used.
        VideoDetailsEntity videoDetailsEntity = VideoCourseUtil.getInstance().getVideoDetailsEntity();
        new ShareDialog(mContext).setImageUrl(videoDetailsEntity.getPic())
                .setOnCompleteListener(new ShareDialog.OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        // A finished share unlocks only a section that is still locked and flagged
                        // as share-unlockable. In every other case, including no current section,
                        // completing the share does nothing more.
                        SectionEntity video = VideoCourseUtil.getInstance().getCurrent();
                        //分享后解锁
                        if (video == null || video.getCourseUnlock() == 1 || video.getIsShare() != 1)
                            return;
                        BaseApi.request(BaseApi.createApi(Api.class).videoShare(video.getCourseInfoId(),
                                video.getId(), video.getVid(), 3), new ObserverPack<CommonEntity>() {
                                    @Override
                                    public void onNext(CommonEntity entity) {
                                        // Marks the section unlocked locally and lifts the preview
                                        // limit in the player without reloading the source. A
                                        // loading dialog is shown for the duration of the request.
                                        video.setCourseUnlock(1);
                                        mAliyunVodPlayerView.unlockPreview();
                                        XToastUtil.showSuccess("解锁成功，祝你学习愉快");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        XToastUtil.showError(e.getMessage());
                                    }
                                }, CustomDialogUtil.showLoadDialog(mContext));
                    }
                }).show();
    }


    /**
     * Subclass hook for the buy action from the player's menu; reached through MyOnMoreListener.
     */
    public abstract void buyVideo();

    /**
     * 设置屏幕亮度
     *
     * @param brightness 系统亮度 1~255
     */
    private void setWindowBrightness(int brightness) {
        // Window brightness is a 0 to 1 float, so the 1 to 255 system scale is divided by 255. For
        // example, 128 becomes about 0.502.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float f = brightness / 255.0f;
        lp.screenBrightness = f;
        window.setAttributes(lp);
    }

    /**
     * Applies a gesture-chosen brightness both to the window and to the player view's own
     * brightness state, skipping the view once it has been released.
     */
    private static class MyOnScreenBrightnessListener implements AliyunVodPlayerView.OnScreenBrightnessListener{
        private WeakReference<AliyunPlayerActivity> weakReference;

        public MyOnScreenBrightnessListener(AliyunPlayerActivity activity) {
            weakReference=new WeakReference<>(activity);
        }

        @Override
        public void onScreenBrightness(int brightness) {
            AliyunPlayerActivity activity = weakReference.get();
            if(activity!=null){
                activity.setWindowBrightness(brightness);
                if(activity.mAliyunVodPlayerView!=null){
                    activity.mAliyunVodPlayerView.setScreenBrightness(brightness);
                }
            }
        }
    }

    /**
     * Closes the activity when the player's finish control is tapped.
     */
    private static class MyOnFinishListener implements AliyunVodPlayerView.OnFinishListener{
        WeakReference<AliyunPlayerActivity> weakReference;

        public MyOnFinishListener(AliyunPlayerActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onFinishClick() {
            AliyunPlayerActivity activity = weakReference.get();
            if(activity!=null){
                activity.finish();
            }
        }
    }

    /**
     * 初始化aliyun播放器
     */
    private void initAliyunPlayerView() {
        // Keeping the screen on stops the display from sleeping while the player view is shown.
        mAliyunVodPlayerView = (AliyunVodPlayerView) findViewById(R.id.video_view);
        mAliyunVodPlayerView.setKeepScreenOn(true);
        // The playback cache lives under the app cache directory. The call below keeps entries for
        // up to 60 * 60 = 3600 seconds and caps the cache at 2048 MB.
        String sdDir = XFileUtil.getCacheDir(mContext) + "/video";

        // 设置缓存（开启缓存，缓存路径，缓存时间（单位：秒），缓存大小（单位：MB））
        mAliyunVodPlayerView.setPlayingCache(true, sdDir, 60 * 60, 2048);

        //默认主题蓝色
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue);

        //不自动播放,当再次绑定数据的时候，onResume调用时就自动播放
        mAliyunVodPlayerView.setAutoPlay(false);

        //准备完成事件
        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(this));
        //网络状态监听
        mAliyunVodPlayerView.setNetConnectedListener(new MyNetConnectedListener(this));
        //播放完成事件
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));
        //首帧显示
        mAliyunVodPlayerView.setOnFirstFrameStartListener(new MyFrameInfoListener(this));
        //清晰度切换成功或者失败回调
        mAliyunVodPlayerView.setOnChangeQualityListener(new MyChangeQualityListener(this));
        //视频停止事件
        mAliyunVodPlayerView.setOnStoppedListener(new MyStoppedListener(this));
        //设置播放器的点击事件事件
        mAliyunVodPlayerView.setmOnPlayerViewClickListener(new MyPlayViewClickListener(this));

        //屏幕方向切换回调
        mAliyunVodPlayerView.setOrientationChangeListener(new MyOrientationChangeListener());
        //视频时间过期回调接口
        mAliyunVodPlayerView.setOnTimeExpiredErrorListener(new MyOnTimeExpiredErrorListener(this));
        // The play-button, seek-start and seek-complete callbacks feed the play-state log and the
        // isSeek flag that gates progress tracking in onInfo.
        mAliyunVodPlayerView.setOnPlayStateBtnClickListener(new MyPlayStateBtnClickListener(this));
        mAliyunVodPlayerView.setOnSeekCompleteListener(new MySeekCompleteListener(this));
        mAliyunVodPlayerView.setOnSeekStartListener(new MySeekStartListener(this));

        //设置屏幕亮度调节
        mAliyunVodPlayerView.setOnScreenBrightness(new MyOnScreenBrightnessListener(this));
        mAliyunVodPlayerView.setOnErrorListener(new MyOnErrorListener(this));
        // Starts the player view at the activity's current brightness, so the gesture control
        // begins from the real value.
        int activityBrightness = BrightnessDialog.getActivityBrightness(this);
        mAliyunVodPlayerView.setScreenBrightness(activityBrightness);
        mAliyunVodPlayerView.setOnMoreListener(new MyOnMoreListener(this));
        // Position updates from the player arrive through this listener and drive the
        // watched-interval tracking in onInfo.
        mAliyunVodPlayerView.setOnInfoListener(new MyOnInfoListener(this));
        mAliyunVodPlayerView.disableNativeLog();
    }

    /**
     * True between onStop and onResume. changePlaySource reads it so a section switch does not
     * autoplay while the activity is in the background.
     */
    private boolean mIsInBackground = false;
    private boolean mIsTimeExpired = false;

    /**
     * Forwards playback errors; onError acts only on expired auth and load timeouts.
     */
    private static class MyOnErrorListener implements IPlayer.OnErrorListener {
        private WeakReference<AliyunPlayerActivity> weakReference;

        public MyOnErrorListener(AliyunPlayerActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onError(com.aliyun.player.bean.ErrorInfo errorInfo) {
            AliyunPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.onError(errorInfo);
            }
        }
    }

    /**
     * Switches playback to the section at postion in alivcVideoInfos, which must be a valid index
     * because the list is read directly. The shared position and current section are updated, and
     * the change event is posted, before any checks. Listeners therefore see the new section even
     * when it has no video or is locked.
     */
    protected void changePlaySource(int postion,boolean autoPlay) {
        VideoCourseUtil.getInstance().setCurrentPostion(postion);

        SectionEntity video = alivcVideoInfos.get(postion);
        VideoCourseUtil.getInstance().setCurrent(video);
        EventBus.getDefault().post(new VideoEvent(EventKey.KEY_COURSE_DETAIL_CHANGE_COMPLETE, video));
        // A collect flag of 1 means the section is collected.
        mBtnControlCollection.setSelected(video.getVideoCollect() == 1);
        // autoPlay is honoured only in the foreground; onResume later turns autoplay on again for
        // video.
        mAliyunVodPlayerView.setAutoPlay(!mIsInBackground && autoPlay);
        mAliyunVodPlayerView.setCoverUri(video.getImage());
        // A section without a video id shows the player's no-video state and stops here, before
        // the lock check and before the points record at the end.
        if (TextUtils.isEmpty(video.getVideoId())) {
            mAliyunVodPlayerView.noVideo();
            return;
        }
        // A section is playable when it is a trial section or its course is unlocked. A locked
        // section only shows the purchase toast and never reaches the player.
        boolean isUnlock = video.getIsTry() == 1 || video.getCourseUnlock() == 1;
        if (!isUnlock) {//未解锁
            XToastUtil.showError("请购买课程");
            return;
        }
        // Buffer cap in milliseconds: 1000 * 60 * 3 = 180000 (3 minutes) on mobile data, and 1000
        // * 60 * 10 = 600000 (10 minutes) otherwise.
        if (XNetworkUtil.isMobile(this)) {
            mAliyunVodPlayerView.getPlayerConfig().mMaxBufferDuration = 1000 * 60 * 3; //限制最大缓存时长
        } else {
            mAliyunVodPlayerView.getPlayerConfig().mMaxBufferDuration = 1000 * 60 * 10; //限制最大缓存时长
        }

        // A fully downloaded section plays from its local file and skips the network check. Both
        // branches reach the points record below unless the network check returns early.
        if (video.getDownloadStatus() == DownloadStatus.DOWNLOAD_COMPLETE) {
            //本地
            changePlayLocalSource(video);
        } else {
            //设置视频源
            PlayParameter.PLAY_PARAM_TYPE = "vidAuth";
            // PLAY_PARAM_TYPE has already been set to the remote type before this check, so onNext
            // sees that type even when this returns early.
            if (!XNetworkUtil.isNetworkConnected(X.app())) {
                mAliyunVodPlayerView.showErrorTipView(999, "未连接网络", "请检查网络连接");
                return;
            }
            setVideo(video);
        }
        //记录积分
        IntegralRecordUtil.add(4, video.getId());
    }

    /**
     * 播放本地
     */
    private void changePlayLocalSource(SectionEntity video) {
        // Builds a URL source from the downloaded file's path, so no play auth is needed. Setting
        // PLAY_PARAM_TYPE to localSource makes onNext skip its network tip.
        UrlSource urlSource = new UrlSource();
        String localFile = VideoManager.getInstance().getLocalFile(video);
        urlSource.setUri(localFile);
        urlSource.setTitle(video.getName());
        urlSource.setCoverPath(video.getImage());
        PlayParameter.PLAY_PARAM_TYPE = "localSource";
        mAliyunVodPlayerView.setLocalSource(urlSource);
    }

    private void setVideo(SectionEntity video) {
        // Remote playback identifies the video by its id plus the play auth stored on the section.
        // getVideoAuth replaces that auth and calls back into this method to reload.
        VidAuth vidAuth = new VidAuth();
        vidAuth.setVid(video.getVideoId());
        vidAuth.setPlayAuth(video.getPlayAuth());
        vidAuth.setTitle(video.getName());

        PlayInfoEntity playInfo = VideoCourseUtil.getInstance().getPlayInfo();
        if (mAliyunVodPlayerView != null) {
            // The preview limit and play type are set ahead of setAuthInfo. An unlocked section
            // has no preview limit and type 2. Otherwise a trial section previews tryNum minutes
            // (tryNum 5 gives 5 * 60 = 300 seconds, type 1), and a non-trial section gets 0 and
            // type 2.
            if (video.getCourseUnlock() == 1) {
                mAliyunVodPlayerView.setPreviewTime(0);
                playInfo.setType(2);
            } else {
                mAliyunVodPlayerView.setPreviewTime(video.getIsTry() == 1 ? video.getTryNum() * 60 : 0);
                playInfo.setType(video.getIsTry() == 1 ? 1 : 2); // 观看类型，1：试看，2：已解锁
            }
            mAliyunVodPlayerView.setShare(video.getIsShare() == 1);
            mAliyunVodPlayerView.setAuthInfo(vidAuth);
        }
    }

    // 播放凭证过期或加载超时时，重新从服务器获取播放凭证
    private void getVideoAuth() {
        // Re-fetches the play auth for the section at the shared position. When that position lies
        // outside the current list, for example because the list is still empty, there is nothing
        // to refresh.
        if (alivcVideoInfos.size() <= VideoCourseUtil.getInstance().getCurrentPostion()) {
            return;
        }
        SectionEntity video = alivcVideoInfos.get(VideoCourseUtil.getInstance().getCurrentPostion());
        BaseApi.request(BaseApi.createApi(Api.class).getVideoAuth(video.getId(), video.getVideoId(), X.user().getUid()), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                if (entity.getData() != null) {
                    // Unchecked cast: the response data must be a map whose playAuth entry is a
                    // string. On success the section keeps the new auth, and setVideo reloads the
                    // source.
                    LinkedHashMap<String, Object> data = (LinkedHashMap<String, Object>) entity.getData();
                    String playAuth = (String) data.get("playAuth");
                    video.setPlayAuth(playAuth);
                    setVideo(video);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The view is null once onDestroy has run, so failures that arrive late are
                // dropped.
                if (mAliyunVodPlayerView == null) return;
                // Known HTTP codes map to specific tips: 999 shows no network, 1401 shows no
                // access with an unlock hint, and 1404 shows the no-video state. Every other
                // failure, HTTP or not, falls through to the generic unknown-network-error tip.
                if (e instanceof HttpException) {
                    HttpException exception = (HttpException) e;
                    int code = exception.getCode();
                    if (code == 999) {// 999代表网络未连接
                        mAliyunVodPlayerView.showErrorTipView(exception.getCode(), "未连接网络", "请检查网络连接");
                        return;
                    } else if (code == 1401) {
                        mAliyunVodPlayerView.showErrorTipView(exception.getCode(), "无权访问视频", "请解锁视频");
                        return;
                    } else if (code == 1404) {
                        mAliyunVodPlayerView.noVideo();
                        return;
                    }
                }
                mAliyunVodPlayerView.showErrorTipView(537198592, "ERROR_NETWORK_UNKNOWN", "未知的网络错误");
            }
        });
    }

    /**
     * Forwards the prepared event, which starts a fresh interval and restores the saved position.
     */
    private static class MyPrepareListener implements IPlayer.OnPreparedListener {
        private WeakReference<AliyunPlayerActivity> activityWeakReference;

        public MyPrepareListener(AliyunPlayerActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPrepared() {
            AliyunPlayerActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPrepared();
            }
        }
    }


    /**
     * Forwards the first rendered frame, which is used only for a timing log.
     */
    private static class MyFrameInfoListener implements IPlayer.OnRenderingStartListener {
        private WeakReference<AliyunPlayerActivity> activityWeakReference;

        public MyFrameInfoListener(AliyunPlayerActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onRenderingStart() {
            AliyunPlayerActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onFirstFrameStart();
            }
        }
    }


    /**
     * Forwards end of playback, which closes the interval and advances to the next section.
     */
    private static class MyCompletionListener implements IPlayer.OnCompletionListener {
        private WeakReference<AliyunPlayerActivity> activityWeakReference;

        public MyCompletionListener(AliyunPlayerActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion() {
            AliyunPlayerActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion();
            }
        }
    }

    /**
     * Span of playback positions watched since the last prepare or seek. It is null while seeking
     * and after completion, until the next position update creates a new one.
     */
    Interval interval;

    private void onInfo(InfoBean infoBean) {
        VideoCourseUtil.getInstance().getPlayInfo();
        // Only CurrentPosition updates change state; cache results are just logged.
        switch (infoBean.getCode()) {
            case CacheError:
                LogUtil.e("视频缓存错误" + infoBean.getExtraMsg() + infoBean.getCode().getValue());
                break;
            case CacheSuccess:
                LogUtil.e("视频缓存成功");
                break;
            case CurrentPosition:
                // While not seeking, the first update creates an interval that starts and ends at
                // that position, for example (42000, 42000). Later updates move its end and save
                // it as unfinished (false). Updates during a seek are only logged, so the jump is
                // not counted as watched.
                if (!isSeek) {
                    if (interval != null) {
                        interval.setEnd((int) infoBean.getExtraValue());
                        VideoCourseUtil.getInstance().saveProgress(interval, false);
                    } else {
                        interval = new Interval((int) infoBean.getExtraValue(), (int) infoBean.getExtraValue());
                    }
                } else {
                    LogUtil.e("在seek过程中更新位置" + (interval != null ? interval.toString() : ""));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set in onSeekStart and cleared in onSeekComplete; while it is true, onInfo records no
     * progress.
     */
    boolean isSeek = false;

    private void onPrepared() {
        // Resets the interval to (0, 0) so tracking restarts for the newly prepared source; state
        // 4 is logged as the start.
        interval = new Interval(0, 0);
        LogUtil.d(format.format(new Date()) + getString(R.string.log_prepare_success));
        onPlayStateSwitch(4);

        //设置播放当前时间
        PlayInfoEntity playInfo = VideoCourseUtil.getInstance().getPlayInfo();
        // Duration is stored as the player duration divided by 1000, and the resume check compares
        // position + 5 with duration * 1000. For example, a getDuration of 125400 gives 125, and a
        // saved position of 124996 gives 125001 >= 125000, so playback restarts at 0 instead of
        // the very end. A negative saved position skips the seek.
        if (playInfo != null) {
            playInfo.setDuration(mAliyunVodPlayerView.getDuration() / 1000); //视频时长
            if (playInfo.getPostion() >= 0) {
                if (playInfo.getPostion() + 5 >= playInfo.getDuration() * 1000) {
                    playInfo.setPostion(0);
                }
                mAliyunVodPlayerView.seekTo(playInfo.getPostion());
            }
        }
    }

    /**
     * Drops the current interval and raises isSeek so the positions passed over are not saved. The
     * buffer cap is also set to 3 * 6000 = 18000.
     */
    private void onSeekStart(int position) {
        LogUtil.d("开始seek" + position);
        mAliyunVodPlayerView.getPlayerConfig().mMaxBufferDuration = 3 * 6000;
        interval = null;
        isSeek = true;
    }

    private static class MySeekStartListener implements AliyunVodPlayerView.OnSeekStartListener {
        WeakReference<AliyunPlayerActivity> weakReference;

        MySeekStartListener(AliyunPlayerActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSeekStart(int position) {
            AliyunPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.onSeekStart(position);
            }
        }
    }

    private static class MySeekCompleteListener implements IPlayer.OnSeekCompleteListener {
        WeakReference<AliyunPlayerActivity> weakReference;

        MySeekCompleteListener(AliyunPlayerActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSeekComplete() {
            AliyunPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.onSeekComplete();
            }
        }
    }

    /**
     * Only clears the flag; the next position update in onInfo starts a new interval at the
     * landing point.
     */
    private void onSeekComplete() {
        isSeek = false;
    }

    private void onCompletion() {
        // When an interval exists, its end is set to the full duration and saved as finished
        // (true) before the totals are sent. It is then cleared so a later call cannot save it
        // again. onNext runs in every case.
        if (interval != null) {
            interval.setEnd(mAliyunVodPlayerView.getDuration());
            VideoCourseUtil.getInstance().saveProgress(interval, true);
            LogUtil.d("播放完成" + interval.toString());
            submitProgress();
            interval = null;
        }
        onNext();
    }

    private void onNext() {
        // Nothing advances while the network is marked lost. The tip is shown only when the last
        // source set was remote.
        if (currentError == ErrorInfo.UnConnectInternet) {
            if ("vidAuth".equals(PlayParameter.PLAY_PARAM_TYPE)) {
                mAliyunVodPlayerView.showErrorTipView(4014, "-1", "当前网络不可用");
            }
            return;
        }

        // Wraps around the list: with 3 sections at position 2, the next position is 3 > 2, so
        // playback returns to 0. The new section autoplays.
        VideoCourseUtil.getInstance().setCurrentPostion(VideoCourseUtil.getInstance().getCurrentPostion() + 1);
        if (VideoCourseUtil.getInstance().getCurrentPostion() > alivcVideoInfos.size() - 1) {
            VideoCourseUtil.getInstance().setCurrentPostion(0);
        }
        changePlaySource(VideoCourseUtil.getInstance().getCurrentPostion(), true);
    }

    /**
     * Saves progress, then reports the play record for the current section. Whenever play info
     * exists there must be a current section, because it is dereferenced.
     */
    private void submitProgress() {
        VideoCourseUtil.getInstance().saveProgress();

        //同步播放当前时间到服务器
        PlayInfoEntity playInfo = VideoCourseUtil.getInstance().getPlayInfo();
        if (playInfo != null) {
            SectionEntity current = VideoCourseUtil.getInstance().getCurrent();
            // The reported watch time is raised to at least the section's required proportion and
            // capped at the duration. For example, with duration 100, watched 30 and proportion
            // 0.5, the ratio is 0.3 < 0.5, so 50 is sent. The server reply is not handled.
            float l = playInfo.getPlayDuration() / (float) playInfo.getDuration();
            if (l < current.getProportion()) {//播放时长比例低于要求比例时补足播放时长
                playInfo.setPlayDuration((int) (playInfo.getDuration() * current.getProportion()));
            }
            if(playInfo.getPlayDuration() > playInfo.getDuration()) {
                playInfo.setPlayDuration(playInfo.getDuration());
            }
            BaseApi.request(BaseApi.createApi(Api.class).addVideoPaly(playInfo.getCourseInfoId()
                    , playInfo.getVideoCourseId(), playInfo.getId(), playInfo.getDuration()
                    , playInfo.getPlayDuration(), playInfo.getType(), playInfo.getViewTime()
                    , X.user().getUid()), new ObserverPack());

        }
    }

    private void loadPlayList() {
        LogUtil.d("首次加载");

        // Cleared first, so missing details or chapters leave the list empty; each chapter's
        // purchase list is appended in chapter order.
        alivcVideoInfos.clear();
        if (data == null) return;
        List<VideoChapterEntity> list = data.getList();
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            alivcVideoInfos.addAll(list.get(i).getPurchaseList());
        }

        //加载课程资源
        SectionEntity current = VideoCourseUtil.getInstance().getCurrent();
        // If the remembered section belongs to this course and audio mode was on, the player
        // switches to audio mode and shows the cover without loading a source. Otherwise the
        // section at the saved position is loaded without autoplay. With no current section, the
        // player is stopped.
        if (current != null) {
            if (TextUtils.equals(current.getCourseInfoId(), courseID)
                    && VideoCourseUtil.getInstance().isAudio()) {//第一次加载,显示音频播放器
                EventBus.getDefault().post(new VideoEvent(EventKey.KEY_COURSE_DETAIL_CHANGE_COMPLETE, alivcVideoInfos.get(VideoCourseUtil.getInstance().getCurrentPostion())));
                mAliyunVodPlayerView.setAudio(true);
                mAliyunVodPlayerView.setCoverUri(current.getImage());
                mAliyunVodPlayerView.setShare(current.getIsShare() == 1);
            } else {
                LogUtil.d("恢复上次播放");
                changePlaySource(VideoCourseUtil.getInstance().getCurrentPostion(), false);
                EventBus.getDefault().post(new VideoEvent(EventKey.KEY_COURSE_DETAIL_CONTINUE_PLAY));
            }
        } else {
            mAliyunVodPlayerView.stop();
        }

    }

    private static class MyStoppedListener implements OnStoppedListener {
        private WeakReference<AliyunPlayerActivity> activityWeakReference;

        public MyStoppedListener(AliyunPlayerActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onStop() {
            AliyunPlayerActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onStopped();
            }
        }
    }

    private static class MyChangeQualityListener implements OnChangeQualityListener {
        private WeakReference<AliyunPlayerActivity> activityWeakReference;

        public MyChangeQualityListener(AliyunPlayerActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onChangeQualitySuccess(String finalQuality) {
            AliyunPlayerActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualitySuccess(finalQuality);
            }
        }

        @Override
        public void onChangeQualityFail(int code, String msg) {
            AliyunPlayerActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualityFail(code, msg);
            }
        }
    }

    /**
     * Inner (non-static) class that reads and writes the activity's oldTime directly. Taps within
     * 1000 ms of the last handled one are ignored, so taps at 0 and 800 ms run once. A handled
     * download tap passes the current section to VideoManager.download.
     */
    private class MyPlayViewClickListener implements AliyunVodPlayerView.OnPlayerViewClickListener {
        private WeakReference<AliyunPlayerActivity> weakReference;

        public MyPlayViewClickListener(AliyunPlayerActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onClick(AliyunScreenMode screenMode, AliyunVodPlayerView.PlayViewType viewType) {
            long now = System.currentTimeMillis();
            if ((now - oldTime) <= 1000) {
                return;
            }
            oldTime = now;
            if (viewType == AliyunVodPlayerView.PlayViewType.Download) {
                SectionEntity current = VideoCourseUtil.getInstance().getCurrent();
                if (current != null) {
                    VideoManager.getInstance().download(current);
                }
            }
        }
    }

    /**
     * Reports connectivity changes, which the activity keeps in currentError for onNext.
     */
    private class MyNetConnectedListener implements AliyunVodPlayerView.NetConnectedListener {
        WeakReference<AliyunPlayerActivity> weakReference;

        public MyNetConnectedListener(AliyunPlayerActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            AliyunPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.onReNetConnected(isReconnect);
            }
        }

        @Override
        public void onNetUnConnected() {
            AliyunPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.onNetUnConnected();
            }
        }
    }

    /**
     * Forwards player info, including position updates, to onInfo.
     */
    public class MyOnInfoListener implements IPlayer.OnInfoListener {
        private WeakReference<AliyunPlayerActivity> weakReference;

        public MyOnInfoListener(AliyunPlayerActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onInfo(InfoBean infoBean) {
            AliyunPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.onInfo(infoBean);
            }
        }
    }

    /**
     * An expired-time callback refreshes the play auth through getVideoAuth.
     */
    public static class MyOnTimeExpiredErrorListener implements AliyunVodPlayerView.OnTimeExpiredErrorListener {
        WeakReference<AliyunPlayerActivity> weakReference;

        public MyOnTimeExpiredErrorListener(AliyunPlayerActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onTimeExpiredError() {
            AliyunPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.getVideoAuth();
            }
        }
    }

    /**
     * Forwards the play state number, which is only logged.
     */
    private static class MyPlayStateBtnClickListener implements AliyunVodPlayerView.OnPlayStateBtnClickListener {
        WeakReference<AliyunPlayerActivity> weakReference;

        MyPlayStateBtnClickListener(AliyunPlayerActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPlayBtnClick(int playState) {
            AliyunPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.onPlayStateSwitch(playState);
            }
        }
    }

    /**
     * When from is true, the download dialog is hidden; the screen mode is not used.
     */
    private static class MyOrientationChangeListener implements AliyunVodPlayerView.OnOrientationChangeListener {

        public MyOrientationChangeListener() {
        }

        @Override
        public void orientationChange(boolean from, AliyunScreenMode currentMode) {
            if (from) {
                VideoManager.getInstance().hideDownloadDialog();
            }
        }
    }

    /**
     * LODA_COMPLETE pulls the loaded details from VideoCourseUtil and rebuilds the list.
     * CHANGE_PLAY finds the event's section with indexOf, so it must be an element of
     * alivcVideoInfos; the index goes straight to changePlaySource, which reads the list at it.
     * Other codes are ignored.
     */
    protected void onEvent(VideoEvent event) {
        switch (event.getCode()) {
            case EventKey.KEY_COURSE_DETAIL_LODA_COMPLETE:
                this.data = VideoCourseUtil.getInstance().getVideoDetailsEntity();
                loadPlayList();
                break;
            case EventKey.KEY_COURSE_DETAIL_CHANGE_PLAY:
                int position = alivcVideoInfos.indexOf(event.getData());
                changePlaySource(position, true);
                break;
        }

    }

    private void onFirstFrameStart() {
        if (mAliyunVodPlayerView != null) {
            LogUtil.d(format.format(new Date()) + getString(R.string.log_first_frame_played));
        }
    }

    /**
     * Logs and toasts a successful quality switch; finalQuality is not used.
     */
    private void onChangeQualitySuccess(String finalQuality) {
        LogUtil.d(format.format(new Date()) + getString(R.string.log_change_quality_success));
        FixedToastUtils.show(getApplicationContext(), getString(R.string.log_change_quality_success));
    }

    /**
     * Logs the failure message but toasts only the generic failure text.
     */
    void onChangeQualityFail(int code, String msg) {
        LogUtil.d(format.format(new Date()) + getString(R.string.log_change_quality_fail) + " : " + msg);
        FixedToastUtils.show(getApplicationContext(), getString(R.string.log_change_quality_fail));
    }

    private void onStopped() {
    }

    @Override
    protected void onResume() {
        // Clears the background flag and stops the background audio service. Video sources regain
        // autoplay and resume, while audio mode is left as it is.
        super.onResume();
        mIsInBackground = false;
        stopService(new Intent(this, PlayService.class));
        updatePlayerViewMode();
        if (mAliyunVodPlayerView != null && !mAliyunVodPlayerView.isAudio()) {
            mAliyunVodPlayerView.setAutoPlay(true);
            mAliyunVodPlayerView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sets the background flag. Video is paused with autoplay off. Audio keeps playing, and a
        // foreground PlayService receives the course and section names as title and message, or
        // null when they are unknown.
        mIsInBackground = true;
        if (mAliyunVodPlayerView != null && !mAliyunVodPlayerView.isAudio()) {
            mAliyunVodPlayerView.setAutoPlay(false);
            mAliyunVodPlayerView.onStop();
        } else if (mAliyunVodPlayerView != null) {
            // 音频在后台继续播放，前台服务显示正在播放的通知
            SectionEntity current = VideoCourseUtil.getInstance().getCurrent();
            ContextCompat.startForegroundService(this, new Intent(this, PlayService.class)
                    .putExtra("title", data != null ? data.getName() : null)
                    .putExtra("message", current != null ? current.getName() : null));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the portrait or landscape player layout after rotation; onResume and
        // onWindowFocusChanged call it too.
        updatePlayerViewMode();
    }

    /**
     * 根据屏幕方向调整播放器尺寸，横屏时隐藏状态栏并全屏
     */
    private void updatePlayerViewMode() {
        // The player's layout params are cast to LinearLayout.LayoutParams, so its parent must be
        // a LinearLayout. In portrait the status bar is shown and the height is width * 9 / 16, so
        // 1080 gives 607. In landscape the player fills its parent.
        if (mAliyunVodPlayerView != null) {
            int orientation = this.getResources().getConfiguration().orientation;
            //当前是竖屏
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //显示状态栏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                LinearLayout.LayoutParams aliVcVideoViewLayoutParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                aliVcVideoViewLayoutParams.height = (int) (ScreenUtils.getWidth(this) * 9.0f / 16);
                aliVcVideoViewLayoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//当前是横屏
                //隐藏状态栏和设置全屏或不全屏
                if (!isStrangePhone()) {
                    // Fullscreen flags and sticky immersive mode hide the status and navigation
                    // bars, except on devices where isStrangePhone returns true.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mAliyunVodPlayerView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                }
                LinearLayout.LayoutParams aliVcVideoViewLayoutParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                aliVcVideoViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                aliVcVideoViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Reports progress first. For video the shared VideoCourseUtil state is then released,
        // while for audio only the audio flag is kept. The view is destroyed and nulled, which
        // later callbacks such as getVideoAuth's onError check for, and the background service is
        // stopped.
        submitProgress();
        if (mAliyunVodPlayerView != null && !mAliyunVodPlayerView.isAudio()) {
            VideoCourseUtil.release();
        } else {
            VideoCourseUtil.getInstance().setAudio(mAliyunVodPlayerView.isAudio());
        }
        mAliyunVodPlayerView.onDestroy();
        mAliyunVodPlayerView = null;
        stopService(new Intent(this, PlayService.class));
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A false result from the player view is returned as is without calling super; otherwise
        // default handling runs.
        if (mAliyunVodPlayerView != null && !mAliyunVodPlayerView.onKeyDown(keyCode, event)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updatePlayerViewMode();
    }

    /**
     * Set to UnConnectInternet after a disconnect and to Normal after a reconnect; onNext reads it
     * before advancing.
     */
    private ErrorInfo currentError = ErrorInfo.Normal;

    private void onNetUnConnected() {
        currentError = ErrorInfo.UnConnectInternet;
    }

    private void onReNetConnected(boolean isReconnect) {
        currentError = ErrorInfo.Normal;
        // Only a real reconnect with an empty section list refreshes both detail sources, so a
        // list that never loaded can be fetched again.
        if (!isReconnect) return;
        if (alivcVideoInfos != null && alivcVideoInfos.size() == 0) {
            LogUtil.d("网络恢复");
            VideoCourseUtil.getInstance().refreshVideoDetails(mContext);
            VideoCourseUtil.getInstance().refreshMallVideoDetails(mContext);
        }
    }

    /**
     * Only states 3 and 4 are logged, as pause and start per the log text; other values are
     * ignored.
     */
    private void onPlayStateSwitch(int playState) {
        if (playState == 3) {
            LogUtil.d(format.format(new Date()) + " 暂停 \n");
        } else if (playState == 4) {
            LogUtil.d(format.format(new Date()) + " 开始 \n");
        }
    }

    // 播放器点击的上次时间，用于防止重复点击
    private long oldTime = 0;

    /**
     * An expired play-auth error sets mIsTimeExpired and refetches the auth. A load timeout is
     * reported to analytics and also refetches. Other error codes get no handling here.
     */
    private void onError(com.aliyun.player.bean.ErrorInfo errorInfo) {
        if (errorInfo.getCode() == ErrorCode.ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME) {
            mIsTimeExpired = true;
            getVideoAuth();
        } else if (errorInfo.getCode() == ErrorCode.ERROR_LOADING_TIMEOUT) {
            MobclickAgent.reportError(X.app(), "视频加载超时");
            getVideoAuth();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While a player exists, Delete key events are not dispatched and return false.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_DEL && mAliyunVodPlayerView != null) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 判断是否是刘海屏
     *
     * @return 是否为需要特殊处理的机型
     */
    protected boolean isStrangePhone() {
        // Returns true only for a fixed list of Build.DEVICE values, compared without case; two of
        // them also need a matching Build.MANUFACTURER. Every call logs the result. A true result
        // keeps updatePlayerViewMode from setting fullscreen flags in landscape.
        boolean isStrange = false;
        if ("mx5".equalsIgnoreCase(Build.DEVICE)
                || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE)
                || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
                || "hermes".equalsIgnoreCase(Build.DEVICE)
                || ("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER))
        ) {
            isStrange = true;
        }
        VcPlayerLog.e("lfj1115 ", " Build.Device = " + Build.DEVICE + " , isStrange = " + isStrange);
        return isStrange;
    }
}
