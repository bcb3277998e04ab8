/*
 * Shows the details of a video course: title, learner count, like count, price and an HTML
 * introduction in a WebView. The entity comes from the VideoCourseUtil singleton, and showData
 * reads it again on initData and on each load-complete VideoEvent. The like count changes on
 * KEY_COURSE_GIVE events, and the stored learner count goes up by one on PAY_SUCCESS. Bus
 * registration runs from onCreate to onDestroy.
 */
package cn.ixlavia.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.constants.EventKey;
import cn.ixlavia.app.entity.video.VideoDetailsEntity;
import cn.ixlavia.app.event.VideoEvent;
import cn.ixlavia.app.utils.VideoCourseUtil;

import com.elvatra.mvpframework.utils.WebUtils;
import com.elvatra.mvpframework.utils.YContentView;
import com.msdy.mob.utils.PayEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.fragment_video_details)
public class VideoDetailsFragment extends BaseFragment {
    private TextView mTvTitle;
    private TextView mTvNumLearning;
    private TextView mTvGiveNum;
    private WebView mWebviewDescribe;
    private TextView mTvPrice;

    /**
     * Stays null until showData finds an entity; both event handlers check it before using it.
     */
    private VideoDetailsEntity data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvNumLearning = (TextView) findViewById(R.id.tv_num_learning);
        mTvGiveNum = (TextView) findViewById(R.id.tv_giveNum);
        mWebviewDescribe = (WebView) findViewById(R.id.webview_describe);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        showData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoEvent event) {
        switch (event.getCode()){
            case EventKey.KEY_COURSE_DETAIL_LODA_COMPLETE:
                showData();
                break;
            case EventKey.KEY_COURSE_GIVE://视频点赞成功
                if(data != null){
                    // The event data must be a Boolean: true adds one like and false removes one,
                    // so 10 likes with false become 9.
                    boolean isGive = (boolean) event.getData();
                    int giveNum = data.getGiveNum();
                    giveNum += isGive?1:-1;
                    data.setGiveNum(giveNum);
                    mTvGiveNum.setText(getString(R.string.donethumbup, data.getGiveNum()));
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity entity) {
        switch (entity.getStatus()){
            case PAY_SUCCESS:
                if(data == null){
                    break;
                }
                // Only the stored count changes here; mTvNumLearning shows the new value the next
                // time showData runs.
                int learningNum = data.getLearningNum();
                learningNum ++;
                data.setLearningNum(learningNum);
                break;
        }
    }

    private void showData() {
        // If the singleton still has no entity, the views keep whatever they showed before.
        data = VideoCourseUtil.getInstance().getVideoDetailsEntity();
        if(data == null){
            return;
        }
        mTvTitle.setText(data.getName());
        mTvNumLearning.setText(getString(R.string.dpeoplearelearning, data.getLearningNum()));
        mTvGiveNum.setText(getString(R.string.donethumbup, data.getGiveNum()));
        // The real price is shown after a currency sign, so 99 becomes "¥99".
        mTvPrice.setText(String.format("¥%s", data.getRealPrice()));
        // The introduce text is passed to WebUtils together with the WebView that displays it.
        WebUtils.seWebSettingst(mWebviewDescribe, data.getIntroduce());
    }
}
