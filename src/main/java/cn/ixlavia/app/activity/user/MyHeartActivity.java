/*
 * Shows the current user's own experience posts as a paged list of 20 per page, with text, video
 * and image rows. A post is deleted when an ExperienceEntity is posted on the default EventBus.
 * initView binds the three row holders and sets up a BPageController that requests pages filtered
 * by the logged-in uid. After a delete the list is reloaded only if the server replies with code
 * 200. The activity registers on the bus in onCreate.
 */
package cn.ixlavia.app.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixlavia.app.R;
import cn.ixlavia.app.WApi;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.entity.ExperienceEntity;
import cn.ixlavia.app.holder.MyTipsImageHolder;
import cn.ixlavia.app.holder.MyTipsTextHolder;
import cn.ixlavia.app.holder.MyTipsVideoHolder;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_my_heart)
public class MyHeartActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    private XRecyclerView mRecyclerView;
    private XRecyclerViewAdapter mAdaptr;
    /**
     * Shared by initView, which sets it up and loads the first page, and by del, which reloads
     * after a delete.
     */
    private BPageController bPageController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, so the subscriber is live once the activity is created.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Delivered on the main thread, so the refresh started inside del runs on the UI thread. Any
     * ExperienceEntity posted on the bus while this activity is registered starts a delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExperienceEntity event) {
        del(event);
    }

    @Override
    protected void initView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);

        //适配器
        mAdaptr = mRecyclerView.getAdapter();
        // The three holders are bound to one adapter, which chooses among them for each row.
        mAdaptr.bindHolder(new MyTipsTextHolder());
        mAdaptr.bindHolder(new MyTipsVideoHolder());
        mAdaptr.bindHolder(new MyTipsImageHolder());

        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        // Linked by hand after the layout manager is set.
        mAdaptr.onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        bPageController = new BPageController(mRecyclerView);
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int pageNumber, Observer observer) {
                // Each page is filtered by the uid from X.user() at the time of the request, so
                // the list shows only the logged-in user's posts.
                BaseApi.request(BaseApi.createApi(WApi.class).getExperience1(pageNumber, 20, X.user().getUid()), observer);
            }
        });
        // Loads the first page right after setup.
        bPageController.refresh();
    }

    private void del(final ExperienceEntity event) {
        BaseApi.request(BaseApi.createApi(WApi.class).delExperience(event.getId()), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                super.onNext(entity);
                // Only code 200 reloads the list. With any other code the list stays as it is, and
                // only the base observer's handling runs.
                if (entity.getCode() == 200) {
                    bPageController.refresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The error toast is shown after the base observer has handled the error, and the
                // list is left unchanged.
                XToastUtil.showError(e.getMessage());
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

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
}
