/*
 * A text button that toggles audio playback through the shared AudioUtils instance: a click either
 * stops playback or registers this view as the state listener and plays the path held in the
 * view's tag, and the player's state callbacks then set the label and selected state. playState
 * caches the last reported state so the next click knows which way to toggle.
 */
package cn.ixlavia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import cn.ixlavia.app.utils.AudioUtils;

import com.aliyun.player.IPlayer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class AudioView extends AppCompatTextView implements View.OnClickListener, IPlayer.OnStateChangedListener {
    /**
     * Last state received in onStateChanged; it starts at 0, so the first click always takes the
     * play branch.
     */
    private int playState;

    public AudioView(Context context) {
        super(context);
        init();
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // 3: playing
        if (playState == 3) {
            AudioUtils.getInstance().stop();
        } else {
            AudioUtils.getInstance().setOnStateChangedListener(this);
            AudioUtils.getInstance().play((String) getTag());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onStateChanged(int playState) {
        this.playState = playState;
        // 2: prepared, 3: playing, 5: stopped
        if (playState == 2 || playState == 3) {
            setText("暂停音频");
            setSelected(true);
        } else if (playState == 5) {
            setText("播放音频");
            setSelected(false);
        }
    }
}
