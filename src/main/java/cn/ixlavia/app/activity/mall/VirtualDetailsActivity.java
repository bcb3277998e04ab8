/*
 * Shows one virtual goods item with its banner images, HTML introduction, price, collect state,
 * package child items and first comments, and runs the purchase flow. The goodsid and type extras
 * set up the screen. load runs on every resume and fills info, which the share, evaluate and buy
 * actions check before they do anything. For type "4", buying first asks the server whether the
 * package can be bought, which may end in a toast or a confirm dialog; other types open the pay
 * dialog directly. Payment results arrive as PayEntity events over EventBus and open
 * VirtualPayResultActivity.
 */
package cn.ixlavia.app.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;
import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.other.AnswerQuestionsActivity;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.constants.TypeConstant;
import cn.ixlavia.app.dialog.CommonDialog;
import cn.ixlavia.app.dialog.MallPayVirtualDialog;
import cn.ixlavia.app.dialog.ShareMallDialog;
import cn.ixlavia.app.entity.CommentBean;
import cn.ixlavia.app.entity.mall.ResultBean;
import cn.ixlavia.app.entity.mall.ShoppingCaetBean;
import cn.ixlavia.app.holder.EvaluateHolder;
import cn.ixlavia.app.holder.GoodsBannerViewHolder;
import cn.ixlavia.app.holder.ViritualDescHolder;
import cn.ixlavia.app.utils.CacheUtil;
import cn.ixlavia.app.widget.CustomWebView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.WebUtils;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.ms.banner.Banner;
import com.msdy.mob.utils.PayEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情
 */
