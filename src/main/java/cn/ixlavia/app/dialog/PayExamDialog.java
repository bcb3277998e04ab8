/*
 * Shows a bottom payment sheet for exam or chapter content. The user picks Alipay, WeChat, or
 * asking a WeChat friend to pay, and can switch on points. The constructors build the view, show
 * the price and fetch the user's points quota. Toggling the points switch asks the server for a
 * new price. Confirming sends one order request, and its response drives the chosen flow: a direct
 * success event when the shown price is zero, the payment SDK for Alipay and WeChat, or a WeChat
 * share link for a friend to pay.
 */
package cn.ixlavia.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
 * 支付考试费用
 */

public class PayExamDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PlatformActionListener {
    private ImageView mBtnClose;
    private Button mBtnOk;
    private RadioButton mCbAlipay;
    private RadioButton mCbWxpay;
    private RadioButton mCbWxFriend;
    private SwitchButton mSwitchJf;
    private LinearLayout mBtnLlAlipay;
    private LinearLayout mBtnLlWxplay;
    private LinearLayout mBtnLlWxhy;

    /**
     * The payment radio that onCheckedChanged last reported. It is null until the user picks one,
     * and pay() stops with a toast while it is null.
     */
    CompoundButton currentCompoundButton;
    /**
     * The code sent with the order and switched on in the response: 0 WeChat app, 1 Alipay, 2
     * points, 3 WeChat friend. If the checked id matches no case in pay(), the value from the last
     * call stays.
     */
    private int payType;
    //课程id
    private String courseId;
    //单个章节id
    private String chapterInfoId;

    //解锁类型
    private int unlockType;
    /**
     * Set to 1 if the points switch is on when pay() runs, otherwise 0, and sent with the order.
     */
    private int integral;
    private TextView mTvIntegral;
    private TextView mTvJf;
    /**
     * Given only by the two points-aware constructors; 0 hides the points row and the points
     * summary line.
     */
    private int isIntegral;
    private LinearLayout llJf;
    /**
     * Starts as the list price from the constructor and is replaced by the server price each time
     * the points switch is toggled.
     */
    private float price;
    private TextView mTvPrice;
    private TextView mTvTitle;
    /**
     * The host Activity, which is passed to MobPayUtils.pay for the Alipay and WeChat flows.
     */
    private final Activity activity;

