/*
 * Shows the user's collected items as a vertical, paged list. All setup happens in initView. The
 * XRecyclerView's own adapter gets a MyCollectHolder and a linear layout manager. A
 * BPageController is bound to the view with a request that asks for 10 items per page, and it is
 * refreshed at once, so loading starts as soon as the view is built. initData and initListener are
 * empty, and the lifecycle overrides only report to the tracing agent around their super calls.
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
import cn.ixlavia.app.holder.MyCollectHolder;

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

@YContentView(R.layout.activity_my_collect)
public class MyCollectActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private BPageController bPageController;
    private XRecyclerViewAdapter mAdaptr;
    private String type;
    private XRecyclerView mRecyclerView;
    /**
     * Opens the collection screen with no extras; when finishSelf is true the caller is also
     * finished.
     */
    public static void startAction(Activity activity, boolean finishSelf) {
        Intent intent = new Intent(activity, MyCollectActivity.class);
        activity.startActivity(intent);
        if (finishSelf) {
            activity.finish();
        }
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        // The adapter comes from the XRecyclerView rather than being created here, so binding the
        // holder sets how the list's rows are drawn.
        mAdaptr = mRecyclerView.getAdapter();
        mAdaptr.bindHolder(new MyCollectHolder());
        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is told about the inner RecyclerView only after its linear layout manager is
        // set.
        mAdaptr.onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        bPageController = new BPageController(mRecyclerView);
        // The controller supplies the page number and its own observer; passing the observer
        // straight through lets the controller handle each page's result.
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                BaseApi.request(BaseApi.createApi(MApi.class).getMycollect(page,10), observer);
            }
        });
        // Starts the first load; without this refresh the list would stay empty until the
        // controller is refreshed some other way.
        bPageController.refresh();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and is closed after it, bracketing the base class's
        // creation work.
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
        // The state monitor is told about start and stop before the super calls run.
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
