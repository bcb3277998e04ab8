/*
 * Offers to unlock a full exam paper after its trial portion, either by sharing or by buying.
 * initData reads the paper id and the share flag from the Intent, shows the matching pair of
 * buttons, and takes the chapter from EventBus's sticky ChapterEntity, which the buy path needs.
 * Buying either signs up for free when the price is zero or opens a PayExamDialog. Sharing opens a
 * ShareDialog whose completion calls onComplete to request the unlock. The activity is registered
 * on EventBus from onCreate to onDestroy, so onEvent receives payment results while the screen
 * exists.
 */
package cn.ixlavia.app.activity.beikao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.constants.EventKey;
import cn.ixlavia.app.dialog.PayExamDialog;
import cn.ixlavia.app.dialog.ShareDialog;
import cn.ixlavia.app.entity.ChapterEntity;
import cn.ixlavia.app.event.ExamEvent;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.msdy.mob.utils.PayEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_trial_result)
public class TrialResultActivity extends BaseActivity implements View.OnClickListener,
        ShareDialog.OnCompleteListener {
    public NBSTraceUnit _nbs_trace;

    private TextView mTvHint;
    private TextView mBtnShare;
    private TextView mBtnBuy;
    private TextView mBtnBuy1;
    private TextView mBtnNoBuy;

    private String id;
    private int examType;
    private boolean isShare;
    /**
     * Comes from the sticky event, so it is null if no ChapterEntity was posted earlier. The buy
     * buttons dereference it without a check.
     */
    private ChapterEntity itemData;

    @Override
    protected void initView() {
        mTvHint = findViewById(R.id.tv_hint);
        mBtnShare = findViewById(R.id.btn_share);
        mBtnBuy = findViewById(R.id.btn_buy);
        mBtnBuy1 = findViewById(R.id.btn_buy1);
        mBtnNoBuy = findViewById(R.id.btn_no_buy);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        examType = intent.getIntExtra("examType", 0);
        isShare = intent.getBooleanExtra("isShare", false); // 是否是分享型解锁

        // A share-type unlock shows the share and buy buttons. Otherwise only the second buy
        // button and a close button are shown.
        if (isShare) {
            mTvHint.setText("分享或购买后继续做完整试题");
            mBtnShare.setVisibility(View.VISIBLE);
            mBtnBuy.setVisibility(View.VISIBLE);
            mBtnBuy1.setVisibility(View.GONE);
            mBtnNoBuy.setVisibility(View.GONE);
        } else {
            mTvHint.setText("购买后可做完整试题");
            mBtnShare.setVisibility(View.GONE);
            mBtnBuy.setVisibility(View.GONE);
            mBtnBuy1.setVisibility(View.VISIBLE);
            mBtnNoBuy.setVisibility(View.VISIBLE);
        }

        itemData = EventBus.getDefault().getStickyEvent(ChapterEntity.class);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_buy:
            case R.id.btn_buy1:
                // The price is compared exactly with 0f, and only a price of exactly zero takes
                // the free sign-up path.
                if (itemData.getPrice() == 0f) {
                    // 免费报名
                    freeSignUp();
                } else {
                    // Reposts the chapter so that it stays available as the sticky ChapterEntity
                    // for later getStickyEvent readers.
                    EventBus.getDefault().postSticky(itemData);
                    boolean isIntegral = false;
                    // A null or empty flag means not integral. Any value other than "0", for
                    // example "1", makes isIntegral true, so the dialog gets 1.
                    if (!TextUtils.isEmpty(itemData.getIsIntegralPay())) {
                        isIntegral = !itemData.getIsIntegralPay().equals("0");
                    }
                    // Passes the price, course id, the constant 2, the chapter id and the integral
                    // flag as 1 or 0.
                    new PayExamDialog(mContext, itemData.getPrice(), itemData.getCourseId(),
                            2, itemData.getId(), isIntegral ? 1 : 0).show();
                }
                break;
            case R.id.btn_no_buy:
                finish();
                break;
            case R.id.btn_share:
                // 分享
                new ShareDialog(mContext).setOnCompleteListener(this::onComplete).show();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Calls payExam with a price of 0 and the current user's uid, showing a loading dialog during
     * the request. On success it only marks the local itemData's unlockStatus as "0", without
     * closing the screen or posting an event.
     */
    private void freeSignUp() {
        // 免费报名
        BaseApi.request(BaseApi.createApi(Api.class).payExam(itemData.getCourseId(),
                itemData.getId(), 0, 2, 2, X.user().getUid()), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {

                itemData.setUnlockStatus("0");
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showError("报名失败");
            }
        }, CustomDialogUtil.showLoadDialog(mContext));
    }

    /**
     * Uses the id from the Intent, so a missing extra is sent as the text "null". Success posts
     * KEY_SHARE_UNLOCK_SUCCESSFUL with that id and closes the screen. Failure only shows a toast
     * and leaves the screen open.
     */
    @Override
    public void onComplete() {
        // 分享成功
        BaseApi.request(BaseApi.createApi(Api.class).shareUnlockByType(String.valueOf(id), X.user().getUid()),
                new ObserverPack<CommonEntity>() {

            @Override
            public void onNext(CommonEntity entity) {
                XToastUtil.showSuccess("成功解锁");
                EventBus.getDefault().post(new ExamEvent(EventKey.KEY_SHARE_UNLOCK_SUCCESSFUL, id));
                finish();
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showError("分享解锁失败");
            }
        });
    }

    /**
     * Delivered on the main thread. Only PAY_SUCCESS gives feedback, and it shows a toast without
     * closing the screen. Every other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final PayEntity payEntity) {
        switch (payEntity.getStatus()) {
            case PAY_SUCCESS:
                XToastUtil.showSuccess("解锁成功");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Registration happens after super.onCreate and is paired with the unregister in
        // onDestroy, so no events arrive after the activity is destroyed.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * These lifecycle overrides only report each step to tracing around the superclass call and
     * add no behaviour of their own.
     */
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
