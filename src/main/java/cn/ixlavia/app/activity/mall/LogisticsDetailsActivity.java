/*
 * Shows the tracking history of one shipment. startAction passes sendCode, sendName and sendNo as
 * extras. initView displays the name and number and binds a TraceAdapter over dataList. initData
 * requests the trace from MApi.getLogistics with sendCode and sendNo. The response either reveals
 * an empty-state label or appends one row per trace entry to dataList, then notifies the adapter.
 * Lifecycle overrides wrap their super calls with tracing calls.
 */
package cn.ixlavia.app.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.adapter.TraceAdapter;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.entity.mall.LogisticsBean;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@YContentView(R.layout.activity_logistics_details)
public class LogisticsDetailsActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    private RecyclerView mRecyclerView;
    private TextView mName, mNumber,mNull;
    /**
     * Row store handed to TraceAdapter in initView; initData only appends to it and never clears
     * it, so each successful response adds to any rows already present.
     */
    private List<LogisticsBean.DataBean> dataList = new ArrayList<>();
    private TraceAdapter mAdapter;
    private String sendCode,sendName,sendNo;
    private String type;

    public static void startAction(Activity activity,boolean isFinish, String sendCode,String sendName,String sendNo) {
        Intent intent = new Intent(activity, LogisticsDetailsActivity.class);
        intent.putExtra("sendCode", sendCode);
        intent.putExtra("sendName", sendName);
        intent.putExtra("sendNo", sendNo);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mName = (TextView) findViewById(R.id.tv_name);
        mNumber = (TextView) findViewById(R.id.tv_number);
        mNull = (TextView) findViewById(R.id.tv_null);
        sendCode = getIntent().getStringExtra("sendCode");
        sendName = getIntent().getStringExtra("sendName");
        sendNo = getIntent().getStringExtra("sendNo");
        // Only the name and number extras are shown directly; sendCode and sendNo are kept for the
        // request in initData.
        mName.setText(sendName);
        mNumber.setText(sendNo);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The adapter is built over dataList while the list is still empty; rows arrive later from
        // initData, followed by notifyDataSetChanged.
        mAdapter = new TraceAdapter(LogisticsDetailsActivity.this, dataList);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        ;
    }

    @Override
    protected void initData() {
        BaseApi.request(BaseApi.createApi(MApi.class).getLogistics(sendCode,sendNo), new ObserverPack<CommonEntity<LogisticsBean>>() {
            @Override
            public void onNext(CommonEntity<LogisticsBean> entity) {
                // indexOf returns the position of the marker text, or -1 when it is absent, and a
                // missing data object or message also yields -1. For example, a message with the
                // marker at position 0 gives 0 and takes the empty-state branch, while a null
                // message falls through to row copying.
                int count = (entity.getData() != null && entity.getData().getMessage() != null)
                        ? entity.getData().getMessage().indexOf("查询无结果") : -1;
                if (count != -1){
                    // The early return leaves dataList and the adapter untouched, so only the
                    // empty-state label changes.
                    mNull.setVisibility(View.VISIBLE);
                    return;
                }
                if (entity.getData() != null){
                    if (entity.getData() != null){
                        // Each trace entry is copied into a new DataBean holding only its time and
                        // context, appended in response order.
                        for (int i = 0; i < entity.getData().getData().size(); i++) {
                            String tilme = entity.getData().getData().get(i).getTime();
                            String context = entity.getData().getData().get(i).getContext();
                            dataList.add(new LogisticsBean.DataBean(tilme,context));
                        }
                    }

                }
                // Runs even when the data object was null and nothing was appended, so the adapter
                // is refreshed after every response that did not take the empty-state branch.
                mAdapter.notifyDataSetChanged();
            }
            @Override
            public void onError(Throwable e) {
                // Failures only show the error message; the list and the empty-state label keep
                // their previous state.
                XToastUtil.showError(e.getMessage());

            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Same tracing pattern as the other lifecycle overrides: tracing starts before
        // super.onCreate and the end marker follows it.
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
}
