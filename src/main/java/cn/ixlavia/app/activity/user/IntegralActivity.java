/*
 * Shows the user's integral record in a paged list with a header holding their current integral,
 * and opens a rules dialog on demand. onCreate tints the back arrow white and enables it in the
 * action bar. initView binds a header holder and a record holder, sets the page controller to
 * request 20 records per page, and loads the first page. initData separately fetches the user
 * profile, stores it on the shared user object, and passes the integral value to the adapter for
 * the header.
 */
package cn.ixlavia.app.activity.user;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixlavia.app.R;
import cn.ixlavia.app.WApi;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.dialog.IntegralRulesDialog;
import cn.ixlavia.app.entity.UserInfoEntity;
import cn.ixlavia.app.holder.IntegralHolder;
import cn.ixlavia.app.holder.IntegralTopHolder;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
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

@YContentView(R.layout.activity_integral)
public class IntegralActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Tapping this label opens the integral rules dialog.
     */
    private TextView tvCards;
    private XRecyclerView mRecyclerView;
    private XRecyclerViewAdapter mAdaptr;
    private BPageController bPageController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The back icon is tinted white with SRC_ATOP, which keeps its shape and replaces its
        // color, then used as the up indicator.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        tvCards = (TextView) findViewById(R.id.tv_cards);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mAdaptr = mRecyclerView.getAdapter();
        // The top holder is bound before the record holder; initData later fills the header
        // through the adapter.
        mAdaptr.bindHolder(new IntegralTopHolder());
        mAdaptr.bindHolder(new IntegralHolder());
        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        mAdaptr.onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        bPageController = new BPageController(mRecyclerView);
        // Type 1 is set before the request and first refresh so the controller already uses it for
        // the first load.
        bPageController.setType(1);
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // Unlike the other lists here no user id is passed; each call asks for 20 records
                // of the page the controller supplies.
                BaseApi.request(BaseApi.createApi(WApi.class).getUserIntegralRecord(page, 20), observer);
            }
        });
        bPageController.refresh();
        tvCards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                IntegralRulesDialog.show(mContext);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void initData() {
        BaseApi.request(BaseApi.createApi(WApi.class).getUserInformation(), new ObserverPack<CommonEntity<UserInfoEntity>>() {
            @Override
            public void onNext(CommonEntity<UserInfoEntity> value) {
                // The profile is stored on the shared user object before the null check, so a null
                // result also replaces the stored info.
                UserInfoEntity userInfoEntity = value.getData();
                X.user().setUserInfo(userInfoEntity);
                if (userInfoEntity != null) {
                    // The integral is turned into text by string concatenation, so 150 becomes
                    // "150", and handed to the adapter with 0; nothing is set when the profile is
                    // null.
                    mAdaptr.setData(0, userInfoEntity.getIntegral() + "");
                }
            }
        });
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
