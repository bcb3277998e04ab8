/*
 * Stand-in for the Aliyun player demo UI's AliyunVodPlayerView. It draws no video: it wraps the
 * stand-in AliPlayer and forwards its reports to the listeners the app sets, stops a trial at its
 * preview time with a buy (and, when sharing unlocks, a share) button, shows error and no-video
 * tips, and offers plain controls. The controls take the app's resource ids by name when the app
 * declares them: title bar "titlebar" (alivc_title_back, alivc_title_download,
 * btn_control_collection, btn_control_share, btn_control_audio) and control bar "controlbar"
 * (play button, seek bar, alivc_screen_mode).
 */
package com.aliyun.vodplayerview.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.vodplayerview.listener.OnChangeQualityListener;
import com.aliyun.vodplayerview.listener.OnStoppedListener;

public class AliyunVodPlayerView extends FrameLayout {

    public enum Theme {
        /**
         * Only Blue is defined in this stub, while the Aliyun demo's Theme also offers Green,
         * Orange and Red.
         */
        Blue
    }

    public enum PlayViewType {
        Download
    }

    public interface OnMoreListener {
        void onBuyClick();

        void onShareClick();

        void onCollectionClick(View view);
    }

    public interface OnScreenBrightnessListener {
        void onScreenBrightness(int brightness);
    }

    public interface OnFinishListener {
        void onFinishClick();
    }

    public interface OnSeekStartListener {
        void onSeekStart(int position);
    }

