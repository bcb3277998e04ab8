/*
 * Shows the current user's profile header, sign-in state and a set of shortcuts that each open
 * another screen, and fades a top background in as the page scrolls. Profile data lives in the
 * shared user store `X.user()`. `initData` draws the cached copy at once, then redraws after a
 * server fetch replaces it. `onResume` redraws again and refreshes the unread-message and
 * shopping-cart dots. Every click first checks login and sends a logged-out user to the login
 * screen instead of the target. Signing in calls the server only when the cached flag is not yet
 * set, then marks the cached profile and redraws.
 */
package cn.ixlavia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.WApi;
import cn.ixlavia.app.activity.mall.MyCollectActivity;
import cn.ixlavia.app.activity.mall.MyOrderActivity;
import cn.ixlavia.app.activity.mall.ShoppingCartActivity;
import cn.ixlavia.app.activity.user.DownloadManageActivity;
import cn.ixlavia.app.activity.user.IntegralActivity;
import cn.ixlavia.app.activity.user.InviteFriendsActivity;
import cn.ixlavia.app.activity.user.LearningActivity;
import cn.ixlavia.app.activity.user.LoginActivity;
import cn.ixlavia.app.activity.user.MessageListActivity;
import cn.ixlavia.app.activity.user.MyCourseActivity;
import cn.ixlavia.app.activity.user.MyHeartActivity;
import cn.ixlavia.app.activity.user.MyQuestionsActivity;
import cn.ixlavia.app.activity.user.PersonalActivity;
import cn.ixlavia.app.activity.user.SettingActivity;
import cn.ixlavia.app.activity.user.ShipAddressActivity;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.entity.UserInfoEntity;
import cn.ixlavia.app.entity.mall.ShoppingCaetBean;
import cn.ixlavia.app.utils.IntegralRecordUtil;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.ItemOptionView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@YContentView(R.layout.fragment_my)
public class MyFragment extends BaseFragment implements View.OnClickListener, NestedScrollView.OnScrollChangeListener {
    private ImageView mIvHead;//头像
    private TextView mTvName;//用户名
    private TextView mTvPhone;//电话
    private TextView mBtnSignIn;               //签到按钮
    private TextView mBtnAllOrder;             //全部订单按钮
    private TextView mBtnPayment;              //待付款按钮
    private TextView mBtnSendGoods;            //待发货按钮
    private TextView mBtnReceivedGoods;        //待收货按钮
    private TextView mBtnEvaluate;             //待评价按钮
    private ItemOptionView mBtnMyPoints;            //我的积分按钮
    private ItemOptionView mBtnDownloadManager;     //下载管理按钮
    private ItemOptionView mBtnStatisticalLearning; //统计学习按钮
    private ItemOptionView mBtnInviteFriends;       //邀请好友
    private ItemOptionView mBtnMyCourse;       //我的课程
    private ItemOptionView mBtnMyQuestions;       //我的题库
    private ItemOptionView mBtnMyHeart;       //我的收藏
    private ItemOptionView mBtnCollect;             //我的收藏按钮
    private ItemOptionView mBtnShippingAddress;     //地址管理按钮
    private ItemOptionView mBtnSetup;               //设置按钮
    private NestedScrollView mScrollView;
    private View mTopBg;
    /**
     * 220 dp converted to pixels once in initView: the scroll distance over which the top
     * background goes from transparent to opaque.
     */
    private int dp220;
    /**
     * Unread-message dot, shown when the count is above zero; both getNumber and setNumber toggle
     * it.
     */
    private ImageView mVDotMessage;
    private View mBtnMessage;
    /**
     * Shopping-cart dot; it also gets the click listener, so tapping it opens the cart just like
     * the cart button.
     */
    private View mVDotShopCart;
    private View mBtnShopCart;
    private ImageView mVdot;

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        mIvHead = findViewById(R.id.iv_head);
        mTvName = findViewById(R.id.tv_name);
        mTvPhone = findViewById(R.id.tv_phone);
        mBtnSignIn = findViewById(R.id.btn_signIn);
        mBtnAllOrder = findViewById(R.id.btn_allOrder);
        mBtnPayment = findViewById(R.id.btn_payment);
        mBtnSendGoods = findViewById(R.id.btn_sendGoods);
        mBtnReceivedGoods = findViewById(R.id.btn_receivedGoods);
        mBtnEvaluate = findViewById(R.id.btn_evaluate);
        mBtnMyPoints = findViewById(R.id.btn_myPoints);
        mBtnDownloadManager = findViewById(R.id.btn_downloadManager);
        mBtnStatisticalLearning = findViewById(R.id.btn_statisticalLearning);
        mBtnInviteFriends = findViewById(R.id.btn_inviteFriends);
        mBtnMyCourse = findViewById(R.id.btn_myCourse);
        mBtnMyQuestions = findViewById(R.id.btn_myQuestions);
        mBtnMyHeart = findViewById(R.id.btn_myHeart);
        mBtnCollect = findViewById(R.id.btn_collect);
        mBtnShippingAddress = findViewById(R.id.btn_shippingAddress);
        mBtnSetup = findViewById(R.id.btn_setup);
        mScrollView = findViewById(R.id.scrollView);
        mTopBg = findViewById(R.id.top_bg);
        mVDotMessage = findViewById(R.id.v_dot_message);
        mBtnMessage = findViewById(R.id.btn_message);
        mVDotShopCart = findViewById(R.id.v_dot_shopCart);
        mBtnShopCart = findViewById(R.id.btn_shopCart);
        mVdot = findViewById(R.id.v_dot_message);

