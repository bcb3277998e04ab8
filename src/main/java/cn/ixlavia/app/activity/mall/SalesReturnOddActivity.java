/*
 * Lets the user send return shipping details for an order: a tracking number typed into mNumber
 * and a courier picked from a wheel in a bottom popup. initData loads the courier list into
 * datasBeanList. Tapping rl_cause opens the popup, and its getChildView callback fills a
 * PickerScrollView from that list; confirming stores the picked name in mRmark and its code in
 * code. Tapping btn_ok checks that both values are non-empty and sends them with orderno in one
 * request. On success it posts a "holder-refresh" AddressEvent and closes the screen; the
 * lifecycle overrides only wrap the base calls in NBS tracing hooks.
 */
package cn.ixlavia.app.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.dialog.CommonPopWindow;
import cn.ixlavia.app.dialog.DialogOssUpload;
import cn.ixlavia.app.entity.mall.RefundBean;
import cn.ixlavia.app.event.AddressEvent;
import cn.ixlavia.app.holder.RefundHolder;
import cn.ixlavia.app.widget.PickerScrollView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 退货提交物流信息
 */
@YContentView(R.layout.activity_sales_return_odd)
public class SalesReturnOddActivity extends BaseActivity implements CommonPopWindow.ViewClickListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * Shows the picked courier name; btn_ok reads its text both to check that a courier was chosen
     * and as the name sent to the server.
     */
    private TextView mRmark;
    private RecyclerView mRecyclerView;
    DialogOssUpload dialogOssUpload;
    private XRecyclerViewAdapter mAdapter;
    //物流公司编码
    private String code;
    /**
     * Input for the return tracking number; it is trimmed before it is checked and sent.
     */
    private EditText mNumber;
    /**
     * Copy of the picked courier name, set together with code in the popup's confirm handler.
     */
    private String rmark;
    /**
     * Order number read from the "orderNo" extra and passed unchanged to the submit request.
     */
    private String orderno;
    /**
     * Filled by initData and handed to the picker each time the popup opens; it holds no entries
     * until the courier request succeeds.
     */
    private List<RefundBean> datasBeanList = new ArrayList<>();

    /**
     * Puts the order number under the "orderNo" key that initView reads back; with isFinish true
     * the calling activity is closed right after the start request.
     */
    public static void startAction(Activity activity, boolean isFinish, String orderno) {
        Intent intent = new Intent(activity, SalesReturnOddActivity.class);
        intent.putExtra("orderNo", orderno);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    protected void initView() {
        // Views are looked up by id here; only the two click targets go through the binding class.
        mRmark = findViewById(R.id.tv_remak);
        mRecyclerView = findViewById(R.id.recyclerView);
        mNumber = findViewById(R.id.tv_number);
        orderno = getIntent().getStringExtra("orderNo");


        mAdapter = new XRecyclerViewAdapter();
        mAdapter.bindHolder(new RefundHolder());
        mAdapter.setShowDefault(false);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

    }

    @Override
    protected void initListener() {
    }

    /**
     * rl_cause opens the courier wheel and btn_ok validates and submits. The number is checked
     * before the courier, so with both empty only the number error is shown.
     */
    @OnClick({R.id.rl_cause, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_cause:
                setAddressSelectorPopup(view);
                break;
            case R.id.btn_ok:
                String number = mNumber.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    XToastUtil.showError("请填写退货单号");
                    return;
                }

                // Nothing else in this class sets mRmark, so its text is non-empty only after a
                // confirm in the picker.
                String remark = mRmark.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    XToastUtil.showError("请选择物流公司");
                    return;
                }

                // Arguments go in the order courier code, courier name, tracking number, order
                // number.
                BaseApi.request(BaseApi.createApi(MApi.class).
                        getrefundLogisticsGoods(code, remark, number, orderno), new ObserverPack<CommonEntity>() {
                    @Override
                    public void onNext(CommonEntity entity) {
                        XToastUtil.showToast("提交成功");
                        // The event is posted before finish(), so subscribers hear about the
                        // submission while this screen is still open.
                        EventBus.getDefault().post(new AddressEvent("holder-refresh"));

                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only shows the message; the screen stays open with its input
                        // so the user can submit again.
                        XToastUtil.showError(e.getMessage());
                    }
                });
                break;
        }
    }

    @Override
    protected void initData() {
        //物流公司相关接口地址
        BaseApi.request(BaseApi.createApi(MApi.class).
                getCourierCode(), new ObserverPack<CommonEntity<PageEntity<RefundBean>>>() {
            @Override
            public void onNext(CommonEntity<PageEntity<RefundBean>> entity) {
                // Clearing first stops entries from piling up if the request runs again; each
                // entry is rebuilt as a new RefundBean from just its name and code.
                datasBeanList.clear();
                for (int i = 0; i < entity.getData().getData().size(); i++) {
                    RefundBean refundBean = new RefundBean(entity.getData().getData().get(i).getName(),entity.getData().getData().get(i).getCode());
                    datasBeanList.add(refundBean);
                }
            }
        }, false);
    }

    /**
     * 物流公司选择滚轮
     */
    private void setAddressSelectorPopup(View anchorView) {
        // The popup is full width and 30% of the screen height: on a display 2000 pixels high,
        // Math.round(2000 * 0.3f) gives 600.
        DisplayMetrics display = getResources().getDisplayMetrics();
        int height = display.heightPixels;
        // Passing this as the click listener makes the popup call getChildView with its inflated
        // layout, where the wheel is filled and the buttons are wired.
        CommonPopWindow.newBuilder()
                .setView(R.layout.diaglog_refund)
                .setAnimationStyle(R.style.AnimUp)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(height * 0.3f))
                .setViewOnClickListener(this)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.7f)
                .setBackgroundDrawable(new ColorDrawable(999999))
                .build(this)
                .showAsBottom(anchorView);
    }

    /**
     * Called by the popup with its inflated view; only diaglog_refund is handled, and any other
     * layout id is ignored.
     */
    @Override
    public void getChildView(PopupWindow mPopupWindow, View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.diaglog_refund:
                TextView confirm = view.findViewById(R.id.nest_carnumber);
                TextView back = view.findViewById(R.id.nest_back);
                PickerScrollView addressSelector = (PickerScrollView) view.findViewById(R.id.address);

                // The wheel gets the list as it is when the popup opens, so it is empty if the
                // courier request has not yet succeeded.
                addressSelector.setData(datasBeanList);


                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The NBS enter and exit calls bracket the handler body for click tracing.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Name and code are taken from the same selected entry, so the shown name
                        // and the submitted code always match.
                        rmark = addressSelector.getSelected().getValueStr();
                        code = addressSelector.getSelected().getCode();
                        mRmark.setText(rmark);
                        mPopupWindow.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // Cancel only closes the popup, so any earlier choice stays in mRmark and code.
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mPopupWindow.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the end mark follows it, so the base class's
        // creation work falls inside the traced span.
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
        // On stop the state monitor is told before the base call, and no end mark follows.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