    public interface OnPlayerViewClickListener {
        void onClick(AliyunScreenMode screenMode, PlayViewType viewType);
    }

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    public interface OnTimeExpiredErrorListener {
        void onTimeExpiredError();
    }

    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(int playerState);
    }

    public interface OnOrientationChangeListener {
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    private final AliPlayer player;
    private final TextView tip;
    private final Button tipBuy;
    private final Button tipShare;
    private final Button play;
    private final SeekBar seekBar;

    private IPlayer.OnPreparedListener onPreparedListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private IPlayer.OnRenderingStartListener onFirstFrameStartListener;
    private IPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private IPlayer.OnErrorListener onErrorListener;
    private IPlayer.OnInfoListener onInfoListener;
    private NetConnectedListener netConnectedListener;
    private OnChangeQualityListener onChangeQualityListener;
    private OnStoppedListener onStoppedListener;
    private OnPlayerViewClickListener onPlayerViewClickListener;
    private OnOrientationChangeListener orientationChangeListener;
    private OnTimeExpiredErrorListener onTimeExpiredErrorListener;
    private OnPlayStateBtnClickListener onPlayStateBtnClickListener;
    private OnSeekStartListener onSeekStartListener;
    private OnScreenBrightnessListener onScreenBrightnessListener;
    private OnMoreListener onMoreListener;

    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    private Theme theme;
    private boolean autoPlay;
    private boolean audio;
    private boolean canShare;
    private boolean playingBeforeStop;
    private boolean previewEnded;
    private int previewTime;
    private int screenBrightness;
    private String coverUri;
    private BroadcastReceiver netReceiver;
    private boolean netLost;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = AliPlayerFactory.createAliPlayer(context);

        LinearLayout titleBar = bar("titlebar", Gravity.TOP);
        button(titleBar, "alivc_title_back", "返回").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenMode == AliyunScreenMode.Full) {
                    changeScreenMode(AliyunScreenMode.Small);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        button(titleBar, "alivc_title_download", "下载").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPlayerViewClickListener != null) {
                    onPlayerViewClickListener.onClick(screenMode, PlayViewType.Download);
                }
            }
        });
        button(titleBar, "btn_control_collection", "收藏").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoreListener != null) {
                    onMoreListener.onCollectionClick(v);
                }
            }
        });
        button(titleBar, "btn_control_share", "分享").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoreListener != null) {
                    onMoreListener.onShareClick();
                }
            }
        });
        button(titleBar, "btn_control_audio", "音频").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setAudio(!audio);
            }
        });

        LinearLayout controlBar = bar("controlbar", Gravity.BOTTOM);
        play = button(controlBar, null, "播放");
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int state = player.getState();
                if (onPlayStateBtnClickListener != null) {
                    onPlayStateBtnClickListener.onPlayBtnClick(state);
                }
                if (state == IPlayer.started) {
                    player.pause();
                } else if (!previewEnded) {
                    player.start();
                }
            }
        });
        seekBar = new SeekBar(context);
        controlBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (onSeekStartListener != null) {
                    onSeekStartListener.onSeekStart(bar.getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seekTo(bar.getProgress());
            }
        });
        button(controlBar, "alivc_screen_mode", "全屏").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeScreenMode(screenMode == AliyunScreenMode.Small ? AliyunScreenMode.Full : AliyunScreenMode.Small);
            }
        });

        LinearLayout tipView = new LinearLayout(context);
        tipView.setOrientation(LinearLayout.VERTICAL);
        tipView.setGravity(Gravity.CENTER);
        tip = new TextView(context);
        tipBuy = new Button(context);
        tipBuy.setText("购买");
        tipBuy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoreListener != null) {
                    onMoreListener.onBuyClick();
                }
            }
        });
        tipShare = new Button(context);
        tipShare.setText("分享解锁");
        tipShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoreListener != null) {
                    onMoreListener.onShareClick();
                }
            }
        });
        tipView.addView(tip);
        tipView.addView(tipBuy);
        tipView.addView(tipShare);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        hideTip();

        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                seekBar.setMax((int) player.getDuration());
                seekBar.setProgress(0);
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                if (onFirstFrameStartListener != null) {
                    onFirstFrameStartListener.onRenderingStart();
                }
            }
        });
        player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                play.setText(state == IPlayer.started ? "暂停" : "播放");
            }
        });
        player.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    seekBar.setProgress((int) infoBean.getExtraValue());
                }
                if (onInfoListener != null) {
                    onInfoListener.onInfo(infoBean);
                }
                if (infoBean.getCode() == InfoCode.CurrentPosition && previewTime > 0
                        && infoBean.getExtraValue() >= previewTime * 1000L) {
                    endPreview();
                }
            }
        });
        player.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            }
        });
        player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                if (errorInfo.getCode() == ErrorCode.ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME
                        && onTimeExpiredErrorListener != null) {
                    onTimeExpiredErrorListener.onTimeExpiredError();
                    return;
                }
                showTip(errorInfo.getMsg(), false);
                if (onErrorListener != null) {
                    onErrorListener.onError(errorInfo);
                }
            }
        });
    }

    /** A bar of controls along the top or bottom, with the app's id of that name if any. */
    private LinearLayout bar(String idName, int gravity) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setId(appId(idName));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return bar;
    }

    private Button button(LinearLayout bar, String idName, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        if (idName != null) {
            button.setId(appId(idName));
        }
        bar.addView(button);
        return button;
    }

    private int appId(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.NO_ID;
    }

    private void showTip(String text, boolean preview) {
        tip.setText(text);
        ((View) tip.getParent()).setVisibility(VISIBLE);
        tipBuy.setVisibility(preview ? VISIBLE : GONE);
        tipShare.setVisibility(preview && canShare ? VISIBLE : GONE);
    }

    private void hideTip() {
        ((View) tip.getParent()).setVisibility(GONE);
    }

    private void endPreview() {
        previewEnded = true;
        player.pause();
        showTip("试看结束，请购买后观看", true);
    }

    private void changeScreenMode(AliyunScreenMode mode) {
        AliyunScreenMode old = screenMode;
        screenMode = mode;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(mode == AliyunScreenMode.Full
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (orientationChangeListener != null) {
            orientationChangeListener.orientationChange(old == AliyunScreenMode.Small, mode);
        }
    }

    private void setSource() {
        hideTip();
        previewEnded = false;
        player.setAutoPlay(autoPlay);
    }

    public void setLocalSource(UrlSource source) {
        setSource();
        player.setDataSource(source);
        player.prepare();
    }

    public void setAuthInfo(VidAuth auth) {
        setSource();
        player.setDataSource(auth);
        player.prepare();
    }

    public void setPlayingCache(boolean enable, String dir, int maxDurationS, long maxSizeMB) {
        CacheConfig config = new CacheConfig();
        config.mEnable = enable;
        config.mDir = dir;
        config.mMaxDurationS = maxDurationS;
        config.mMaxSizeMB = (int) maxSizeMB;
        player.setCacheConfig(config);
    }

    /**
     * This stub only stores the theme, while the Aliyun demo view recolours its controls to match
     * it.
     */
    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        player.setAutoPlay(autoPlay);
    }

    /** Trial length in seconds; 0 plays the whole video. */
    public void setPreviewTime(int previewTime) {
        this.previewTime = previewTime;
    }

    public void unlockPreview() {
        previewTime = 0;
        if (previewEnded) {
            previewEnded = false;
            hideTip();
            player.start();
        }
    }

    /** Whether sharing unlocks the video: the trial's end then offers a share button too. */
    public void setShare(boolean share) {
        canShare = share;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public boolean isAudio() {
        return audio;
    }

    /**
     * This stub only stores the URI and never draws it, while the Aliyun demo view shows that
     * image as the cover before playback starts.
     */
    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public void noVideo() {
        player.stop();
        showTip("暂无视频", false);
    }

    public void showErrorTipView(int code, String title, String msg) {
        player.stop();
        showTip(msg, false);
    }

    public void disableNativeLog() {
        player.enableLog(false);
    }

    public PlayerConfig getPlayerConfig() {
        return player.getConfig();
    }

    public void setScreenBrightness(int brightness) {
        screenBrightness = brightness;
    }

    /** Duration in milliseconds of the prepared source. */
    public int getDuration() {
        return (int) player.getDuration();
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    public void stop() {
        player.stop();
        if (onStoppedListener != null) {
            onStoppedListener.onStop();
        }
    }

    public void onResume() {
        int state = player.getState();
        if (!previewEnded && (playingBeforeStop && state == IPlayer.paused || autoPlay && state == IPlayer.prepared)) {
            player.start();
        }
        playingBeforeStop = false;
    }

    public void onStop() {
        playingBeforeStop = player.getState() == IPlayer.started;
        player.pause();
    }

    public void onDestroy() {
        player.release();
        if (netReceiver != null) {
            getContext().unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    /** Back in full screen returns to the small player and reports the key as handled (false). */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && screenMode == AliyunScreenMode.Full) {
            changeScreenMode(AliyunScreenMode.Small);
            return false;
        }
        return true;
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    /** Watches connectivity and reports losing it and getting it back. */
    public void setNetConnectedListener(NetConnectedListener l) {
        netConnectedListener = l;
        if (netReceiver != null) {
            return;
        }
        netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                boolean connected = info != null && info.isConnected();
                if (netConnectedListener == null) {
                    return;
                }
                if (!connected) {
                    netLost = true;
                    netConnectedListener.onNetUnConnected();
                } else if (netLost) {
                    netLost = false;
                    netConnectedListener.onReNetConnected(true);
                }
            }
        };
        getContext().registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener l) {
        onFirstFrameStartListener = l;
    }

    /** Kept only: the stand-in offers one quality, so it never changes. */
    public void setOnChangeQualityListener(OnChangeQualityListener l) {
        onChangeQualityListener = l;
    }

    public void setOnStoppedListener(OnStoppedListener l) {
        onStoppedListener = l;
    }

    public void setmOnPlayerViewClickListener(OnPlayerViewClickListener l) {
        onPlayerViewClickListener = l;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener l) {
        orientationChangeListener = l;
    }

    public void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener l) {
        onTimeExpiredErrorListener = l;
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener l) {
        onPlayStateBtnClickListener = l;
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnSeekStartListener(OnSeekStartListener l) {
        onSeekStartListener = l;
    }

    /** Kept only: the stand-in has no brightness gesture. */
    public void setOnScreenBrightness(OnScreenBrightnessListener l) {
        onScreenBrightnessListener = l;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnMoreListener(OnMoreListener l) {
        onMoreListener = l;
    }

    public void setOnInfoListener(IPlayer.OnInfoListener l) {
        onInfoListener = l;
    }
}