        // Computed here rather than per scroll event so onScrollChange only compares and divides.
        dp220 = XScreenUtil.dip2px(mContext, 220);
    }

    @Override
    protected void initListener() {
        mBtnSignIn.setOnClickListener(this);
        mBtnAllOrder.setOnClickListener(this);
        mBtnPayment.setOnClickListener(this);
        mBtnMyHeart.setOnClickListener(this);
        mBtnSendGoods.setOnClickListener(this);
        mBtnReceivedGoods.setOnClickListener(this);
        mBtnEvaluate.setOnClickListener(this);
        mBtnMyPoints.setOnClickListener(this);
        mBtnCollect.setOnClickListener(this);
        mBtnDownloadManager.setOnClickListener(this);
        mBtnStatisticalLearning.setOnClickListener(this);
        mBtnInviteFriends.setOnClickListener(this);
        mBtnMyCourse.setOnClickListener(this);
        mBtnMyQuestions.setOnClickListener(this);
        mBtnShippingAddress.setOnClickListener(this);
        mBtnSetup.setOnClickListener(this);
        mBtnMessage.setOnClickListener(this);
        mBtnShopCart.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
        mTvName.setOnClickListener(this);

        mScrollView.setOnScrollChangeListener(this);
        mVDotShopCart.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Draws the cached profile first so the header is filled while the request below is still
        // running.
        showData();

        BaseApi.request(BaseApi.createApi(WApi.class).getUserInformation(), new ObserverPack<CommonEntity<UserInfoEntity>>() {
            @Override
            public void onNext(CommonEntity<UserInfoEntity> commonEntity) {
                UserInfoEntity data = commonEntity.getData();
                // Replaces the shared profile, so later showData calls from onResume or sign see
                // the server copy.
                X.user().setUserInfo(data);
                showData();
            }
        }, false);
    }

    /**
     * Reads the store on every call instead of keeping a copy, so changes made by sign or by the
     * fetch show up on the next call; the cast requires the store to hold a UserInfoEntity.
     */
    private void showData() {
        UserInfoEntity userInfoEntity = (UserInfoEntity) X.user().getUserInfo();
        // Loads the avatar cropped to a circle, with default_head as the placeholder image.
        X.image().loadCircleImage(mIvHead, userInfoEntity.getHeadPic(), R.mipmap.default_head);
        mTvName.setText(userInfoEntity.getNickName());
        mTvPhone.setText(userInfoEntity.getPhone());
        // Only an isSign of exactly 1 shows the signed label; any other value shows the sign-in
        // label.
        if (userInfoEntity.getIsSign() == 1) {
            mBtnSignIn.setText("已签到");
        } else {
            mBtnSignIn.setText("签到");
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The login check comes before the switch, so a logged-out user reaches no target,
        // including sign().
        if (!X.user().isLogin()) {
            startActivity(new Intent(mContext, LoginActivity.class));
            // The exit call must come before this early return so every enter call is paired with
            // an exit.
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        switch (v.getId()) {
            case R.id.btn_allOrder://全部订单
                startActivity(new Intent(mContext, MyOrderActivity.class));
                break;
            case R.id.btn_signIn://签到
                sign();
                break;
            case R.id.btn_payment://待付款
                // Each order filter button passes its own status string, while the all-orders
                // button opens the order screen without one.
                MyOrderActivity.startAction(mContext, false, "1", null);
                break;
            case R.id.btn_sendGoods://待发货
                MyOrderActivity.startAction(mContext, false, "2", null);
                break;
            case R.id.btn_receivedGoods://待收货
                MyOrderActivity.startAction(mContext, false, "3", null);
                break;
            case R.id.btn_evaluate://待评价
                MyOrderActivity.startAction(mContext, false, "4", null);
                break;
            case R.id.btn_myHeart://我的收藏
                startActivity(new Intent(mContext, MyHeartActivity.class));
                break;
            case R.id.btn_myPoints://我的积分
                startActivity(new Intent(mContext, IntegralActivity.class));
                break;
            case R.id.btn_downloadManager://下载管理
                startActivity(new Intent(mContext, DownloadManageActivity.class));
                break;
            case R.id.btn_statisticalLearning://统计学习
                startActivity(new Intent(mContext, LearningActivity.class));
                break;
            case R.id.btn_inviteFriends://邀请好友
                InviteFriendsActivity.startAction(mContext, false);
                break;
            case R.id.btn_myCourse://我的课程
                startActivity(new Intent(mContext, MyCourseActivity.class));
                break;
            case R.id.btn_myQuestions://我的题库
                startActivity(new Intent(mContext, MyQuestionsActivity.class));
                break;
            case R.id.btn_collect://我的收藏
                MyCollectActivity.startAction(mContext, false);
                break;
            case R.id.btn_shippingAddress://地址管理
                ShipAddressActivity.startAction(mContext, false, "2");
                break;
            case R.id.btn_setup://设置
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.btn_message://消息
                startActivity(new Intent(mContext, MessageListActivity.class));
                break;
            // The cart dot falls through to the cart button's case, so both open the same screen.
            case R.id.v_dot_shopCart:
            case R.id.btn_shopCart://购物车
                ShoppingCartActivity.startAction(getActivity(), false);
                break;
            // Avatar, phone and name all fall through to the personal-information screen.
            case R.id.iv_head://头像
            case R.id.tv_phone://电话
            case R.id.tv_name://用户名
                //打开个人信息
                startActivity(new Intent(mContext, PersonalActivity.class));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns early when the cached flag is already 1, so tapping the button again after signing
     * sends no second request.
     */
    private void sign() {
        UserInfoEntity userInfoEntity = (UserInfoEntity) X.user().getUserInfo();
        if (userInfoEntity.getIsSign() == 1) {
            return;
        }
        BaseApi.request(BaseApi.createApi(WApi.class).userSign(), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(@NonNull CommonEntity commonEntity) {
                XToastUtil.showSuccess(commonEntity.getMessage());
                // Re-reads the store inside the callback so the flag is set on whatever profile is
                // current when the response arrives, even if the initData fetch replaced it
                // meanwhile.
                UserInfoEntity userInfoEntity = (UserInfoEntity) X.user().getUserInfo();
                userInfoEntity.setIsSign(1);

                // The flag is set locally rather than fetched again, and showData then swaps the
                // button text to the signed label.
                showData();

                IntegralRecordUtil.add(8, null);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                XToastUtil.showError(e.getMessage());
            }
        });
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Alpha grows linearly with scroll: with dp220 at 660 px, scrollY 330 gives 0.5. From 660
        // up it stays at 1. The float casts avoid integer division, which would give 0 for every
        // scrollY below dp220.
        if (scrollY < dp220) {
            mTopBg.setAlpha((float) scrollY / (float) dp220);
        } else {
            mTopBg.setAlpha(1);
        }
    }

    /**
     * Sends two independent requests, one for the message count and one for the cart; each sets
     * its own dot when its response arrives.
     */
    private void getNumber() {
        //获取消息数量
        BaseApi.request(BaseApi.createApi(WApi.class).getUserMessageAlreadyRead(X.user().getUid()), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity myMessageEntityCommonEntity) {
                // The response data is cast to Integer as the unread count, and any count above
                // zero shows the dot.
                if ((Integer) myMessageEntityCommonEntity.getData() > 0) {
                    mVDotMessage.setVisibility(View.VISIBLE);
                } else {
                    mVDotMessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

        },false);

        // Asks for only the first page of 20 cart items, because just the total is read below.
        BaseApi.request(BaseApi.createApi(MApi.class).getShoppingCart(1, 20,X.user().getUid()), new ObserverPack<CommonEntity<PageEntity<ShoppingCaetBean>>>() {
            @Override
            public void onNext(CommonEntity<PageEntity<ShoppingCaetBean>> entity) {
                // If the page or its list is null, the cart dot is left as it was.
                if (entity.getData() != null && entity.getData().getData() != null) {
                    if (entity.getData().getTotal() > 0) {
                        mVDotShopCart.setVisibility(View.VISIBLE);
                    } else {
                        mVDotShopCart.setVisibility(View.GONE);
                    }
                }
            }
        },false);
    }

    @Override
    public void onResume() {
        // Runs each time the fragment returns to the foreground, for example after the personal or
        // cart screen closes, so the header and both dots reflect changes made there.
        super.onResume();
        showData();
        getNumber();
    }

    /**
     * Lets outside code set the message dot from a count it already has, using the same above-zero
     * rule as getNumber.
     */
    public void setNumber(int size) {
        // The null check covers calls made before initView has found the view.
        if (mVDotMessage != null) {
            if (size > 0) {
                mVDotMessage.setVisibility(View.VISIBLE);
            } else {
                mVDotMessage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
