/*
 * Shows a paged list of set meals for the signed-in user in a vertical list. initView binds
 * SetMealHolder to the XRecyclerView's adapter and hands the list to a BPageController. The
 * controller gets a request callback that calls getMealQuestion with the page it asks for, a page
 * size of 20, the current user's uid and the fixed type. refresh() is called only after that
 * callback is set, so the first load has a request to run. The lifecycle overrides add nothing but
 * begin and end calls to the tracing agent around the superclass calls.
 */
package cn.ixlavia.app.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.holder.SetMealHolder;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observer;

/**
 * 套餐
 */
@YContentView(R.layout.activity_set_meal)
public class SetMealActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    /**
     * Sent as the last argument of every getMealQuestion request; nothing in this class changes it
     * from 2.
     */
    private int type = 2;
    private XRecyclerViewAdapter mAdaptr;
    private XRecyclerView mRecyclerView;
    private BPageController bPageController;//分页控制器

    /**
     * Opens the screen with a plain startActivity; when finish is true the caller is closed, so
     * Back will not return to it.
     */
    public static void startAction(Activity activity, boolean finish) {
        Intent intent = new Intent(activity, SetMealActivity.class);
        activity.startActivity(intent);
        if (finish) activity.finish();
    }

    @Override
    protected void initView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);

        // The adapter comes from the XRecyclerView itself, so binding the holder here changes how
        // that view renders its rows.
        mAdaptr = mRecyclerView.getAdapter();
        mAdaptr.bindHolder(new SetMealHolder());

        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));//也可以是 GridLayoutManager  StaggeredGridLayoutManager
        mAdaptr.onAttachedToRecyclerView(mRecyclerView.getRecyclerView());


        // The controller owns paging for mRecyclerView and chooses the page number passed to
        // onRequest.
        bPageController = new BPageController(mRecyclerView);
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer request) {
                // The Observer is supplied by the controller, so the response goes back to it
                // rather than being handled in this class.
                BaseApi.request(BaseApi.createApi(MApi.class).getMealQuestion(page,20,
                        X.user().getUid(),type), request);
            }
        });
        bPageController.refresh();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the agent's measurement includes the base
        // class's creation work.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle hook brackets the super call with agent begin and end calls, keeping the
        // timing around the framework's own work.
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
