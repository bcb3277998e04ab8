/*
 * Lets the user pick or type a host and then restarts the app. XUriUtil.getHostList fills a
 * recycler view whose rows come from HostAdapter. Tapping a row posts a HostEvent, which this
 * activity receives on the main thread and copies into the edit field; it is registered on
 * EventBus from onCreate until onDestroy. Pressing commit saves the field text through
 * XUriUtil.saveHost and shows a toast. It then schedules the launcher activity to open one second
 * later through AlarmManager and ends the process. Lifecycle overrides wrap the base calls with
 * tracing hooks.
 */
package com.elvatra.mvpframework.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvatra.mvpframework.R;
import com.elvatra.mvpframework.activity.base.XBaseActivity;
import com.elvatra.mvpframework.model.HostEvent;
import com.elvatra.mvpframework.presenter.XBasePresenter;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.elvatra.mvpframework.view.ClearEditText;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetHostActivity extends XBaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private ClearEditText mEtHost;
    private Button mBtnCommit;
    private XRecyclerViewAdapter mAdaptr;
    private XRecyclerView xRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Without this registration onEvent never receives the HostEvent posted by row clicks. It
        // is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected int getLayout() {
        return R.layout.sethost_activity;
    }

    @Override
    protected void initView() {
        mEtHost = (ClearEditText) findViewById(R.id.et_host);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);

        xRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mAdaptr = xRecyclerView.getAdapter();
        // Binds HostAdapter rows, whose click posts the HostEvent handled below.
        mAdaptr.bindHolder(new HostAdapter());
        // A RecyclerView lays out no rows until it has a layout manager; this one gives a vertical
        // list.
        xRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        mAdaptr.onAttachedToRecyclerView(xRecyclerView.getRecyclerView());
    }

    @Override
    protected void initListener() {
        mBtnCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Loads the saved host strings into the adapter, one row per string.
        mAdaptr.setData(0, XUriUtil.getHostList());
    }

    /**
     * MAIN delivery means setText always runs on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HostEvent event) {
        mEtHost.setText(event.getHost());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding a reference to the destroyed activity and from
        // delivering events to its views.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Saves the raw field text, including an empty string if the field was cleared.
        XUriUtil.saveHost(mEtHost.getText().toString());
        XToastUtil.showSuccess("设置host 为" + mEtHost.getText().toString());
        // The launcher intent for this app's own package is what reopens the app after the process
        // ends.
        Intent intent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        // FLAG_ONE_SHOT lets the pending intent be used only once, so the alarm can trigger a
        // single relaunch.
        PendingIntent restartIntent = PendingIntent.getActivity(
                getApplicationContext(), 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        //退出程序
        AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time. For example, at currentTimeMillis 1000000 the relaunch fires
        // at 1001000, one second from now.
        mgr.set(AlarmManager.RTC,
                System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        // Ends the whole process immediately, so the next start begins fresh from the launcher
        // activity.
        System.exit(0);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected XBasePresenter createPresenter() {
        // This screen uses no presenter, so the base class receives null.
        return null;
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
