/*
 * Shows a paged list of one course's chapters and reacts to exam, share-unlock and payment events
 * by opening or refreshing chapters in that list. initView binds two row holders and a
 * BPageController that asks Api.getChapterPage for 20 items per page, and initData supplies
 * courseID before the first refresh. The chapter currently open is shared through EventBus as a
 * sticky ChapterEntity: it is posted when a chapter is opened, read when moving to the next
 * chapter or after a payment, and removed in onDestroy. The activity is registered on EventBus
 * from onCreate until onDestroy.
 */
package cn.ixlavia.app.activity.beikao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.constants.EventKey;
import cn.ixlavia.app.entity.ChapterEntity;
import cn.ixlavia.app.event.ExamEvent;
import cn.ixlavia.app.holder.ChapterPracticeNotHolder;
import cn.ixlavia.app.holder.ChapterPracticeRankingHolder;
import cn.ixlavia.app.utils.SpacingItemDecoration;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.msdy.mob.utils.PayEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_recyclerview)
public class ChapterListActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Its adapter's data list is the single source that every event handler indexes into;
     * positions there match adapter positions.
     */
    private XRecyclerView mRecyclerView;
    private XRecyclerViewAdapter mAdaptr;
    private BPageController bPageController;
    private String courseID;
    /**
     * Kept as a field because the share-unlock handler asks this holder which row was selected.
     */
    private ChapterPracticeNotHolder chapterPracticeNotHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mAdaptr = mRecyclerView.getAdapter();
        // Two holders are bound, so rows can come from either; the handlers below cast every row
        // to ChapterEntity.
        mAdaptr.bindHolder(new ChapterPracticeRankingHolder());
        chapterPracticeNotHolder = new ChapterPracticeNotHolder();
        mAdaptr.bindHolder(chapterPracticeNotHolder);
        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.getRecyclerView().addItemDecoration(new SpacingItemDecoration(
                XScreenUtil.dip2px(mContext, 16),
                XScreenUtil.dip2px(mContext, 10),
                XScreenUtil.dip2px(mContext, 16),
                XScreenUtil.dip2px(mContext, 16),
                LinearLayoutManager.VERTICAL));
        mAdaptr.onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        bPageController = new BPageController(mRecyclerView);
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // courseID is read each time a page is requested, not when the callback is built,
                // so the value set later in initData is the one sent.
                BaseApi.request(BaseApi.createApi(Api.class).getChapterPage(courseID, X.user().getUid(), page, 20), observer);
            }
        });
    }

    @Override
    protected void initData() {
        // bPageController is created in initView, so initView must already have run before this
        // refresh.
        courseID = getIntent().getStringExtra("courseId");
        setTitle(getIntent().getStringExtra("title"));
        bPageController.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExamEvent event) {
        switch (event.getCode()) {
            // Moves to the chapter after the sticky one. If the sticky chapter is not in the list,
            // indexOf gives -1, idx becomes 0 and the first chapter is chosen.
            case EventKey.KEY_EXAM_NEXT:
                // open the chapter following the current sticky one
                ChapterEntity entity = EventBus.getDefault().getStickyEvent(ChapterEntity.class);
                int idx = mAdaptr.getData().indexOf(entity) + 1;
                // With 5 rows and the sticky chapter at index 4, idx is 5, equal to the size, so
                // an error toast is shown and nothing opens.
                if (idx == mAdaptr.getData().size()) {
                    XToastUtil.showError("已是最后一节");
                    return;
                }
                entity = (ChapterEntity) mAdaptr.getData().get(idx);
                // Only item view type 0 is opened. The new chapter is posted as sticky first, so
                // the next KEY_EXAM_NEXT starts from it.
                if (entity.getItemViewType() == 0) {
                    EventBus.getDefault().postSticky(entity);
                    startActivity(new Intent(mContext, CourseTestActvity.class)
                            .putExtra("examType", 1)
                            .putExtra("tryNum", entity.getTryNum())
                            .putExtra("exam_unlock", entity.getItemViewType() == 0)
                            .putExtra("title", entity.getName())
                            .putExtra("isShare", entity.getIsShare() == 1)
                            .putExtra("chapterId", entity.getId()));
                } else
                    XToastUtil.showError(String.format("%s未解锁", entity.getName()));
                break;

            // Uses the row position stored by chapterPracticeNotHolder. The size check skips the
            // update when the list has shrunk below that position.
            case EventKey.KEY_SHARE_UNLOCK_SUCCESSFUL:
                int selectPostion = chapterPracticeNotHolder.getSelectPostion();
                if (mAdaptr.getData().size() > selectPostion) {
                    ((ChapterEntity) mAdaptr.getData().get(selectPostion)).setUnlockStatus("0");
                    mAdaptr.notifyItemChanged(selectPostion);
                }
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity event) {
        switch (event.getStatus()) {
            case PAY_SUCCESS:
                LogUtil.d("支付成功...");
                // The sticky chapter is the one being paid for. Marking it "0" and then refreshing
                // its row shows it as unlocked.
                ChapterEntity entity = EventBus.getDefault().getStickyEvent(ChapterEntity.class);
                if (entity != null) {
                    entity.setUnlockStatus("0");
                    // indexOf finds the row only if the sticky chapter is in the list. Otherwise
                    // the loop matches by id, so a reloaded list with new objects still gets its
                    // matching row updated.
                    int index = mAdaptr.getData().indexOf(entity);
                    if (index != -1) {
                        mAdaptr.notifyItemChanged(index);
                    } else {
                        for (int i = 0; i < mAdaptr.getData().size(); i++) {
                            ChapterEntity entity1 = (ChapterEntity) mAdaptr.getData().get(i);
                            if (TextUtils.equals(entity1.getId(), entity.getId())) {
                                entity1.setUnlockStatus("0");
                                mAdaptr.notifyItemChanged(i);
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the shared chapter so a later getStickyEvent(ChapterEntity.class) does not return
        // this screen's last chapter.
        EventBus.getDefault().removeStickyEvent(ChapterEntity.class);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle and key override below wraps the super call with tracing calls and
        // changes no behaviour of its own.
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

}