@YContentView(R.layout.activity_virtual_details)
public class VirtualDetailsActivity extends BaseActivity implements NestedScrollView.OnScrollChangeListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Goods id from the intent, sent with every request here; it must parse as an int for the
     * comment request in load, or Integer.parseInt throws NumberFormatException.
     */
    private String goodsid;

    //常规商品
    public static final String COMMOM_SHOP = "1";
    //秒杀商品
    public static final String SECKILL_SHOP = "2";


    /**
     * Filled by VirtualDetailsActivity_ViewBinding rather than initView; shows the comment total
     * set in load.
     */
    @BindView(R.id.tv_evaluate_number)
    TextView mNum;

    @BindView(R.id.tv_name)
    TextView mName;
    @BindView(R.id.tv_price)
    TextView mPrice;
    //收藏
    @BindView(R.id.tv_collect)
    CheckBox mCollect;
    //原价
    @BindView(R.id.tv_original_price)
    TextView mOriginalPrice;
    /**
     * Type extra from the intent. The value "4" selects the package check before buying and shows
     * the struck-through original price; the value is also sent with the collect and share
     * requests. load calls type.equals, so it must not be null there.
     */
    private String type;
    private Banner mBanner;
    private NestedScrollView mScrollView;
    private CustomWebView mWebviw;
    private RelativeLayout mRltobar;
    private int dp220;
    private TextView mTvTime;
    private RecyclerView mRecyclerView;
    private XRecyclerViewAdapter evaluateAdapter;
    public static List<ShoppingCaetBean> resList = new ArrayList<>();
    /**
     * Latest goods detail from load; null until the first response arrives, which is why share,
     * evaluate and showBuy check it before use.
     */
    ShoppingCaetBean info;//获取商品详情
    private RecyclerView mRcDesc;
    private XRecyclerViewAdapter descAdapter;
    private Button mRigth;
    private CountdownView mTime;


    /**
     * Opens this screen for one goods id and type; with isFinish true the caller is finished after
     * the start request, so back does not return to it.
     */
    public static void startAction(Activity activity, boolean isFinish, String goodsid, String type) {
        Intent intent = new Intent(activity, VirtualDetailsActivity.class);
        intent.putExtra("goodsid", goodsid);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        if (isFinish)
            activity.finish();
    }

    @Override
    protected void initView() {
        // Extras are read before any request, because load and the click handlers use both values.
        goodsid = getIntent().getStringExtra("goodsid");
        type = getIntent().getStringExtra("type");

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTime = (CountdownView) findViewById(R.id.cv_time);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mBanner = (Banner) findViewById(R.id.banner);
        mScrollView = (NestedScrollView) findViewById(R.id.scrollView);
        mWebviw = (CustomWebView) findViewById(R.id.webview);
        mRigth = (Button) findViewById(R.id.bt_goods_rigit);
        //评价
        evaluateAdapter = new XRecyclerViewAdapter();
        //设置Item类型
        evaluateAdapter.bindHolder(new EvaluateHolder());
        //取消默认的空白
        evaluateAdapter.setShowDefault(false);
        mRecyclerView.setAdapter(evaluateAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mRcDesc = (RecyclerView) findViewById(R.id.recyclerView_desc);
        descAdapter = new XRecyclerViewAdapter();
        // Rows here are the package child items from info.getMealChildList() set in load; showBuy
        // sums the same list.
        descAdapter.bindHolder(new ViritualDescHolder());
        descAdapter.setShowDefault(false);
        mRcDesc.setAdapter(descAdapter);
        mRcDesc.setLayoutManager(new LinearLayoutManager(mContext));
        descAdapter.getData().size();
    }


    @Override
    protected void initListener() {
        mScrollView.setOnScrollChangeListener(this);
    }

    @Override
    protected void initData() {
        // Cached image list under KEY_CATEGORY, or a single null entry when nothing is cached, so
        // the banner starts with one page until load replaces its pages with the goods pictures.
        ArrayList<String> list = ((ArrayList<String>) CacheUtil.readObject("KEY_CATEGORY"));
        if (list == null) {
            list = new ArrayList<>();
            list.add(null);
        }
        mBanner.setAutoPlay(true).setPages(list, new GoodsBannerViewHolder()).start();

    }


    @OnClick({R.id.iv_share, R.id.rl_all_evaluate, R.id.tv_collect, R.id.iv_back, R.id.bt_goods_rigit, R.id.tv_service, R.id.tv_shopping})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.bt_goods_rigit:
                // Type "4" goes through the server check in httpBuy; any other type, null
                // included, opens the pay dialog straight away.
                if (!TextUtils.isEmpty(type) && "4".equals(type)) {
                    httpBuy();
                } else {
                    showBuy();
                }

                break;
            case R.id.tv_service:
                mContext.startActivity(new Intent(mContext, AnswerQuestionsActivity.class).putExtra("qa_type", TypeConstant.ANSWERING_QUESTIONS_TYPE_KEFU));
                break;
            case R.id.tv_collect:
                // The CheckBox has already toggled itself by the time this click arrives;
                // setCollect only informs the server.
                setCollect();
                break;

            //分享
            case R.id.iv_share:
                // Share and evaluate need the loaded detail, so taps before load answers do
                // nothing.
                if (info != null)
                    new ShareMallDialog(this, goodsid,"2", info.getPic(),info.getName(),type, "0").show();
                break;

            //跳转评价界面
            case R.id.rl_all_evaluate:
                if (info != null)
                    GoodsEvaluateActivity.startAction(this, false, String.valueOf(info.getId()));
                break;

            //购物车
            case R.id.tv_shopping:
                ShoppingCartActivity.startAction(this, false);
                break;
        }

    }
    
    /**
     * Asks the server about the package before paying. Status "1" or "3" only shows the server
     * message and stops. Status "2" or "4" shows a confirm dialog whose OK button dismisses it and
     * goes on to showBuy. A missing body, an empty status or any other value goes to showBuy at
     * once. Example: status "2" with message m shows m, and the pay dialog opens only after OK.
     */
    private void httpBuy() {
        BaseApi.request(BaseApi.createApi(MApi.class).checkSetMeal(goodsid), new ObserverPack<CommonEntity<ResultBean>>() {
            @Override
            public void onNext(CommonEntity<ResultBean> commonEntity) {
                if (commonEntity.getData() == null || TextUtils.isEmpty(commonEntity.getData().getStatus())) {
                    showBuy();
                    return;
                }

                if ("1".equals(commonEntity.getData().getStatus()) || "3".equals(commonEntity.getData().getStatus())) {
                    XToastUtil.showToast(commonEntity.getData().getMsg());
                } else if ("2".equals(commonEntity.getData().getStatus()) || "4".equals(commonEntity.getData().getStatus())) {
                    CommonDialog dialog = new CommonDialog(mContext, "提示", commonEntity.getData().getMsg());
                    // setCancelable(false) stops back presses and outside taps from closing the
                    // dialog, so the user has to press a button.
                    dialog.setCancelable(false);
                    dialog.setMessageGravity(Gravity.CENTER);
                    dialog.setBtnOkName("确定");
                    dialog.setBtnNoName("取消");
                    dialog.setYesOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            dialog.dismiss();
                            showBuy();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    dialog.show();
                } else {
                    showBuy();
                }

            }
        }, false);

    }

    /**
     * Opens the pay dialog with the real price minus the summed child item prices, formatted by
     * doubleToString. Example: a real price of 99.9 with children at 10 and 20.5 gives 69.4, shown
     * as "69.40". Returns without a dialog until load has set info, and getMealChildList must not
     * return null.
     */
    private void showBuy() {
        if (info == null)
            return;
        double count = 0.00;
        for (int i = 0; i < info.getMealChildList().size(); i++) {
            count += info.getMealChildList().get(i).getPrice();
        }


        new MallPayVirtualDialog(mContext, doubleToString(info.getRealPrice() - count), goodsid, "1",info.getIsIntegralPay()).show();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // load runs on every resume, not once in initData, so price, collect state and comments
        // are fetched again after returning from the share, cart, evaluate or pay screens.
        load();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    private void load() {
        // Fetches the detail for goodsid with the current user's uid; the response sets info and
        // fills every detail view.
        BaseApi.request(BaseApi.createApi(MApi.class).getvirtualGoods(goodsid, "3",X.user().getUid()), new ObserverPack<CommonEntity<ShoppingCaetBean>>() {
            @Override
            public void onNext(CommonEntity<ShoppingCaetBean> shoppingCaetBeanCommonEntity) {
                info = shoppingCaetBeanCommonEntity.getData();
                // XUriUtil splits the pic string into paths, and these replace the placeholder
                // pages that initData gave the banner.
                List<String> imagePathList = XUriUtil.getImagePathList(info.getPic());
                mBanner.setPages(imagePathList, new GoodsBannerViewHolder()).start();
                WebUtils.seWebSettingst(mWebviw, info.getIntroduce());
                mName.setText(info.getName());
                mPrice.setText(doubleToString(info.getRealPrice()));
                // Only type "4" shows the original price, prefixed with ¥ and struck through;
                // every other type hides that view.
                if (type.equals("4")) {
                    mOriginalPrice.setText("¥" + info.getOriginalPrice());
                    mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    mOriginalPrice.setVisibility(View.GONE);
                }

                // isCollect 0 maps to checked, and any other value maps to unchecked.
                if (info.getIsCollect() == 0) {
                    mCollect.setChecked(true);
                } else {
                    mCollect.setChecked(false);
                }

                descAdapter.setData(shoppingCaetBeanCommonEntity.getData().getMealChildList());
            }
        }, false);

        // Comments load alongside the detail request. If the response has no page or no list, the
        // adapter and the count stay as they were.
        BaseApi.request(BaseApi.createApi(MApi.class).getComment(1, 2, Integer.parseInt(goodsid)), new ObserverPack<CommonEntity<PageEntity<CommentBean>>>() {
            @Override
            public void onNext(CommonEntity<PageEntity<CommentBean>> pageEntityCommonEntity) {
                if (pageEntityCommonEntity.getData() == null || pageEntityCommonEntity.getData().getData() == null)
                    return;

                evaluateAdapter.setData(pageEntityCommonEntity.getData().getData());
                // The label shows the page's total, not the number of rows on screen.
                mNum.setText("评价（" + pageEntityCommonEntity.getData().getTotal() + "）");
            }
        }, false);
    }

    //收藏
    public void setCollect() {
        // Sends goodsid, type and uid. A success response is ignored, so the checkbox keeps the
        // state the click gave it until the next load; a failure shows the error message as a
        // toast.
        BaseApi.request(BaseApi.createApi(MApi.class).getCollect(goodsid, type,X.user().getUid()), new ObserverPack<CommonEntity>() {

            @Override
            public void onNext(CommonEntity o) {
            }

            @Override
            public void onError(Throwable t) {
                XToastUtil.showError(t.getMessage());
            }
        });
    }


    /**
     * 金额格式化为两位小数
     */
    public static String doubleToString(double num) {
        //使用0.00不足位补0，#.##仅保留有效位
        return new DecimalFormat("0.00").format(num);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent still receives events while
        // this screen is stopped behind a pay screen.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    //关闭页面
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Handles PayEntity events on the main thread. PAY_SUCCESS opens the result screen with type
     * "1" and PAY_FAIL with type "2", each with info's real price formatted to two decimals and
     * shop type "1"; any other status is ignored. info has to be set by then, as it is once
     * showBuy has opened the pay dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity bean) {

        switch (bean.getStatus()) {
            case PAY_SUCCESS:
                LogUtil.d("支付成功");
                VirtualPayResultActivity.startAction(this, false, "1", doubleToString(info.getRealPrice()), goodsid, "1",info.getIsIntegralPay());
                break;
            case PAY_FAIL:
                VirtualPayResultActivity.startAction(this, false, "2", doubleToString(info.getRealPrice()), goodsid, "1",info.getIsIntegralPay());
                break;
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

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
