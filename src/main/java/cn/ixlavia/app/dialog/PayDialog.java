/*
 * Shows a bottom-anchored payment sheet for unlocking a course or a chapter. The constructor sizes
 * the window, binds the views, shows the price and fetches points details from the server in the
 * background. The user picks one of three radio options, can turn on the points switch, and
 * confirms. pay() turns the chosen button into a numeric payType, and getPay() sends the order.
 * The reply is then routed on the displayed price and on payType: a success event on EventBus, a
 * MobPayUtils payment, or a WeChat "pay for me" share through ShareSDK.
 */
package cn.ixlavia.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.IntegralExchangeEntity;
import cn.ixlavia.app.entity.OrderDf;
import cn.ixlavia.app.entity.UserInfoEntity;
import cn.ixlavia.app.utils.PriceUtil;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.XJsonUtils;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.mob.MobSDK;
import com.msdy.mob.pay.MobPayUtils;
import com.msdy.mob.utils.PayEntity;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * The dialog is its own click listener, check-change listener and share callback, so every handler
 * below reads and writes the same fields.
 */
public class PayDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PlatformActionListener {
    private ImageView mBtnClose;
    private LinearLayout mBtnLlAlipay;
    private LinearLayout mBtnLlWxplay;
    private LinearLayout mBtnLlWxhy;
    private RadioButton mCbAlipay;
    private RadioButton mCbWxpay;
    private RadioButton mCbWxFriend;
    private SwitchButton mSwitchJf;
    private Button mBtnOk;
    private TextView mTvTitle;
    private TextView mTvPrice;
    private TextView mTvJf;
    private LinearLayout llJf;
    /**
     * courseId, unlockType and chapterInfoId are passed unchanged to both server requests.
     */
    private String courseId;
    private int unlockType;
    private String chapterInfoId;
    private final Activity activity;
    private final float price;
    private int isIntegral;
    private TextView mTvIntegral;
    /**
     * Stays -1 until pay() maps the selection to 0, 1, 2 or 3; getPay() switches on that value to
     * choose the payment route.
     */
    private int payType = -1;
    /**
     * Set to 1 when the points switch is on at confirm time, otherwise 0, and sent with the order.
     */
    private int integral;
    /**
     * The radio that last reported a change acts as the current selection; null means no method
     * has been chosen yet.
     */
    CompoundButton currentCompoundButton;
    /**
     * The price after points, as formatted by PriceUtil from the server reply; it stays null until
     * getVideoIntegral returns.
     */
    private String integralMoney = null;

    /**
     * The order of calls matters: views can only be found after setContentView, and the request
     * callback writes into mTvIntegral and mTvJf, so initView must run first.
     */
    public PayDialog(Activity activity, float price, String courseId, int unlockType, String chapterInfoId) {
        super(activity);
        this.activity = activity;
        this.courseId = courseId;
        this.unlockType = unlockType;
        this.chapterInfoId = chapterInfoId;
        this.price = price;
        setContentView(R.layout.dialog_pay);
        setLayout();
        initView();
        showData();
        BaseApi.request(BaseApi.createApi(Api.class).getVideoIntegral(courseId, chapterInfoId, X.user().getUid()), new ObserverPack<CommonEntity<IntegralExchangeEntity>>() {
            @Override
            public void onNext(CommonEntity<IntegralExchangeEntity> commonEntity) {
                IntegralExchangeEntity data = commonEntity.getData();
                // If the server reports max 200 and surplus 500, both numbers are placed into the
                // hint text, followed by the exchange description.
                mTvIntegral.setText(String.format("本次最大可用积分%d，剩余积分%d，%s。", data.getMax(), data.getSurplus(), data.getExchange()));
                mTvJf.setText(String.format("积分(%d分)", data.getMax()));
                integralMoney = PriceUtil.doubleToString(data.getPrice());
            }
        });
    }

    public PayDialog(Activity activity, float price, String courseId, int unlockType) {
        this(activity, price, courseId, unlockType, null);
    }

    /**
     * This form always passes a null chapterInfoId. It shows the points row and hint unless
     * isIntegral is 0, in which case both are hidden.
     */
    public PayDialog(Activity activity, float price, String courseId, int unlockType, int isIntegral) {
        this(activity, price, courseId, unlockType, null);
        this.isIntegral = isIntegral;
        llJf.setVisibility(View.VISIBLE);
        mTvIntegral.setVisibility(View.VISIBLE);
        if (isIntegral == 0) {
            llJf.setVisibility(View.GONE);
            mTvIntegral.setVisibility(View.GONE);
        }
    }

