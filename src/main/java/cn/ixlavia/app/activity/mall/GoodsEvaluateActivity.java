/*
 * Shows a paged list of evaluations for one item, chosen by the string id passed in the launching
 * intent. startAction packs the id, and initView reads it back. initView then binds the recycler's
 * own adapter to EvaluateHolder rows and hands paging to a BPageController. The controller's
 * request callback fetches each page from MApi.getComment. The lifecycle overrides wrap each super
 * call with tracing calls.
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
import cn.ixlavia.app.holder.EvaluateHolder;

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

@YContentView(R.layout.activity_goods_evaluate)
public class GoodsEvaluateActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    private XRecyclerView mRecyclerView;
    private XRecyclerViewAdapter mAdaptr;
    private BPageController bPageController;
    private String id;

    /**
     * Starts this screen with the id stored under the key initView reads; when isFinish is true,
     * the calling activity is finished right after the launch is requested.
     */
    public static void startAction(Activity activity, boolean isFinish, String id) {
        Intent intent = new Intent(activity, GoodsEvaluateActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    protected void initView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mAdaptr = mRecyclerView.getAdapter();
        // The id must be a decimal integer string, because the page request parses it with
        // Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
        id = getIntent().getStringExtra("id");
        mAdaptr.bindHolder(new EvaluateHolder());
        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        mAdaptr.onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        bPageController = new BPageController(mRecyclerView);
        // The controller supplies the page number and the observer; this callback only builds the
        // request for that page, with a fixed size of 20 and the parsed id.
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                BaseApi.request(BaseApi.createApi(MApi.class).getComment(page, 20, Integer.parseInt(id)),observer);
            }
        });
        // Asks the controller for the first load only once the request callback is in place, which
        // is why this comes after setRequest.
        bPageController.refresh();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing begins before super.onCreate and the end marker follows it, so the traced span
        // covers the base class's creation work; the other lifecycle overrides use the same
        // before-and-after pattern.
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
        // Unlike the other overrides, stop reports to the application state monitor before
        // super.onStop and records no end marker.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
