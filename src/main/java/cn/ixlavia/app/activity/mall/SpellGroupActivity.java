/*
 * Shows a paged list of group-buying offers in a vertical list. initView binds SpellGroupHolder to
 * the XRecyclerView's adapter and hands the list to a BPageController. The controller gets a
 * request callback that calls getSeckill with the page it asks for, 10 items per page and the
 * fixed argument "2". refresh() is called after the callback is set, so the first load has a
 * request to run. The lifecycle overrides only wrap the superclass calls with begin and end calls
 * to the tracing agent.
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
import cn.ixlavia.app.holder.SpellGroupHolder;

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
 * 拼团
 */
@YContentView(R.layout.activity_spell_groupl)
public class SpellGroupActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private String type;
    private XRecyclerViewAdapter mAdaptr;
    private XRecyclerView mRecyclerView;
    private BPageController bPageController;//分页控制器


    /**
     * Opens the screen with a plain startActivity; when finish is true the caller is closed, so
     * Back will not return to it.
     */
    public static void startAction(Activity activity, boolean finish) {
        Intent intent = new Intent(activity, SpellGroupActivity.class);
        activity.startActivity(intent);
        if (finish) activity.finish();
    }

    @Override
    protected void initView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);

        // The adapter belongs to the XRecyclerView, so binding the holder here sets how its rows
        // are drawn.
        mAdaptr = mRecyclerView.getAdapter();
        mAdaptr.bindHolder(new SpellGroupHolder());

        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));//也可以是 GridLayoutManager  StaggeredGridLayoutManager
        mAdaptr.onAttachedToRecyclerView(mRecyclerView.getRecyclerView());


        // The controller owns paging for mRecyclerView and chooses the page number passed to
        // onRequest.
        bPageController = new BPageController(mRecyclerView);
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer request) {
                // Each page asks for 10 items; the Observer comes from the controller, which
                // receives the response.
                BaseApi.request(BaseApi.createApi(MApi.class).getSeckill(page, 10, "2"), request);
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
        // Each hook brackets the super call with agent begin and end calls, so the framework's own
        // lifecycle work is timed.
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
        // Start and stop are reported to the agent's state monitor before the super calls, keeping
        // its foreground and background tracking current.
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
