/*
 * Shows the people the current user has invited as a paged list, a count of them, and a share
 * button. initView binds one holder and lets the page controller request 20 invite records per
 * page for the current user id, then loads the first page. initData makes its own request for page
 * 1 only to read the total count from the paged response and show it. The activity is its own
 * click listener and handles only the share icon, which opens a share dialog. startAction is the
 * entry point that other screens use to open it.
 */
package cn.ixlavia.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.dialog.ShareDialog;
import cn.ixlavia.app.entity.mall.InviteFriendsBean;
import cn.ixlavia.app.holder.IntegralFriendsHolder;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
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

@YContentView(R.layout.activity_invite_friends)
public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private XRecyclerView mRecyclerView;
    private XRecyclerViewAdapter mAdaptr;
    private BPageController bPageController;
    private TextView mScore;
    private ImageView mShare;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Opens this screen from the given activity; when finishActivity is true the caller is
     * finished after the start call, so back does not return to it.
     */
    public static void startAction(Activity activity, boolean finishActivity) {
        activity.startActivity(new Intent(activity, InviteFriendsActivity.class));
        if (finishActivity) {
            activity.finish();
        }
    }

    @Override
    protected void initView() {
        mShare = findViewById(R.id.iv_share);
        mScore = findViewById(R.id.tv_score);
        mRecyclerView = findViewById(R.id.recyclerView);
        mAdaptr = mRecyclerView.getAdapter();
        mAdaptr.bindHolder(new IntegralFriendsHolder());
        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        mAdaptr.onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        // The activity itself handles the share click through onClick below.
        mShare.setOnClickListener(this);
        bPageController = new BPageController(mRecyclerView);
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // Each page request sends the controller's page number, a page size of 20 and the
                // current user id.
                BaseApi.request(BaseApi.createApi(MApi.class).getMyInvitePage(page, 20, X.user().getUid()), observer);
            }
        });
        bPageController.refresh();
    }

    @Override
    protected void initData() {
        // This second request repeats page 1 only to read the total from the paged response, so
        // the count covers all invites, not just the 20 on this page; its items are not shown.
        BaseApi.request(BaseApi.createApi(MApi.class).getMyInvitePage(1, 20, X.user().getUid()), new ObserverPack<CommonEntity<PageEntity<InviteFriendsBean>>>() {
            @Override
            public void onNext(CommonEntity<PageEntity<InviteFriendsBean>> value) {
                // The total is converted with String.valueOf before setText, since an int passed
                // to setText would be read as a resource id.
                mScore.setText(String.valueOf(value.getData().getTotal()));
            }
        });
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the share icon is handled; a new dialog is built on every tap.
        if (v.getId() == R.id.iv_share) {
            new ShareDialog(mContext).show();
        }
        NBSActionInstrumentation.onClickEventExit();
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
