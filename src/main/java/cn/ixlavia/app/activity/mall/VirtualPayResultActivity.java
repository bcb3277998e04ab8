/*
 * Shows the outcome of a virtual goods payment from intent extras and lets the user leave. Type
 * "1" shows the success image and text. Type "2" shows the failure image with a pay-again label,
 * and any other value shows the failure image with an order-timeout text. The other extras are
 * stored in fields by initView, while type alone decides what appears, and the single button
 * finishes the activity whatever the type.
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
import cn.ixlavia.app.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.elvatra.mvpframework.utils.YContentView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@YContentView(R.layout.activity_mall_pay_virtual_result)
public class VirtualPayResultActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private ImageView mPic;
    private TextView mDesc;
    private TextView mBtnOrder;
    private String type;
    private String price;
    private String id;
    private String shop_type;
    private String isIntegralPay;


    //type 1 支付成功 2 支付失败 其他 订单超时；price 支付金额；id 商品ID
    public static void startAction(Activity mActivity, boolean isFinish, String type, String price, String id, String shop_type, String isIntegralPay) {
        // Every value is passed as a string extra and read back in initView; with isFinish true
        // the calling activity finishes right after the start request.
        Intent intent = new Intent(mActivity, VirtualPayResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("price", price);
        intent.putExtra("id", id);
        intent.putExtra("shop_type", shop_type);
        intent.putExtra("isIntegralPay", isIntegralPay);
        mActivity.startActivity(intent);
        if (isFinish)
            mActivity.finish();
    }

    @Override
    protected void initView() {
        mDesc = (TextView) findViewById(R.id.tv_desc);
        mBtnOrder = (TextView) findViewById(R.id.btn_look_anew_order);
        mPic = (ImageView) findViewById(R.id.iv_result);
        // Extras are read here, before the display is chosen, because type picks the branch below.
        price = getIntent().getStringExtra("price");
        id = getIntent().getStringExtra("id");
        shop_type = getIntent().getStringExtra("shop_type");
        type = getIntent().getStringExtra("type");
        isIntegralPay = getIntent().getStringExtra("isIntegralPay");
        // type.equals needs a non-null type, so a missing type extra throws NullPointerException
        // here.
        if (type.equals("1")) {
            Glide.with(this).load(R.mipmap.ic_zf_cg).into(mPic);
            mDesc.setText("支付成功！感谢您的购买");
            mBtnOrder.setText("返回首页");
        } else if (type.equals("2")) {
            Glide.with(this).load(R.mipmap.ic_zf_sb).into(mPic);
            mBtnOrder.setText("重新支付");
            mDesc.setText("抱歉支付失败");
        } else {
            Glide.with(this).load(R.mipmap.ic_zf_sb).into(mPic);
            mBtnOrder.setText("返回首页");
            mDesc.setText("订单超时");
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.btn_look_anew_order)
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_look_anew_order:
                // Both branches call finish, so the button closes this screen for any type.
                // VirtualDetailsActivity starts it without finishing itself, so the user returns
                // there.
                if (type.equals("1") || type.equals("3")) {
                    finish();

                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the measured span covers creation up to
        // activityCreateEndIns.
        NBSTraceEngine.startTracing(this.getClass().getName());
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
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