    /**
     * 获取积分详细信息
     */
    private void getIntegralInfo() {
        // Requests the points quota for this course, chapter and current user. On success it fills
        // the summary with the maximum usable points, the remaining points and the exchange text,
        // and labels the switch with the maximum. It runs from the main constructor, so every
        // constructor fires it, even one that later hides these views.
        BaseApi.request(BaseApi.createApi(Api.class).getVideoIntegral(courseId, chapterInfoId, X.user().getUid()), new ObserverPack<CommonEntity<IntegralExchangeEntity>>() {
            @Override
            public void onNext(CommonEntity<IntegralExchangeEntity> entity) {
                IntegralExchangeEntity data = entity.getData();
                mTvIntegral.setText(String.format("本次最大可用积分%d，剩余积分%d，%s。", data.getMax(), data.getSurplus(), data.getExchange()));
                mTvJf.setText(String.format("积分(%d分)", data.getMax()));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 支付视频
     *
     * @param activity
     * @param price    商品标价
     * @param courseId 课程id
     */
    public PayExamDialog(Activity activity, float price, String courseId, int unlockType) {
        // Delegates with a null chapter id, so every request from this dialog carries only the
        // course id.
        this(activity, price, courseId, unlockType, null);
    }

    /**
     * 支付视频
     *
     * @param activity
     * @param price    商品标价
     * @param courseId 课程id
     */
    public PayExamDialog(Activity activity, float price, String courseId, int unlockType, String chapterInfoId) {
        // Order matters here: setContentView must come before initView's findViewById calls.
        // initView must run before showData because it assigns mTvPrice. The points request comes
        // last, so its callback finds the text views already bound.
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
        getIntegralInfo();
    }

    /**
     * 支付视频兑换积分
     *
     * @param activity
     * @param price      商品标价
     * @param courseId   课程id
     * @param unlockType 解锁类型
     * @param isIntegral 是否能使用积分解锁：0==不能使用;1==允许使用
     */
    public PayExamDialog(Activity activity, float price, String courseId, int unlockType, int isIntegral) {
        // The cast picks the chapter-id overload. The whole dialog, including the points request,
        // is built before the visibility rule below applies.
        this(activity, price, courseId, unlockType, (String) null);
        this.isIntegral = isIntegral;
        // The points views are shown first and hidden only for 0, so any other value, not just 1,
        // leaves them visible.
        llJf.setVisibility(View.VISIBLE);
        mTvIntegral.setVisibility(View.VISIBLE);
        if (isIntegral == 0) {
            llJf.setVisibility(View.GONE);
            mTvIntegral.setVisibility(View.GONE);
        }
    }

    /**
     * 支付试题兑换积分
     *
     * @param activity
     * @param price          商品标价
     * @param courseId       课程id
     * @param unlockType     解锁类型
     * @param chapterInfoId  章节详情id
     * @param isIntegral     是否能使用积分解锁：0==不能使用;1==允许使用
     */
    public PayExamDialog(Activity activity, float price, String courseId, int unlockType, String chapterInfoId, int isIntegral) {
        // Same rule as the course-only variant, but the chapter id is kept for the points, price
        // and order requests.
        this(activity, price, courseId, unlockType, chapterInfoId);
        this.isIntegral = isIntegral;
        llJf.setVisibility(View.VISIBLE);
        mTvIntegral.setVisibility(View.VISIBLE);
        if (isIntegral == 0) {
            llJf.setVisibility(View.GONE);
            mTvIntegral.setVisibility(View.GONE);
        }
    }

    /**
     * Anchors the window to the bottom at full screen width with no decor padding and a
     * top-rounded background; back or an outside tap cancels it.
     */
    private void setLayout() {
        //设置对话框的位置
        getWindow().setGravity(Gravity.BOTTOM);
        //背景全屏
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        setCancelable(true);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_oval_white_r10_10_0_0);
        //隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * The points switch gets a click listener, not a checked-change listener, so toggling it
     * refreshes the price in onClick rather than joining the radio selection.
     */
    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mBtnClose = findViewById(R.id.btn_close);
        //支付宝
        mCbAlipay = findViewById(R.id.cb_alipay);
        //微信
        mCbWxpay = findViewById(R.id.cb_wxpay);
        //微信好友
        mCbWxFriend = findViewById(R.id.cb_wxFriend);
        //积分
        mSwitchJf = findViewById(R.id.switch_jf);
        mBtnOk = findViewById(R.id.btn_ok);

        //支付宝
        mBtnLlAlipay = findViewById(R.id.btn_ll_alipay);
        //微信
        mBtnLlWxplay = findViewById(R.id.btn_ll_wxplay);
        //微信好友
        mBtnLlWxhy = findViewById(R.id.btn_ll_wxhy);
        //积分
        mTvIntegral = findViewById(R.id.tv_integral);
        mTvJf = findViewById(R.id.tv_jf);
        llJf = findViewById(R.id.ll_jf);


        // Tapping anywhere in a row checks that row's radio, which in turn reaches
        // onCheckedChanged.
        mBtnLlAlipay.setOnClickListener(this);
        mBtnLlWxplay.setOnClickListener(this);
        mBtnLlWxhy.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mCbAlipay.setOnCheckedChangeListener(this);
        mCbWxpay.setOnCheckedChangeListener(this);
        mCbWxFriend.setOnCheckedChangeListener(this);
        mSwitchJf.setOnClickListener(this);
        //支付金额显示
        mTvPrice = findViewById(R.id.tv_price);
    }

    private void showData() {
        // "#.##" keeps at most two decimals and drops trailing zeros, so 12.5f shows "12.5" and
        // 30f shows "30". pay() later parses this text back to test for zero.
        DecimalFormat df = new DecimalFormat("#.##");
        mTvPrice.setText(df.format(price));
    }

    @Override
    public void onClick(View v) {
        // Any clicked view not listed here, such as the close button, falls to default and
        // dismisses the dialog.
        switch (v.getId()) {
            //定义点击事件
            case R.id.btn_ll_alipay:
                mCbAlipay.setChecked(true);
                break;

            case R.id.btn_ll_wxplay:
                mCbWxpay.setChecked(true);
                break;

            case R.id.btn_ll_wxhy:
                mCbWxFriend.setChecked(true);
                break;

            case R.id.btn_ok:
                pay();
                break;

            case R.id.switch_jf:
                //  积分价格重新获取
                int withIntegral = mSwitchJf.isChecked() ? 1 : 0;
                BaseApi.request(BaseApi.createApi(Api.class).getPayExamPrice(courseId, chapterInfoId, unlockType, withIntegral, X.user().getUid()), new ObserverPack<CommonEntity<Float>>() {
                    @Override
                    public void onNext(CommonEntity<Float> entity) {
                        // The new price replaces the old one and is redrawn. Only onNext is
                        // overridden here, so a failed request leaves the old price on screen.
                        price = entity.getData();
                        showData();
                    }
                });

                break;

            default:
                dismiss();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //判断当前按下和之前的按钮是否是同一个
        if (currentCompoundButton != null && currentCompoundButton.getId() != buttonView.getId()) {
            currentCompoundButton.setChecked(false);
        }

        currentCompoundButton = buttonView;
    }

    private void pay() {
        // A method must be chosen before any request is sent.
        if (currentCompoundButton == null) {
            XToastUtil.showToast("请选择支付方式");
            return;
        }
        // Maps the checked radio to payType; the default case leaves payType unchanged.
        switch (currentCompoundButton.getId()) {
            case R.id.cb_alipay:
                //支付宝
                payType = 1;
                break;

            case R.id.cb_wxpay:
                //微信app
                payType = 0;

                break;
            case R.id.cb_wxFriend:
                //微信好友
                payType = 3;
                break;
            case R.id.switch_jf:
                //积分
                payType = 2;
                break;
            default:

                break;
        }
        // The points flag is read separately from payType, so points can go together with any
        // payment method.
        integral = mSwitchJf.isChecked() ? 1 : 0;
        // Sends the course, chapter, points flag, payType, unlock type and user id. A loading
        // dialog from CustomDialogUtil is passed as the third argument of the request.
        BaseApi.request(BaseApi.createApi(Api.class).payExam(courseId, chapterInfoId, integral, payType, unlockType, X.user().getUid()),
                new ObserverPack<CommonEntity>() {
                    @Override
                    public void onNext(CommonEntity entity) {
                        // A shown price of "0" means nothing is left to pay, for example when
                        // points cover it. The code shows a success toast, dismisses, posts a
                        // PAY_SUCCESS PayEntity on EventBus for its subscribers, and returns
                        // before the payment switch.
                        if (Double.parseDouble(mTvPrice.getText().toString().trim()) == 0) {
                            XToastUtil.showSuccess("购买成功");
                            dismiss();
                            //跳转页面
                            PayEntity entity1 = new PayEntity();
                            entity1.setPayType(PayEntity.PayType.Wx_PAY);
                            entity1.setStatus(PayEntity.Status.PAY_SUCCESS);
                            EventBus.getDefault().post(entity1);
                            return;
                        }
                        switch (payType) {
                            case 0:
                                //微信支付
                                try {
                                    // For payType 0, Jackson turns the order data into JSON and
                                    // passes it to MobPayUtils with code 2. If serialization
                                    // fails, only a failure toast is shown.
                                    MobPayUtils.pay(activity, 2, XJsonUtils.getObjectMapper().writeValueAsString(entity.getData()));
                                } catch (JsonProcessingException e) {
                                    XToastUtil.showError("购买失败");
                                }

                                break;
                            case 1:
                                //支付宝支付
                                MobPayUtils.pay(activity, 3, (String) entity.getData());
                                break;
                            // For payType 2, nothing more happens on the client; the dialog just
                            // closes below.
                            case 2:
                                //积分支付


                                break;
                            case 3:
                                //分享
                                try {
                                    // For payType 3, the data makes a round trip through Jackson
                                    // and then Gson into OrderDf to read its id and price. The
                                    // title is built from the user's nickname and that price, and
                                    // the share link from the host URL plus the order id. Any
                                    // exception on this path shows a failure toast instead.
                                    Gson gson = new Gson();
                                    String json = XJsonUtils.getObjectMapper().writeValueAsString(entity.getData());
                                    OrderDf df = gson.fromJson(json, OrderDf.class);

                                    String title = ((UserInfoEntity) X.user().getUserInfo()).getNickName() + "希望你帮他付" + df.getPrice() + "元";
                                    String url = XUriUtil.getHostUrl() + "paid/index.html?type=1&orderId=" + df.getId();
                                    showShare(title, url);
                                } catch (Exception e) {
                                    XToastUtil.showError("购买失败");
                                }

                                break;
                        }
                        // Every non-zero-price path reaches this dismiss, including the cases
                        // whose errors were caught above.
                        dismiss();
                    }


                    @Override
                    public void onError(Throwable e) {
                        // A failed order request only shows a toast, and the dialog stays open for
                        // another try.
                        XToastUtil.showError("购买失败");
                    }
                }, CustomDialogUtil.showLoadDialog(getContext()));

    }

    private void showShare(String title, String url) {
        // Builds a WeChat-only share with fixed text and a fixed image, and registers this dialog
        // as the share callback.
        OnekeyShare oks = new OnekeyShare();
        //指定分享的平台
        oks.setPlatform(Wechat.NAME);
        //分享标题
        oks.setTitle(title);
        //分享文本
        oks.setText("我在知行学堂上买到了很赞的东西,希望你帮我付款哦~");
        //分享链接
        oks.setUrl(url);
        //网络图片的url
        oks.setImageUrl("http://res.app.example/exam/wXC2R8_1595323813724.png");
        //分享回调
        oks.setCallback(this);

        // 启动分享GUI
        oks.show(MobSDK.getContext());

    }

    /**
     * The share result callbacks (cancel, complete, error) take no action, so the outcome of the
     * share changes nothing here.
     */
    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }
}
