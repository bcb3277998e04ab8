/*
 * Shows a centered, full-width video player dialog over an undimmed background. It keeps only the
 * basic playback controls of the player view and plays a given URL automatically. Playing through
 * it first stops the app's audio player. Closing the dialog by any path releases the player view.
 */
package cn.ixlavia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.ixlavia.app.R;
import cn.ixlavia.app.utils.AudioUtils;

import com.aliyun.player.source.UrlSource;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.elvatra.mvpframework.utils.XScreenUtil;

public class PlayDialog extends Dialog implements DialogInterface.OnDismissListener {

    private final Context mContext;
    private AliyunVodPlayerView mAliyunVodPlayerView;

    public PlayDialog(Context activity) {
        // Uses the playDialog style resource instead of the default dialog theme.
        super(activity, R.style.playDialog);
        this.mContext = activity;
        // setLayout runs before setContentView; the window attributes it sets do not depend on the
        // content.
        setLayout();
        setContentView(R.layout.dialog_play);
        mAliyunVodPlayerView =  findViewById(R.id.playview);
        // Sets a 16:9 player height from the screen width: 0.5625 is 9/16. A 1080 px wide screen
        // gives 607.5, which the int cast cuts to 607.
        mAliyunVodPlayerView.getLayoutParams().height = (int)(XScreenUtil.getScreenWidth(mContext) * 0.5625f);
        mAliyunVodPlayerView.requestLayout();
        setOnDismissListener(this);
        // Hides the audio, download, collection, share, screen-mode and back controls and clears
        // the title and control bar backgrounds, leaving the plain playback controls.
        findViewById(R.id.btn_control_audio).setVisibility(View.GONE);
        findViewById(R.id.alivc_title_download).setVisibility(View.GONE);
        findViewById(R.id.btn_control_collection).setVisibility(View.GONE);
        findViewById(R.id.btn_control_share).setVisibility(View.GONE);
        findViewById(R.id.alivc_screen_mode).setVisibility(View.GONE);
        findViewById(R.id.alivc_title_back).setVisibility(View.GONE);
        findViewById(R.id.titlebar).setBackground(null);
        findViewById(R.id.controlbar).setBackground(null);

        // Writes a static field of the player library's PlayParameter, so it stays "localSource"
        // for any later player in the same process.
        PlayParameter.PLAY_PARAM_TYPE = "localSource";
    }

    private void setLayout() {
        //设置对话框的位置
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        //背景全屏
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER_VERTICAL;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // A dimAmount of 0 leaves the screen behind the dialog undimmed.
        attributes.dimAmount = 0f;
        getWindow().setAttributes(attributes);
        setCancelable(true);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_black);
        //隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }



    /**
     * Stops the AudioUtils singleton first so two sources never play at once. The source and
     * autoplay are set before super.show(), so playback starts as the dialog appears.
     */
    public void show(String uri) {
        AudioUtils.getInstance().stop();
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(uri);
        mAliyunVodPlayerView.setAutoPlay(true);
        mAliyunVodPlayerView.setLocalSource(urlSource);
        super.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // As the dismiss listener, this runs on every close path (cancel, back or dismiss) and
        // destroys the player view.
        mAliyunVodPlayerView.onDestroy();
    }
}
