/*
 * Shows the outcome of a payment, chosen by the type extra that startAction passes in: "1" gives
 * the success layout with the amount and order number, and any other value gives the failure
 * layout. startAction packs the extras into an intent and can finish the calling activity.
 * initView reads the extras back and fills the views, and onViewClicked, wired by the binding
 * class, decides where each button leads. The other overrides wrap the lifecycle callbacks with
 * NBS trace calls around the superclass work.
 */
package cn.ixlavia.app.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.MainActivity;
import cn.ixlavia.app.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.elvatra.mvpframework.utils.YContentView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 支付结果页
 */
@YContentView(R.layout.activity_mall_pay_result)
public class PayResultActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * These views are looked up by hand in initView; the binding class only wires the two buttons'
     * clicks.
     */
    private TextView mDesc, mPrice, mOid, mBtnOrder, mBtnBack;

    private ImageView mPic;

    private String type;

    private String time;

    private String orderNo, moeny, id, isIntegralPay;

    /**
     * Every argument except isFinish is sent as a string extra, and the amount goes under the key
     * "money". Finishing after startActivity takes the caller off the back stack, so pressing back
     * from this screen skips it.
     */
    static public void startAction(Activity activity, boolean isFinish, String type, String moeny, String orderNo, String id, String time, String isIntegralPay) {
        Intent intent = new Intent(activity, PayResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("money", moeny);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("id", id);
        intent.putExtra("time", time);
        intent.putExtra("isIntegralPay", isIntegralPay);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    protected void initView() {
        mDesc = (TextView) findViewById(R.id.tv_desc);
        mPrice = (TextView) findViewById(R.id.tv_price);
        mOid = (TextView) findViewById(R.id.tv_odd);
        mBtnOrder = (TextView) findViewById(R.id.btn_look_anew_order);
        mBtnBack = (TextView) findViewById(R.id.btn_back);
        mPic = (ImageView) findViewById(R.id.iv_result);
        // Extras are read by the same keys that startAction writes. If a caller leaves out type,
        // it stays null and the equals call below throws.
        isIntegralPay = getIntent().getStringExtra("isIntegralPay");
        orderNo = getIntent().getStringExtra("orderNo");
        type = getIntent().getStringExtra("type");
        moeny = getIntent().getStringExtra("money");
        id = getIntent().getStringExtra("id");
        time = getIntent().getStringExtra("time");

        // On success the back button is shown and the main button is relabelled to view the order.
        // On failure the amount and order rows use GONE so they take no space, while the back
        // button is only INVISIBLE, so it keeps its place in the layout.
        if (type.equals("1")) {
            Glide.with(this).load(R.mipmap.ic_zf_cg).into(mPic);
            mDesc.setText("支付成功！感谢您的购买");
            mPrice.setText("支付金额:  ¥" + moeny);
            mOid.setText("支付订单:  " + orderNo);
            mBtnBack.setVisibility(View.VISIBLE);
            mBtnOrder.setText("查看订单");
        } else {
            Glide.with(this).load(R.mipmap.ic_zf_sb).into(mPic);
            mBtnOrder.setText("重新支付");
            mDesc.setText("抱歉支付失败");
            mPrice.setVisibility(View.GONE);
            mOid.setVisibility(View.GONE);
            mBtnBack.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.btn_look_anew_order, R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Back opens MainActivity and finishes this screen so it cannot be returned to.
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
                break;
            case R.id.btn_look_anew_order:
                // On success the main button opens the order list through
                // MyOrderActivity.startAction without finishing this screen. When type is "2" it
                // only finishes, returning to the previous screen to pay again. Any other type
                // does nothing.
                if (type.equals("1")) {

                    MyOrderActivity.startAction(PayResultActivity.this, false, "0", "2");

                } else if (type.equals("2")) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the trace covers the superclass's creation work,
        // and the end call marks the finish of creation.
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
        // The stop is reported to the state monitor before the superclass handles it, matching the
        // start report in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
