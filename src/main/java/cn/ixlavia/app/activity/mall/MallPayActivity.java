/*
 * Runs the checkout screen for a mall order. It reads the order id, amount, order number,
 * countdown seconds and points flag from the launching intent, shows the amount, starts a
 * countdown and asks the server how many points can be spent. The user picks a payment channel and
 * can toggle points. The confirm button then sends the pay request. Its response either goes
 * straight to the result screen, starts a payment SDK, or shares a pay-for-me link. Payment
 * outcomes come back as PayEntity events on the EventBus, which the activity listens to from
 * onCreate to onDestroy. When the countdown runs out, the user is sent to the result screen with
 * status "3".
 */
package cn.ixlavia.app.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.entity.IntegralExchangeEntity;
import cn.ixlavia.app.entity.OrderDf;
import cn.ixlavia.app.entity.UserInfoEntity;
import cn.ixlavia.app.event.AddressEvent;
import cn.ixlavia.app.utils.PriceUtil;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.XJsonUtils;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.mob.MobSDK;
import com.msdy.mob.pay.MobMallPayUtils;
import com.msdy.mob.pay.MobPayUtils;
import com.msdy.mob.utils.PayEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_mall_pay)
public class MallPayActivity extends BaseActivity implements PlatformActionListener {
    public NBSTraceUnit _nbs_trace;
    RadioGroup rgContent;
    SwitchButton mSwitchJf;
    /**
     * Payment channel code sent to the server: 0 until a channel is picked, 1 for rb_zfb, 2 for
     * rb_wx and 4 for rb_wx_friend. pay() branches on the same codes.
     */
    private int ordetype = 0;
    private TextView mTvJf;
    private TextView mMoneys;
    private TextView mMoney;
    private TextView mTvIntegral;
    LinearLayout mLlJf;
    private String id;
    private String money;
    private String orderNo;
    private String type;
    private String time;
    private CountdownView mTime;
    /**
     * Set once the countdown ends. From then on the confirm button only leads to the
     * expired-result screen.
     */
    private boolean isTime = false;
    /**
     * Formatted points price from the server, null until that response arrives. The points switch
     * shows it only when it is non-null.
     */
    private String integralMoney = null;
    /**
     * 1 when the points switch was on at confirm time, else 0. Sent as the second argument of the
     * pay request.
     */
    private int integral;
    private String cartIds;
    private String addressId;
    private String remark;
    private String isIntegralPay;

