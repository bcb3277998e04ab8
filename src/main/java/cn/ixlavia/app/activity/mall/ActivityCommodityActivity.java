/*
 * Shows the detail screen for a flash-sale item and lets the user share, collect, buy or ask about
 * it. `initView` reads the goods id and `type` from the launching Intent and picks which buttons
 * show. `initData` starts the banner with cached pages, then `load()` fetches the goods info,
 * fills the views and starts the comment request. Most click actions wait until `info` is set by
 * `load()`. Payment results arrive as `PayEntity` events and open the result screen.
 */
package cn.ixlavia.app.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;
import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.other.AnswerQuestionsActivity;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.constants.TypeConstant;
import cn.ixlavia.app.dialog.GoodsDialog;
import cn.ixlavia.app.dialog.MallPayVirtualDialog;
import cn.ixlavia.app.dialog.ShareMallDialog;
import cn.ixlavia.app.entity.CommentBean;
import cn.ixlavia.app.entity.mall.GoodsBean;
import cn.ixlavia.app.entity.mall.ShoppingCaetBean;
import cn.ixlavia.app.holder.EvaluateHolder;
import cn.ixlavia.app.holder.GoodsBannerViewHolder;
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
 * 一元抢购
 *
 */
@YContentView(R.layout.activity_commodity_goods_details)
public class ActivityCommodityActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private RecyclerView mRecyclerView;
    private Banner mBanner;
    private NestedScrollView mScrollView;
    private CustomWebView mWebviw;
    private Button mRigth, mLeft;
    /**
     * Banner image URLs. `load()` replaces them from the response, and the page indicator reads
     * this field's size, not the local list in `initData`.
     */
    List<String> list = new ArrayList<>();
    /**
     * These codes are compared against the `type` extra. `ONCE_TYPE` and `COMMOM_SHOP` are both
     * "1", so a type of "1" takes the ordinary-goods branch in `load()` and the one-yuan branches
     * elsewhere.
     */
    public static final String ONCE_TYPE = "1";//一元购
    public static final String JOIN_TYPE = "2";//参团
    public static final String SECKILL_SHOP = "2";//秒杀商品
    public static final String COMMOM_SHOP = "1";//普通商品
    /**
     * Set from the Intent extra "type" in `initView`. `initData`, `load()`, the share click and
     * `setCollect()` all compare against it.
     */
    private String type;
    @BindView(R.id.tv_sales)
    TextView mSales;
    @BindView(R.id.tv_have)
    TextView mHave;

    @BindView(R.id.tv_evaluate_number)
    TextView mNum;
    @BindView(R.id.tv_name)
    TextView mName;
    @BindView(R.id.tv_price)
    TextView mPrice;
    @BindView(R.id.tv_collect)
    CheckBox mCollect;
    @BindView(R.id.tv_page)
    TextView mPage;
    @BindView(R.id.tv_original_price)
    TextView mOriginalPrice;
    private String goodsid;//id
    /**
     * Cleared by `load()` when the error message says the sale has ended. After that, collect
     * clicks undo the CheckBox toggle and only show a toast.
     */
    private boolean isCollect = true;//是否可收藏
    private XRecyclerViewAdapter evaluateAdapter;
    GoodsBean info;
    public static List<ShoppingCaetBean> resList = new ArrayList<>();
    private int dp220;
    private Button mBtPurchase;
    private CountdownView mTime;
    private TextView mTvTime;
    private RelativeLayout mRltobar;
    /**
     * When `isLogin` is true, the calling activity finishes after the launch, so it is dropped
     * from the back stack.
     */
    public static void startAction(Activity activity, boolean isLogin, String goodsid, String type) {
        Intent intent = new Intent(activity, ActivityCommodityActivity.class);
        intent.putExtra("goodsid", goodsid);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        if (isLogin)
            activity.finish();
    }


    @Override
    protected void initView() {
        // Lays the content out behind a transparent status bar. `setStatusBarColor` exists only
        // from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        mRecyclerView = findViewById(R.id.recyclerView);
        mTime = findViewById(R.id.cv_time);
        mTvTime = findViewById(R.id.tv_time);
        mBanner = findViewById(R.id.banner);
        mScrollView = findViewById(R.id.scrollView);
        mWebviw = findViewById(R.id.webview);
        mRigth = findViewById(R.id.bt_goods_rigit);
        mLeft = findViewById(R.id.bt_goods_left);
        mBtPurchase = findViewById(R.id.bt_purchase);
        evaluateAdapter = new XRecyclerViewAdapter();
        evaluateAdapter.bindHolder(new EvaluateHolder());
        evaluateAdapter.setShowDefault(false);
        mRecyclerView.setAdapter(evaluateAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        type = getIntent().getStringExtra("type");
        goodsid = getIntent().getStringExtra("goodsid");
        // Types "2", "3" and "4" get the single purchase button and lose both `GoodsDialog`
        // buttons. Type "1" keeps the left and right buttons.
        if (type.equals(JOIN_TYPE) || type.equals("3") || type.equals("4")) {
            mBtPurchase.setVisibility(View.VISIBLE);
            mRigth.setVisibility(View.GONE);
            mLeft.setVisibility(View.GONE);
        }
        // The countdown is shown for every type. `load()` starts it once the end time is known.
        mTime.setVisibility(View.VISIBLE);
        mTvTime.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Cached "KEY_CATEGORY" entries act as placeholder banner pages until `load()` swaps in
        // the goods images. With no cache, a single null entry gives the banner one page.
        ArrayList list = (ArrayList) CacheUtil.readObject("KEY_CATEGORY");
        if (list == null) {
            list = new ArrayList();
            list.add(null);
        }
        mBanner.setAutoPlay(true).setPages(list, new GoodsBannerViewHolder()).start();
        load();

        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only type "1" updates the indicator while swiping. For example, position 0 with
                // 3 images shows "1/3". Other types keep the fixed "1/1" set in `load()`.
                if (type.equals(ONCE_TYPE)) {
                    mPage.setText(String.valueOf(position + 1) + "/" + ActivityCommodityActivity.this.list.size());
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The NBS enter/exit pair brackets the page-select callback for tracing and does
                // nothing else here.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 加载数据
     */
    private void load() {
        // Asks for the sale info with the Intent goods id and the current user's uid. Every field
        // set in `onNext` comes from this one response.
        BaseApi.request(BaseApi.createApi(MApi.class).getSeckillInfo(goodsid, X.user().getUid()), new ObserverPack<CommonEntity<GoodsBean>>() {
            @Override
            public void onNext(CommonEntity<GoodsBean> o) {
                info = o.getData();
                String text = "";
                // Ordinary goods ("1") take their description, images and title from `desInfo`,
                // `goodsImgs` and `goodsName`. Other types read `introduce`, `pic` and `name`
                // instead.
                if (type.equals(COMMOM_SHOP)) {
                    text = info.getDesInfo();
                    list = XUriUtil.getImagePathList(info.getGoodsImgs());
                    mBanner.setPages(list, new GoodsBannerViewHolder()).start();
                    mName.setText(info.getGoodsName());
                } else {
                    text = info.getIntroduce();
                    list = XUriUtil.getImagePathList(info.getPic());
                    mName.setText(info.getName());
                    mBanner.setPages(list, new GoodsBannerViewHolder()).start();
                    mPage.setText("1" + "/" + "1");
                }
                WebUtils.seWebSettingst(mWebviw, text);
                // Comments are fetched with the numeric id from the response, so they load only
                // after this request succeeds.
                getEvaluate(info.getId());
                // An `isCollect` value of 0 checks the box, and any other value unchecks it.
                if (info.getIsCollect() == 0) {
                    mCollect.setChecked(true);
                } else {
                    mCollect.setChecked(false);
                }
                mSales.setText("已抢购" + String.valueOf(info.getSkSales()) + "件");
                // Both prices go through `doubleToString`, so 9.9 shows as "9.90". The original
                // price also gets a "¥" prefix and a strike-through paint flag.
                mPrice.setText(doubleToString(info.getSkSeckillPrice()));
                mOriginalPrice.setText("¥" + doubleToString(info.getSkInitialPrice()));
                mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // The end time arrives as a string of seconds and is scaled to milliseconds for
                // the countdown. For example, "3600" becomes 3,600,000.
                mTime.start(Long.parseLong(info.getSkEndSecondCount()) * 1000);
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showError(e.getMessage());
                // The message is shown first. A message that contains "活动结束" (sale ended) also
                // disables the right button, relabels it and blocks later collect clicks.
                if (e.getMessage() != null && e.getMessage().indexOf("活动结束") != -1) {
                    mRigth.setText("活动已结束");
                    mRigth.setEnabled(false);
                    isCollect = false;
                }
            }
        });
    }

    public void getEvaluate(int id) {
        // Runs only from `load()`'s success path. The adapter is filled with whatever page this
        // request returns.
        BaseApi.request(BaseApi.createApi(MApi.class).getComment( 1, 2, id), new ObserverPack<CommonEntity<PageEntity<CommentBean>>>() {
            @Override
            public void onNext(CommonEntity<PageEntity<CommentBean>> o) {
                // A missing page or missing list returns early, leaving the adapter and the count
                // label unchanged.
                if (o.getData() == null||o.getData().getData() == null) {
                    return;
                }
                evaluateAdapter.setData(o.getData().getData());
                // The label shows the server's total, not the size of the list just loaded. For
                // example, a total of 12 shows "评价（12）".
                mNum.setText("评价（" + o.getData().getTotal() + "）");
            }

        },false);

    }

    /**
     * This is the single click handler for nine views. Its listeners are attached by
     * `ActivityCommodityActivity_ViewBinding`.
     */
    @OnClick({R.id.iv_back, R.id.iv_share, R.id.bt_goods_rigit, R.id.bt_purchase, R.id.tv_collect, R.id.tv_shopping, R.id.bt_goods_left, R.id.tv_service, R.id.rl_all_evaluate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_shopping:
                ShoppingCartActivity.startAction(ActivityCommodityActivity.this, false);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // Share, purchase and "all comments" need `info`, so a click before `load()`
                // succeeds does nothing.
                if (info == null) {
                    break;
                }
                // Type "1" shares the goods logo and name. Other types share `pic` and `name`,
                // matching the split in `load()`.
                if (type.equals(ONCE_TYPE)){
                    new ShareMallDialog(this, info.getSkId(), "4", info.getGoodsLogo(),
                            info.getGoodsName(), type,"0").show();
                }else {
                    new ShareMallDialog(this, info.getSkId(), "4", String.valueOf(info.getPic()),
                            info.getName(), type,"0").show();
                }
                break;
            case R.id.bt_purchase:
                if (info == null) {
                    break;
                }
                // The dialog gets the sale price formatted to two decimals, the sale id and the
                // integral-pay flag from the loaded info.
                new MallPayVirtualDialog(mContext, doubleToString(info.getSkSeckillPrice()),
                        info.getSkId(), "2", info.getIsIntegralPay()).show();
                break;
            case R.id.bt_goods_left:
                // The left and right dialogs use the Intent's `goodsid` rather than `info`, so
                // they open even before `load()` finishes. They differ only in their first
                // argument, "2" versus "1".
                new GoodsDialog(mContext, "2", goodsid, "2").show();
                break;
            case R.id.bt_goods_rigit:
                new GoodsDialog(mContext, "1", goodsid, "2").show();
                break;
            case R.id.tv_service:
                mContext.startActivity(new Intent(mContext, AnswerQuestionsActivity.class)
                        .putExtra("qa_type", TypeConstant.ANSWERING_QUESTIONS_TYPE_KEFU));
                break;
            case R.id.rl_all_evaluate:
                if (info == null) {
                    break;
                }
                GoodsEvaluateActivity.startAction(ActivityCommodityActivity.this, false, String.valueOf(info.getId()));
                break;
            case R.id.tv_collect:
                // A CheckBox toggles itself before this handler runs, so
                // `setChecked(!isChecked())` undoes that toggle. Returning or breaking both end
                // the handler here.
                if (!isCollect) {
                    mCollect.setChecked(!mCollect.isChecked());
                    XToastUtil.showToast("活动已结束");
                    return;
                }
                if (info == null) {
                    mCollect.setChecked(!mCollect.isChecked());
                    break;
                }
                setCollect();
                break;
        }
    }

    /**
     * Sends the collect request with the goods id as a string, the current `type`, the sale id and
     * the uid. It is reached only when `info` is set and the sale has not ended.
     */
    public void setCollect() {
        // The success callback does nothing. The checked state shown comes from the CheckBox
        // toggling itself on click, not from the response, and is reverted if the request fails.
        final boolean checked = mCollect.isChecked();
        BaseApi.request(BaseApi.createApi(MApi.class).getCollects(info.getId() + "", type, info.getSkId(), X.user().getUid()), new ObserverPack<CommonEntity>() {
            @Override
            public void onError(Throwable e) {
                XToastUtil.showError(e.getMessage());
                // `checked` was captured after the click's toggle, so `!checked` is the state
                // before the click, whatever the box shows now.
                mCollect.setChecked(!checked);

            }

            @Override
            public void onNext(CommonEntity o) {
            }
        });
    }

    /**
     * 保留两位小数
     */
    public static String doubleToString(double num) {
        //使用0.00不足位补0，#.##仅保留有效位
        return new DecimalFormat("0.00").format(num);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before `super.onCreate` so the base class's setup is inside the trace.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in `onDestroy`. Without that pairing, the
        // event bus would keep delivering to a destroyed activity.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler starts an activity. Statuses other than
     * success and failure are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity message) {
        switch (message.getStatus()) {
            case PAY_SUCCESS:
                LogUtil.d("支付成功");
                // Success passes "1" and failure passes "2" as the result code. Both use the
                // loaded info's real price formatted to two decimals and the Intent goods id.
                VirtualPayResultActivity.startAction(ActivityCommodityActivity.this, false, "1",
                        doubleToString(info.getRealPrice()), goodsid, "1", info.getIsIntegralPay());
                break;
            case PAY_FAIL:
                VirtualPayResultActivity.startAction(ActivityCommodityActivity.this, false, "2", doubleToString(info.getRealPrice()),
                        goodsid, "1", info.getIsIntegralPay());
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle and key override brackets the `super` call with NBS begin/end or state
        // calls for tracing. Their behaviour is otherwise the base class's.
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
