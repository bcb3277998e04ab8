/*
 * Shows the current user's standing and a paged ranking list for one course chapter. initView
 * binds the row holder, installs a layout manager and spacing, and gives a BPageController a
 * request callback that loads pages of 20 by courseId, chapterId and the user's uid. initData
 * reads those ids from the intent and fills the header with the user's avatar and nickname. It
 * then requests the user's own ranking and triggers the first page load. setRanking turns the
 * returned position into either a medal background or a plain number.
 */
package cn.ixlavia.app.activity.video;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.entity.UserInfoEntity;
import cn.ixlavia.app.entity.video.VideoRankingEntity;
import cn.ixlavia.app.entity.video.VideoRankingHolder;
import cn.ixlavia.app.utils.SpacingItemDecoration;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.XDateUtil;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observer;

@YContentView(R.layout.activity_video_ranking)
public class VideoRankingActivity extends BaseActivity {
    private TextView mTvRanking, mTvName, mTvScore;
    private ImageView mIvHead;
    private XRecyclerView mRecyclerView;
    private XRecyclerViewAdapter mAdaptr;
    private BPageController bPageController;
    private int category;
    /**
     * Backgrounds for positions 1, 2 and 3, indexed by position minus one in setRanking.
     */
    int[] rankingRes = {R.mipmap.ic_phb_1, R.mipmap.ic_phb_2, R.mipmap.ic_phb_3};
    private String courseId;
    private String chapterId;
    private String id;

    private int type;

    @Override
    protected void initView() {
        mTvRanking = findViewById(R.id.tv_ranking);
        mIvHead = findViewById(R.id.iv_head);
        mTvName = findViewById(R.id.tv_name);
        mTvScore = findViewById(R.id.tv_score);
        mRecyclerView = findViewById(R.id.recyclerView);
        mAdaptr = mRecyclerView.getAdapter();
        mAdaptr.bindHolder(new VideoRankingHolder());
        // An IndexOutOfBoundsException thrown during a layout pass is printed and swallowed rather
        // than ending the app; that pass is simply cut short.
        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        mRecyclerView.getRecyclerView().addItemDecoration(new SpacingItemDecoration(0, XScreenUtil.dip2px(10), 0, 0, 1));
        mAdaptr.onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        // The controller calls onRequest with a page number and its own observer, so paging state
        // and result handling stay inside the controller.
        bPageController = new BPageController(mRecyclerView);
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int pageNo, Observer observable) {
                // courseId and chapterId are read each time a page is requested, so they must be
                // set before the first refresh; initData sets them before calling refresh.
                BaseApi.request(BaseApi.createApi(Api.class).getVideoRanking(courseId, chapterId, X.user().getUid(), pageNo, 20), observable);
            }
        });
    }

    @Override
    protected void initData() {
        courseId = getIntent().getStringExtra("courseId");
        chapterId = getIntent().getStringExtra("chapterId");
        // The stored user info is cast to UserInfoEntity, and the header avatar and name are
        // filled at once, before any response arrives.
        UserInfoEntity entity = (UserInfoEntity) X.user().getUserInfo();
        X.image().loadCircleImage(mIvHead, entity.getHeadPic(), R.mipmap.default_head);
        mTvName.setText(entity.getNickName());
        BaseApi.request(BaseApi.createApi(Api.class).getMyRanking(courseId, chapterId, entity.getId()), new ObserverPack<CommonEntity<VideoRankingEntity>>() {
            @Override
            public void onNext(CommonEntity<VideoRankingEntity> entity) {
                VideoRankingEntity data = entity.getData();
                // Only a non-null payload updates the score and rank; otherwise the header keeps
                // just the avatar and name.
                if (data != null) {
                    // The play duration is shown as a time description produced by XDateUtil.
                    mTvScore.setText(XDateUtil.getSecondTimeDesc(data.getPlayDuration()));
                    setRanking(data.getNum());
                }
            }
        });
        // Loads the first list page through the request callback set in initView.
        bPageController.refresh();
    }


    /**
     * Positions 1 to 3 clear the text and show the matching medal, so num 2 uses ic_phb_2. Any
     * other value, including 0 or a negative one, removes the background and shows the number as
     * text, so 15 shows "15".
     */
    private void setRanking(int num) {
        if (num > 0 && num < 4) {
            mTvRanking.setText("");
            mTvRanking.setBackgroundResource(rankingRes[num - 1]);
        } else {
            mTvRanking.setBackground(null);
            mTvRanking.setText(String.valueOf(num));
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // These lifecycle and key overrides only wrap the superclass calls with tracing-agent
        // calls.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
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
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    //TakInstrumentation(start)
    public NBSTraceUnit _nbs_trace;
//TakInstrumentation(end)
}