    /**
     * Launches this screen with the extras initView reads. When isFinish is true, the calling
     * activity is closed right after the launch. money must parse as a double and time as a long,
     * because initView parses both without checks.
     */
    public static void startAction(Activity activity, boolean isFinish, String id, String money, String orderNo, String time, String isIntegralPay) {
        Intent intent = new Intent(activity, MallPayActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("money", money);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("time", time);
        intent.putExtra("isIntegralPay", isIntegralPay);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        // Registration here pairs with the unregister call in onDestroy, so PayEntity events
        // posted by the payment utilities reach this screen while it exists.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        rgContent = (RadioGroup) this.findViewById(R.id.radioGroup_pay);
        mSwitchJf = (SwitchButton) this.findViewById(R.id.switch_jf);
        mMoneys = (TextView) this.findViewById(R.id.tv_moneys);
        mMoney = (TextView) this.findViewById(R.id.tv_money);
        mTvIntegral = (TextView) this.findViewById(R.id.tv_integral);
        mLlJf = (LinearLayout) this.findViewById(R.id.ll_jf);
        mTvJf = (TextView) this.findViewById(R.id.tv_jf);
        isIntegralPay = getIntent().getStringExtra("isIntegralPay");
        id = getIntent().getStringExtra("id");
        money = getIntent().getStringExtra("money");
        orderNo = getIntent().getStringExtra("orderNo");
        type = getIntent().getStringExtra("type");
        mTime = (CountdownView) this.findViewById(R.id.cv_time);
        time = getIntent().getStringExtra("time");
        // money is parsed and reformatted for both price labels. A non-numeric extra throws here.
        mMoney.setText("¥" + PriceUtil.doubleToString(Double.parseDouble(money)));
        mMoneys.setText("¥" + PriceUtil.doubleToString(Double.parseDouble(money)));
        // time is a count of seconds, scaled to milliseconds: "900" starts a 900000 ms countdown,
        // which is fifteen minutes.
        mTime.start(Long.parseLong(time) * 1000);
        // On expiry the flag is raised, the result screen opens with status "3", and finish()
        // removes this screen so the order can no longer be paid from it.
        mTime.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                isTime = true;
                VirtualPayResultActivity.startAction(MallPayActivity.this, false, "3", "", "", "", "");
                finish();
            }
        });
        // Fetches the points offer for this order id. The response fills the label with the most
        // points usable this time, the remaining balance and the exchange text. It also stores the
        // formatted price that is shown when points are switched on.
        BaseApi.request(BaseApi.createApi(MApi.class).getVideoIntegral(id, "3"), new ObserverPack<CommonEntity<IntegralExchangeEntity>>() {
            @Override
            public void onNext(CommonEntity<IntegralExchangeEntity> entity) {
                IntegralExchangeEntity data = entity.getData();
                integralMoney = PriceUtil.doubleToString(data.getPrice());
                mTvIntegral.setText(String.format("本次最大可用积分%d，剩余积分%d，%s。", data.getMax(), data.getSurplus(), data.getExchange()));
                mTvJf.setText(String.format("积分(%d分)", data.getMax()));
                Log.e("积分", integralMoney);
            }
        });
        // With isIntegralPay "0", the points row and its explanation are hidden, so the switch
        // cannot be reached.
        if (isIntegralPay.equals("0")) {
            mLlJf.setVisibility(View.GONE);
            mTvIntegral.setVisibility(View.GONE);

        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * One handler for every bound view. The radio buttons only record the channel code, the switch
     * swaps the displayed amount, and the confirm button checks the state and starts payment.
     */
    @OnClick({R.id.btn_ok, R.id.rb_zfb, R.id.rb_wx, R.id.switch_jf, R.id.rb_wx_friend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_wx:
                ordetype = 2;
                break;
            case R.id.rb_zfb:
                ordetype = 1;
                break;
            case R.id.btn_ok:
                // After the countdown has ended, confirm closes this screen and opens the same
                // expired result that the timer does.
                if (isTime) {
                    finish();
                    VirtualPayResultActivity.startAction(MallPayActivity.this, false, "3", "", "", "", "");
                } else {
                    // With no channel picked yet (ordetype 0), only a prompt to choose a payment
                    // method is shown and nothing is sent.
                    if (ordetype == 0) {
                        XToastUtil.showToast("请选择支付方式");
                    } else {
                        integral = mSwitchJf.isChecked() ? 1 : 0;
                        pay();
                        // The switch is locked once the request starts, so the points choice
                        // captured above can no longer change on screen.
                        mSwitchJf.setEnabled(false);
                    }

                }
                break;
            case R.id.rb_wx_friend:
                ordetype = 4;
                break;
            case R.id.switch_jf:
                // The points price is shown only if the switch is on and the points response has
                // arrived. Otherwise the labels go back to the amount from the intent.
                if (mSwitchJf.isChecked() && integralMoney != null) {
                    mMoney.setText("¥" + integralMoney);
                    mMoneys.setText("¥" + integralMoney);


                } else {
                    mMoney.setText("¥" + money);
                    mMoneys.setText("¥" + money);

                }
                break;
        }
    }

    /**
     * Sends the order id, points flag and channel code to the server while a loading dialog is
     * shown. id must be an integer string, because it is parsed here. Channel 1 hands the returned
     * string to MobPayUtils with type 3. Channel 2 serialises the data to JSON for
     * MobMallPayUtils. Channel 4 builds a pay-for-me share. Payment results come back through
     * onEvent.
     */
    private void pay() {
        BaseApi.request(BaseApi.createApi(MApi.class).getOrderPay(Integer.parseInt(id), integral, ordetype), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                // The check compares formatted strings, so only a points price that formats
                // exactly as "0.00" skips the payment SDK and opens the success result at once.
                if (integralMoney.equals("0.00")) {
                    PayResultActivity.startAction(MallPayActivity.this, false, "1", money, orderNo, String.valueOf(id), time, "");
                } else {
                    switch (ordetype) {
                        case 1:
                            MobPayUtils.pay(MallPayActivity.this, 3, (String) entity.getData());
                            break;
                        case 2:
                            // A serialisation failure shows the purchase-failed toast instead of
                            // starting payment.
                            try {
                                MobMallPayUtils.pay(MallPayActivity.this, 2, XJsonUtils.getObjectMapper().writeValueAsString(entity.getData()));
                            } catch (JsonProcessingException e) {
                                XToastUtil.showError("购买失败");
                            }
                            break;
                        case 4:
                            try {
                                // The untyped data is written to JSON and parsed back as OrderDf
                                // to read the pay amount and order id. Any exception in this
                                // branch shows the purchase-failed toast.
                                Gson gson = new Gson();
                                String msg = XJsonUtils.getObjectMapper().writeValueAsString(entity.getData());
                                OrderDf df = (OrderDf) NBSGsonInstrumentation.fromJson(gson, msg, OrderDf.class);
                                UserInfoEntity userInfo = (UserInfoEntity) X.user().getUserInfo();
                                // The title carries the user's nickname asking a friend to pay
                                // df's amount in yuan. The link points at the hosted paid page
                                // with type=0 and this order's id.
                                String title = userInfo.getNickName() + "希望你帮他付" + df.getPayMoney() + "元";
                                String url = XUriUtil.getHostUrl() + "paid/index.html?type=0&orderId=" + df.getId();
                                showShare(title, url);
                            } catch (Exception e) {
                                XToastUtil.showError("购买失败");
                            }
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any request failure only shows the purchase-failed toast.
                XToastUtil.showError("购买失败");

            }
        }, CustomDialogUtil.showLoadDialog(MallPayActivity.this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives payment outcomes on the main thread. Success broadcasts an AddressEvent "pay-ok",
     * closes this screen and opens the result with status "1" and the order number. Failure opens
     * the result with status "2", no order number and the points flag, and leaves this screen
     * open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity entity) {
        switch (entity.getStatus()) {
            case PAY_SUCCESS:
                LogUtil.d("支付成功");
                EventBus.getDefault().post(new AddressEvent("pay-ok"));
                finish();
                PayResultActivity.startAction(this, false, "1", money, orderNo, String.valueOf(id), time, "");
                break;
            case PAY_FAIL:
                PayResultActivity.startAction(this, false, "2", money, "", String.valueOf(id), time, isIntegralPay);
                break;
        }
    }

    /**
     * Opens a share dialog fixed to the Wechat platform, with the given title and link plus a
     * fixed text and image. Outcomes are reported to this activity's PlatformActionListener
     * methods.
     */
    private void showShare(String title, String url) {
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(Wechat.NAME);
        oks.setTitle(title);
        oks.setText("我在知行书苑上买到了很赞的东西,希望你帮我付款哦~");
        oks.setUrl(url);
        oks.setImageUrl("http://res.shop.example/exam/wXC2R8_1595323813724.png");
        oks.setCallback(this);
        oks.show(MobSDK.getContext());
    }

    /**
     * Share outcomes have no effect on this screen. The same holds for the error and cancel
     * callbacks below.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    /**
     * Each lifecycle override from here on only surrounds the superclass call with tracing hooks
     * and adds no behavior of its own.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(i, getClass().getName());
        return super.onKeyDown(i, event);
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