    private void setLayout() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        setCancelable(true);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_oval_white_r10_10_0_0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mBtnClose = findViewById(R.id.btn_close);
        mCbAlipay = findViewById(R.id.cb_alipay);
        mCbWxpay = findViewById(R.id.cb_wxpay);
        mCbWxFriend = findViewById(R.id.cb_wxFriend);
        mSwitchJf = findViewById(R.id.switch_jf);
        mBtnOk = findViewById(R.id.btn_ok);
        mBtnLlAlipay = findViewById(R.id.btn_ll_alipay);
        mBtnLlWxplay = findViewById(R.id.btn_ll_wxplay);
        mBtnLlWxhy = findViewById(R.id.btn_ll_wxhy);
        mTvIntegral = findViewById(R.id.tv_integral);
        mTvJf = findViewById(R.id.tv_jf);
        llJf = findViewById(R.id.ll_jf);
        mBtnLlAlipay.setOnClickListener(this);
        mBtnLlWxplay.setOnClickListener(this);
        mBtnLlWxhy.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mCbAlipay.setOnCheckedChangeListener(this);
        mCbWxpay.setOnCheckedChangeListener(this);
        mCbWxFriend.setOnCheckedChangeListener(this);
        mSwitchJf.setOnClickListener(this);
        mTvPrice = findViewById(R.id.tv_price);
    }

    /**
     * The "#.##" pattern keeps at most two decimals and drops trailing zeros: 12.5f shows as 12.5,
     * 30f as 30, and 9.999f rounds to 10.
     */
    private void showData() {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        mTvPrice.setText(decimalFormat.format(price));
    }

    @Override
    public void onClick(View v) {
        // Tapping a whole row only checks its radio; the selection itself is tracked in
        // onCheckedChanged.
        switch (v.getId()) {
            case R.id.btn_ll_alipay:
                mCbAlipay.setChecked(true);
                break;
            case R.id.btn_ll_wxplay:
                mCbWxpay.setChecked(true);
                break;
            case R.id.btn_ll_wxhy:
                mCbWxFriend.setChecked(true);
                break;
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_ok:
                pay();
                break;
            // Swaps the shown price between the points price and the full price. That shown text
            // later decides the zero-price branch in getPay.
            case R.id.switch_jf:
                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                if (mSwitchJf.isChecked()) {
                    mTvPrice.setText(integralMoney);
                } else {
                    mTvPrice.setText(decimalFormat.format(price));
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Gives the three radios single selection. Example: with A current, checking B unchecks A.
        // That re-enters this method for A, which leaves current as A, and the outer call then
        // sets current to B.
        if (currentCompoundButton != null && currentCompoundButton.getId() != buttonView.getId()) {
            currentCompoundButton.setChecked(false);
        }
        currentCompoundButton = buttonView;
    }

    /**
     * A payment method must be selected first; otherwise a toast is shown and nothing is sent.
     */
    private void pay() {
        if (currentCompoundButton == null) {
            XToastUtil.showToast("请选择支付方式");
            return;
        }
        switch (currentCompoundButton.getId()) {
            case R.id.cb_alipay:
                payType = 1;
                break;
            case R.id.cb_wxpay:
                payType = 0;
                break;
            case R.id.cb_wxFriend:
                payType = 3;
                break;
            case R.id.switch_jf:
                payType = 2;
                break;
        }
        integral = mSwitchJf.isChecked() ? 1 : 0;
        // The points switch is locked while the request runs and is re-enabled only in onError.
        mSwitchJf.setEnabled(false);
        getPay();
    }

    private void getPay() {
        // The loading dialog from CustomDialogUtil is passed to BaseApi.request with the observer.
        BaseApi.request(BaseApi.createApi(Api.class).payVideo(courseId, payType, unlockType, integral, chapterInfoId), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity commonEntity) {
                // Parses the shown price text. If it reads "0", the order counts as paid at once
                // whatever payType is, and a PAY_SUCCESS PayEntity is posted on EventBus instead
                // of opening a payment SDK.
                if (Double.parseDouble(mTvPrice.getText().toString().trim()) == 0) {
                    XToastUtil.showToast("支付成功");
                    dismiss();
                    PayEntity payEntity = new PayEntity();
                    payEntity.setPayType(PayEntity.PayType.Wx_PAY);
                    payEntity.setStatus(PayEntity.Status.PAY_SUCCESS);
                    EventBus.getDefault().post(payEntity);
                    return;
                }
                switch (payType) {
                    case 0:
                        try {
                            // The WeChat route serialises the order data to JSON with Jackson and
                            // passes code 2. The Alipay route below passes the data as a String
                            // with code 3.
                            MobPayUtils.pay(activity, 2, XJsonUtils.getObjectMapper().writeValueAsString(commonEntity.getData()));
                        } catch (JsonProcessingException e) {
                            XToastUtil.showError("购买失败");
                        }
                        break;
                    case 1:
                        MobPayUtils.pay(activity, 3, (String) commonEntity.getData());
                        break;
                    case 2:
                        XToastUtil.showToast("支付成功");
                        break;
                    case 3:
                        try {
                            Gson gson = new Gson();
                            // The data is turned into JSON with Jackson and then read back with
                            // Gson, so the generic payload becomes an OrderDf.
                            OrderDf orderDf = gson.fromJson(XJsonUtils.getObjectMapper().writeValueAsString(commonEntity.getData()), OrderDf.class);
                            // The share title joins the user's nickname with the order price, and
                            // the link carries type=1 and the order id.
                            String title = ((UserInfoEntity) X.user().getUserInfo()).getNickName() + "希望你帮他付" + orderDf.getPrice() + "元";
                            String url = XUriUtil.getHostUrl() + "paid/index.html?type=1&orderId=" + orderDf.getId();
                            showShare(title, url);
                        } catch (Exception e) {
                            XToastUtil.showError("购买失败");
                        }
                        break;
                }
                // Runs after every payType branch, including the ones whose try block only showed
                // an error toast.
                dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                // Logs the failure and unlocks the points switch so the user can change options
                // and confirm again.
                Log.e("失败原因",throwable.getMessage()+throwable.toString());
                mSwitchJf.setEnabled(true);
                XToastUtil.showError("购买失败");
            }
        }, CustomDialogUtil.showLoadDialog(getContext()));
    }
    /**
     * Limits the share to the WeChat platform, with this dialog as the callback, and opens it
     * using the MobSDK context rather than the activity.
     */
    private void showShare(String title,String url) {
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(Wechat.NAME);
        oks.setTitle(title);
        oks.setText("我在知行苑上买到了很赞的东西,希望你帮我付款哦~");
        oks.setUrl(url);
        oks.setImageUrl("http://res.media-host.example/exam/wXC2R8_1595323813724.png");
        oks.setCallback(this);
        oks.show(MobSDK.getContext());
    }
    /**
     * The share callbacks are empty, so the outcome of the share is never used here.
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
}
