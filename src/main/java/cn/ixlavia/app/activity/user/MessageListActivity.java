/*
 * Shows the user's messages as a paged list and deletes a message when a MessageEntity is posted
 * on the default EventBus. initView binds the list holder and builds a BPageController, which asks
 * the message list API for pages of 20. A delete request that succeeds reloads the list from the
 * start through the same controller. The activity is registered on the bus from onCreate until
 * onDestroy. Finishing it always returns RESULT_OK to the caller.
 */
package cn.ixlavia.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixlavia.app.R;
import cn.ixlavia.app.WApi;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.entity.MessageEntity;
import cn.ixlavia.app.holder.MessageListHolder;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.Toolbar;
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

@YContentView(R.layout.activity_recyclerview)
public class MessageListActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    private Toolbar mToolbar;
    private XRecyclerView mRecyclerView;
    private XRecyclerViewAdapter mAdaptr;
    /**
     * Owns paging. Both initView and delMsg reload the list through this controller.
     */
    private BPageController bPageController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy. This keeps the bus from
        // holding the activity after it is destroyed.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Runs on the main thread, so the list refresh started by delMsg touches views from the UI
     * thread. Any MessageEntity posted on the default bus triggers a delete while this screen is
     * alive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(MessageEntity event) {
        delMsg(event);
    }

    @Override
    protected void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);

        //适配器
        mAdaptr = mRecyclerView.getAdapter();
        // Each row is drawn by MessageListHolder, and this holder must be bound before the first
        // page arrives.
        mAdaptr.bindHolder(new MessageListHolder());

        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        // Called by hand after the layout manager is set, so the adapter is linked to the inner
        // RecyclerView.
        mAdaptr.onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        bPageController =new BPageController(mRecyclerView);

        bPageController.setType(0);
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int pageNumber, Observer observer) {
                // The controller supplies the page number and observer, so this only builds the
                // call. The page size is fixed at 20 per request.
                BaseApi.request(BaseApi.createApi(WApi.class).appUserMessageList(pageNumber, 20), observer);
            }
        });
        // Loads the first page as soon as the views are set up.
        bPageController.refresh();
    }

    private void delMsg(MessageEntity event) {
        // Deletes by getId() of the posted entity.
        BaseApi.request(BaseApi.createApi(WApi.class).deleteMessage(event.getId()), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                // Reloads from the first page rather than removing one row, so the list matches
                // the server after the delete. The toast shows the server's message.
                bPageController.refresh();
                XToastUtil.showToast(entity.getMessage());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The error toast is shown after the base observer has handled the error.
                XToastUtil.showError(e.getMessage());
            }
        });
    }

    @Override
    public void finish() {
        // Sets RESULT_OK with a "user" extra on every finish, including Back. The caller therefore
        // always gets an OK result when this screen closes.
        Intent intent = new Intent();
        intent.putExtra("user", "");
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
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
