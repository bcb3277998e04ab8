/*
 * Runs a splash screen that shows the startup ad saved by the previous launch, counts down once
 * per second and then opens MainActivity, while fetching the next launch's ad in the background.
 * initData reads the stored ad address and either plays it as a muted video through an AliPlayer
 * or loads it as an image with Glide, then starts the timer and requests the startup page. That
 * response is only prefetched into the video cache or Glide's disk cache and written to
 * SharedPreferences, so a new ad first appears on the following launch. The countdown, the close
 * button and a resume after a pause all lead to goActivity, whose isGoto flag lets navigation
 * happen only once.
 */
package cn.ixlavia.app.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.SPUtils;
import com.elvatra.mvpframework.utils.XAppUtil;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

@YContentView(R.layout.activity_launch)
public class LaunchActivity extends BaseActivity {
    /**
     * Player for the ad on screen; play() also builds separate prefetch players that are never
     * stored here. cancle() stops, releases and nulls it.
     */
    private AliPlayer aliyunVodPlayer;
    private SurfaceView mSurfaceView;
    private ImageView mIvImage;
    private TextView mBtnClose;
    /**
     * Fires timerTask at once and then every 1000 ms on the Timer's own background thread;
     * cancle() cancels and nulls it, and onResume reads a null timer as a sign that the activity
     * was paused.
     */
    Timer timer = new Timer();
    /**
     * Runs off the UI thread, so the label update is posted with runOnUiThread. With the default
     * stored numberTime of 3, ticks at 0 s, 1 s and 2 s take countdown to 2, 1 and 0, showing
     * "点击关闭(2)" and "点击关闭(1)" and leaving on the third tick; a stored value of 1 leaves on the
     * very first tick.
     */
    TimerTask timerTask = new TimerTask() {
        public void run() {
            if (isPlay) {
                countdown--;
                if (countdown == 0) {
                    goActivity();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtnClose.setText(String.format("点击关闭(%d)", countdown));
                        }
                    });
                }
            } else {
                // When no ad was set up (isPlay still false), the first tick at 0 ms leaves the
                // splash at once.
                goActivity();
            }
        }
    };

    /**
     * True only for a video ad when XAppUtil.isFirstExecute returned true; it selects the volume
     * fade-in in initData and the fade-out in cancle.
     */
    private boolean isFirstVideo;
    /**
     * initData overwrites this from the stored numberTime before the timer is scheduled, so 5 is
     * never shown.
     */
    private int countdown = 5;
    /**
     * Set on the UI thread in initData and read on the timer thread.
     */
    boolean isPlay = false;
    /**
     * Guards goActivity so MainActivity is started and finish() called once, whichever of the
     * timer, the close button or onResume gets there first.
     */
    boolean isGoto = false;

    @Override
    protected void initView() {
        mIvImage = findViewById(R.id.iv_image);
        mBtnClose = findViewById(R.id.btn_close);
        mSurfaceView = findViewById(R.id.surfaceView);
        // Stays invisible until the rendering-start listener set in play() reveals it at the first
        // frame.
        mSurfaceView.setVisibility(View.INVISIBLE);
        // The player draws only while a surface exists: the surface is attached on creation and
        // detached on destruction, and the null checks cover surface events that arrive before
        // play() or after cancle().
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (aliyunVodPlayer != null) {
                    aliyunVodPlayer.setDisplay(mSurfaceView.getHolder());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (aliyunVodPlayer != null) {
                    aliyunVodPlayer.setDisplay(null);
                }
            }
        });
        mSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                jumpOut();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mIvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                jumpOut();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Opens the stored link with ACTION_VIEW only when the stored type is "1" and the link is
     * non-empty; it does not leave the splash itself. Opening another app pauses this activity,
     * cancle() drops the timer, and on return onResume sees the null timer and goes on to
     * MainActivity.
     */
    private void jumpOut() {
        String page = SPUtils.getSharedPreferences().getString("LAUNCH_AD_IMAGE_OUT", "");
        String type = SPUtils.getSharedPreferences().getString("KEY_LAUNCH_TYPE", "");
        if (!TextUtils.isEmpty(type) && "1".equals(type) && !TextUtils.isEmpty(page)) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(page));
            intent.setAction(Intent.ACTION_VIEW);
            startActivity(intent);
        }
    }

    @Override
    protected void initListener() {
        mBtnClose.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Ad address saved by the previous launch's startup-page response; until one has been
        // saved it is the empty default.
        String image = SPUtils.getSharedPreferences().getString("LAUNCH_AD_IMAGE", "");
        if (XFileUtil.isVideo(image)) {
            isFirstVideo = XAppUtil.isFirstExecute(this);
            if (!TextUtils.isEmpty(image)) {
                isPlay = true;
                // Autoplaying player that play() starts at volume 0; when isFirstVideo is set, the
                // animator below raises the volume from 0 to 0.3 over 500 ms.
                aliyunVodPlayer = play(image, isPlay);
                if (isFirstVideo) {
                    ValueAnimator animVol = ValueAnimator.ofFloat(0f, 0.3f);
                    animVol.setDuration(500);
                    animVol.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            aliyunVodPlayer.setVolume(value);
                        }
                    });
                    animVol.start();
                }
            }
        } else {
            // Marks the ad as shown; DiskCacheStrategy.ALL lets Glide reuse the file that
            // cacheImage downloaded on the previous launch.
            isPlay = true;
            Glide.with(mIvImage)
                    .asBitmap()
                    .load(image)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .sizeMultiplier(1.0f).centerCrop())
                    .into(mIvImage);
        }
        // The default of 3 applies until a response has stored numberTime.
        countdown = SPUtils.getSharedPreferences().getInt("numberTime", 3);
        timer.schedule(timerTask, 0, 1000);
        // Fetches the next startup ad; nothing in the response changes what is on screen now.
        BaseApi.request(BaseApi.createApi(Api.class).getStartupPage(), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                // The payload is read as a raw map: pictureLink is the ad address,
                // advertisingLinks the link later opened by jumpOut, and type and numberTime are
                // cast straight to int.
                String image = (String) ((LinkedHashMap) entity.getData()).get("pictureLink");
                String link = (String) ((LinkedHashMap) entity.getData()).get("advertisingLinks");
                int type = (int) ((LinkedHashMap) entity.getData()).get("type");
                if (XFileUtil.isVideo(image)) {
                    // A video is prefetched only when its address differs from the stored one;
                    // play(image, false) builds a separate non-autoplay player whose prepare()
                    // fills the video cache, and its return value is dropped because that player
                    // releases itself.
                    if (!TextUtils.equals(image, SPUtils.getSharedPreferences().getString("LAUNCH_AD_IMAGE", ""))) {
                        play(image, false);
                    }
                } else {
                    cacheImage(image);
                }
                int numberTime = (int) ((LinkedHashMap) entity.getData()).get("numberTime");
                // commit() writes synchronously, so the values are on disk for the next launch's
                // initData and for jumpOut; type is stored as a string so jumpOut can compare it
                // with "1".
                SPUtils.getEditor()
                        .putString("LAUNCH_AD_IMAGE", image)
                        .putString("LAUNCH_AD_IMAGE_OUT", link)
                        .putString("KEY_LAUNCH_TYPE", "" + type)
                        .putInt("numberTime", numberTime)
                        .commit();
            }
        });
    }

    /**
     * submit() downloads into Glide's disk cache without a view target, so a later launch's
     * initData can load the image from disk.
     */
    private void cacheImage(String image) {
        Glide.with(X.app())
                .load(image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .submit();
    }

    private AliPlayer play(String url, boolean autoPlay) {
        // This local shadows the field, so the listeners below act on this particular player,
        // which for a prefetch is never the field's player.
        AliPlayer aliyunVodPlayer = AliPlayerFactory.createAliPlayer(getApplicationContext());
        aliyunVodPlayer.enableLog(true);
        // Starts muted; only the fade in initData raises the volume, and only for the shown ad
        // when isFirstVideo is set.
        aliyunVodPlayer.setVolume(0f);
        aliyunVodPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                mSurfaceView.setVisibility(View.VISIBLE);
            }
        });
        // Prefetch players exist only to fill the cache, so each one releases itself once loading
        // ends or an error is reported.
        if (!autoPlay) {
            aliyunVodPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
                @Override
                public void onLoadingBegin() {

                }

                @Override
                public void onLoadingProgress(int i, float v) {

                }

                @Override
                public void onLoadingEnd() {
                    aliyunVodPlayer.release();
                }
            });
            aliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
                @Override
                public void onError(ErrorInfo errorInfo) {
                    aliyunVodPlayer.release();
                }
            });
        }
        // The large buffer duration and cache limits (up to 2048 MB under the "video" cache
        // directory) keep the downloaded ad available to the next launch's player.
        PlayerConfig config = aliyunVodPlayer.getConfig();
        config.mMaxBufferDuration = 999999;
        aliyunVodPlayer.setConfig(config);
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.mEnable = true;
        cacheConfig.mDir = XFileUtil.getCacheDir("video");
        cacheConfig.mMaxDurationS = 9999999L;
        cacheConfig.mMaxSizeMB = 2048;
        aliyunVodPlayer.setCacheConfig(cacheConfig);
        // true plays the shown ad as soon as it is prepared; false only prepares, which is all a
        // prefetch needs to load the file.
        aliyunVodPlayer.setAutoPlay(autoPlay);
        aliyunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        aliyunVodPlayer.setDataSource(urlSource);
        aliyunVodPlayer.prepare();
        return aliyunVodPlayer;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_close:
                // Disabling the button blocks further taps; goActivity's isGoto flag already
                // blocks a second navigation.
                v.setEnabled(false);
                goActivity();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause stops the countdown and the player, and onResume then moves straight on to
        // MainActivity.
        cancle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs again after onPause; the null checks in cancle make this second call skip whatever
        // was already torn down.
        cancle();
    }

    /**
     * A cancelled Timer cannot be scheduled again, so once this runs the countdown is over for
     * good and onResume takes over.
     */
    private void cancle() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = null;
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        if (aliyunVodPlayer != null) {
            // When isFirstVideo is set, the volume fades from 0.3 to 0 over 1500 ms before the
            // player is stopped and released; otherwise both happen at once.
            if (isFirstVideo) {
                ValueAnimator animVol = ValueAnimator.ofFloat(0.3f, 0f);
                animVol.setDuration(1500);
                animVol.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        // the player may already have been released by an earlier fade-out
                        if (aliyunVodPlayer != null) {
                            aliyunVodPlayer.setVolume(value);
                        }
                    }
                });
                // The field stays non-null during the fade, so onPause followed by onDestroy
                // starts two fades; whichever ends first stops, releases and nulls the player, and
                // the other finds null and does nothing.
                animVol.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (aliyunVodPlayer != null) {
                            aliyunVodPlayer.stop();
                            aliyunVodPlayer.release();
                            aliyunVodPlayer = null;
                        }
                    }
                });
                animVol.start();
            } else {
                aliyunVodPlayer.stop();
                aliyunVodPlayer.release();
                aliyunVodPlayer = null;
            }
        }
    }

    /**
     * Reached from the timer thread, the close button and onResume; only the first call starts
     * MainActivity and finishes the splash.
     */
    private void goActivity() {
        if (!isGoto) {
            isGoto = true;
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
    /**
     * Trace handle for the NBS instrumentation; the overrides below wrap their super calls in NBS
     * hooks, and onResume also holds the splash's resume rule.
     */
    public NBSTraceUnit _nbs_trace;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // A null timer means cancle() ran during an earlier pause, for example after jumpOut
        // opened the ad link, so returning to the splash goes straight on instead of sitting on a
        // stopped countdown.
        if (timer == null) {
            goActivity();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
