/*
 * Shows one mall item's detail screen. The launching Intent supplies appType, id and type;
 * initView reads them before initData calls load, which fetches the item by id. load then fills
 * the banner, price, freight or flash-sale countdown, web description and review list. appType
 * picks which GoodsBean fields are used: "1" and "4" read the goods fields, and any other value
 * reads the pic/name/realPrice fields. Click handlers, sharing, collecting and the EventBus
 * payment callback all depend on info and goodsid, which are set only when load succeeds.
 */
package cn.ixlavia.app.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_advertising_details)
public class AdvertisingDetailsActivity extends BaseActivity implements NestedScrollView.OnScrollChangeListener {
    private CustomWebView mWebviw;
    private XRecyclerViewAdapter evaluateAdapter;
    /**
     * Image paths of the item, replaced by load; the page listener divides the banner position by
     * its size for the "n/total" counter.
     */
    List<String> list = new ArrayList<>();
    /**
     * Null until load's onNext assigns the server response; only the share branch checks it before
     * use.
     */
    GoodsBean info;
    @BindView(R.id.tv_name)
    TextView mName;
    @BindView(R.id.tv_price)
    TextView mPrice;
    @BindView(R.id.tv_have)
    TextView mHave;
    @BindView(R.id.tv_sales)
    TextView mSales;
    @BindView(R.id.tv_original_price)
    TextView mOriginalPrice;
    @BindView(R.id.tv_page)
    TextView mPage;
    @BindView(R.id.tv_collect)
    CheckBox mCollect;
    private RecyclerView mRecyclerView;
    private Button mRigth, mLeft;
    private Button mBtPurchase;
    private String type;
    private String id;
    /**
     * Comes from the response's id rather than the Intent's id, and is the key used for reviews,
     * collecting, dialogs and payment results.
     */
    private String goodsid;
    private String appType;
    private Banner mBanner;
    private String classify;
    /**
     * Starts true and is cleared only when load fails with an "activity ended" message, after
     * which collect taps are rejected.
     */
    private boolean isCollect = true;
    private int dp220;
    private RelativeLayout mRltobar;
    private TextView mTvTime;
    private CountdownView mTime;
    private NestedScrollView mScrollView;
    @BindView(R.id.tv_evaluate_number)
    TextView mNum;

    /**
     * Writes the three extras under the same keys initView reads back; appType must be non-null
     * because initView calls equals on it. With finish set, the calling activity closes right
     * after the new one starts.
     */
    public static void startAction(Activity activity, boolean finish, String appType, String id, String type) {
        Intent intent = new Intent(activity, AdvertisingDetailsActivity.class);
        intent.putExtra("appType", appType);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mRigth = findViewById(R.id.bt_goods_rigit);
        mLeft = findViewById(R.id.bt_goods_left);
        mBtPurchase = findViewById(R.id.bt_purchase);
        mTime = findViewById(R.id.cv_time);
        mTvTime = findViewById(R.id.tv_time);
        mBanner = findViewById(R.id.banner);
        mScrollView = findViewById(R.id.scrollView);
        mWebviw = findViewById(R.id.webview);
        evaluateAdapter = new XRecyclerViewAdapter();
        evaluateAdapter.bindHolder(new EvaluateHolder());
        // Turns off the adapter's default placeholder so an item without reviews shows an empty
        // list.
        evaluateAdapter.setShowDefault(false);
        mRecyclerView.setAdapter(evaluateAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        appType = getIntent().getStringExtra("appType");
        classify = getIntent().getStringExtra("classify");
        // Items of appType "3", "5" or "6" get a single purchase button; "1" and "4" keep the left
        // and right buttons, which open GoodsDialog.
        if (appType.equals("3") || appType.equals("5") || appType.equals("6")) {
            mRigth.setVisibility(View.GONE);
            mBtPurchase.setVisibility(View.VISIBLE);
            mLeft.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {

        mScrollView.setOnScrollChangeListener(this);
    }

    @Override
    protected void initData() {
        // Whatever list is cached under KEY_CATEGORY is shown as the first banner pages; load
        // replaces them once the item arrives.
        ArrayList<String> category = (ArrayList<String>) CacheUtil.readObject("KEY_CATEGORY");
        // Placeholder page until the goods images are loaded
        if (category == null) {
            category = new ArrayList<>();
            // A single null entry gives the banner exactly one page, so GoodsBannerViewHolder is
            // handed null for it.
            category.add(null);
        }
        mBanner.setAutoPlay(true)
                .setPages(category, new GoodsBannerViewHolder())
                .start();
        load();
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only appType "1" and "4" update the counter while paging, e.g. position 1 of
                // three images gives "2/3"; other types keep the fixed "1/1" set in load.
                if (appType.equals("1") || appType.equals("4")) {
                    mPage.setText(String.valueOf(position + 1) + "/" + list.size());
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.bt_goods_rigit, R.id.rl_all_evaluate, R.id.bt_purchase, R.id.bt_goods_left, R.id.tv_collect, R.id.tv_shopping, R.id.iv_back, R.id.iv_share, R.id.tv_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // The share payload picks the same field set as load(); before info has loaded,
                // nothing is shared.
                if (info == null) {
                    break;
                }
                // The fixed "3" is passed to every share, while id, type and appType come from the
                // Intent.
                if (appType.equals("1") || appType.equals("4")) {
                    new ShareMallDialog(this, id, "3", info.getGoodsLogo(), info.getGoodsName(), type, appType).show();
                } else {
                    new ShareMallDialog(this, id, "3", info.getPic(), info.getName(), type, appType).show();
                }
                break;
            case R.id.rl_all_evaluate:
                GoodsEvaluateActivity.startAction(this, false, goodsid);
                break;
            case R.id.bt_goods_rigit:
                // Only appType "1" and "4" react here. The last argument is "1" for a regular item
                // with goodsid and "2" for a flash-sale item with its skId, the same values as
                // COMMOM_SHOP and SECKILL_SHOP.
                if (appType.equals("1") || appType.equals("4")) {
                    if (appType.equals("1")) {
                        new GoodsDialog(mContext, "1", goodsid, "1").show();
                    } else if (appType.equals("4")) {
                        new GoodsDialog(mContext, "1", info.getSkId(), "2").show();
                    }
                }
                break;
            case R.id.bt_purchase:
                // Only appType "3", "5" and "6" show this button. "3" pays the real price for
                // goodsid with "1", and the others pay the flash-sale price for skId with "2",
                // each formatted to two decimals, e.g. 12.5 becomes "12.50".
                if (appType.equals("3")) {
                    new MallPayVirtualDialog(mContext, doubleToString(info.getRealPrice()), goodsid, "1", info.getIsIntegralPay()).show();
                } else {
                    new MallPayVirtualDialog(mContext, doubleToString(info.getSkSeckillPrice()), info.getSkId(), "2", info.getIsIntegralPay()).show();
                }

                break;
            case R.id.bt_goods_left:
                // The first argument is "2" here and "1" on the right button, the same values as
                // JOIN_TYPE and ONCE_TYPE.
                new GoodsDialog(mContext, "2", goodsid, "1").show();
                break;
            case R.id.tv_collect:
                // The CheckBox has already toggled itself before the click listener runs.
                // setCollect therefore reads the new state, and the else branch flips it back to
                // undo the tap.
                if (isCollect) {
                    setCollect();
                } else {
                    mCollect.setChecked(!mCollect.isChecked());
                    XToastUtil.showToast("活动已结束");
                }
                break;
            case R.id.tv_shopping:
                ShoppingCartActivity.startAction(this, false);
                break;
            //客服中心
            case R.id.tv_service:
                mContext.startActivity(new Intent(mContext, AnswerQuestionsActivity.class).putExtra("qa_type", TypeConstant.ANSWERING_QUESTIONS_TYPE_KEFU));
                break;
        }
    }

    private void load() {
        // One request drives the whole screen. onNext fills every view for the current appType,
        // then starts the review request and syncs the collect box.
        BaseApi.request(BaseApi.createApi(MApi.class).getAdvertising(id), new ObserverPack<CommonEntity<GoodsBean>>() {
            @Override
            public void onNext(CommonEntity<GoodsBean> commonEntity) {
                info = commonEntity.getData();
                // "1" and "4" take images from goodsImgs and the description from desInfo. Other
                // types use pic and introduce.
                if (appType.equals("1") || appType.equals("4")) {
                    list = XUriUtil.getImagePathList(info.getGoodsImgs());
                    WebUtils.seWebSettingst(mWebviw, info.getDesInfo());
                    mBanner.setPages(list, new GoodsBannerViewHolder()).start();
                    mName.setText(info.getGoodsName());
                    // A regular item hides the struck-through original price and shows
                    // goodsOrgprice as the price, its sales count and freight.
                    if (appType.equals("1")) {
                        mOriginalPrice.setVisibility(View.GONE);
                        mPrice.setText(info.getGoodsOrgprice());
                        mHave.setText("销量" + info.getSales());
                        // A freight of 0 formats to "0.00" and is shown as free; 8 would show
                        // "运费:8.00".
                        if (doubleToString(info.getFreight()).equals("0.00")) {
                            mSales.setText("运费: 免费");
                        } else {
                            mSales.setText("运费:" + doubleToString(info.getFreight()));
                        }
                    } else {
                        // The flash-sale layout shows the seckill price beside the struck-through
                        // initial price and a visible countdown.
                        mPrice.setText(doubleToString(info.getSkSeckillPrice()));
                        mOriginalPrice.setText("¥" + info.getSkInitialPrice());
                        mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        mTime.setVisibility(View.VISIBLE);
                        mTvTime.setVisibility(View.VISIBLE);
                        mSales.setText("已抢购" + String.valueOf(info.getSkSales()) + "件");
                        // skEndSecondCount is in seconds and the countdown takes milliseconds, so
                        // "3600" starts a one-hour timer of 3,600,000 ms.
                        mTime.start(Long.parseLong(info.getSkEndSecondCount()) * 1000);
                    }
                } else {
                    list = XUriUtil.getImagePathList(info.getPic());
                    mBanner.setPages(list, new GoodsBannerViewHolder()).start();
                    mPrice.setText(doubleToString(info.getRealPrice()));
                    WebUtils.seWebSettingst(mWebviw, info.getIntroduce());
                    mName.setText(info.getName());
                    // A fixed counter, since the page listener only updates it for appType "1" and
                    // "4".
                    mPage.setText("1" + "/" + "1");
                    if (appType.equals("3")) {
                        mOriginalPrice.setVisibility(View.GONE);
                        mPrice.setText(doubleToString(info.getRealPrice()));
                        mHave.setText("销量" + info.getSales());
                        if (doubleToString(info.getFreight()).equals("0.00")) {
                            mSales.setText("运费: 免费");
                        } else {
                            mSales.setText("运费:" + doubleToString(info.getFreight()));
                        }
                    } else {
                        mPrice.setText(doubleToString(info.getSkSeckillPrice()));
                        mOriginalPrice.setText("¥" + info.getSkInitialPrice());
                        mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        mTime.setVisibility(View.VISIBLE);
                        mTvTime.setVisibility(View.VISIBLE);
                        mSales.setText("已抢购" + String.valueOf(info.getSkSales()) + "件");
                        mTime.start(Long.parseLong(info.getSkEndSecondCount()) * 1000);
                    }
                }
                goodsid = String.valueOf(info.getId());
                // Called only after goodsid is set, because getEcaluate parses it as an int for
                // the review request.
                getEcaluate();

                // The mapping is inverted relative to the number: a server value of 0 checks the
                // box and any other value unchecks it.
                if (info.getIsCollect() == 0) {
                    mCollect.setChecked(true);
                } else {
                    mCollect.setChecked(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showError(e.getMessage());
                // Only an error whose message contains "活动结束" disables the right button and blocks
                // collecting; info stays null in every error case.
                if (e.getMessage() != null && e.getMessage().indexOf("活动结束") != -1) {
                    mRigth.setText("活动已结束");
                    mRigth.setEnabled(false);
                    isCollect = false;
                }
            }
        });
    }

    public void setCollect() {
        // The response body is ignored; errors are surfaced as a toast and revert the checkbox.
        final boolean checked = mCollect.isChecked();
        // Sends goodsid, the Intent's type and the current user's uid; X.user() must return a
        // logged-in user here.
        BaseApi.request(BaseApi.createApi(MApi.class).getCollect(goodsid, type, X.user().getUid()), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity commonEntity) {
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showError(e.getMessage());
                // checked was read after the CheckBox toggled, so !checked is the state before the
                // tap.
                mCollect.setChecked(!checked);
            }
        });

    }

    /**
     * The "0.00" pattern always gives two decimals and at least one integer digit, rounding
     * half-even, e.g. 0 gives "0.00" and 3.456 gives "3.46".
     */
    public static String doubleToString(double num) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(num);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration in onCreate and removal in onDestroy keep onEvent receiving payment results
        // for the activity's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static final String ONCE_TYPE = "1";//单次购买
    public static final String JOIN_TYPE = "2";//拼团购买
    /**
     * 秒杀商品
     */
    public static final String SECKILL_SHOP = "2";
    /**
     * 普通商品
     */
    public static final String COMMOM_SHOP = "1";
    public static List<ShoppingCaetBean> resList = new ArrayList<>();

    /**
     * Delivered on the main thread. Both outcomes open the result screen with "1" for success or
     * "2" for failure, the real price, goodsid and "1"; other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity payEntity) {
        switch (payEntity.getStatus()) {
            case PAY_SUCCESS:
                LogUtil.d("支付成功");
                VirtualPayResultActivity.startAction(this, false, "1", doubleToString(info.getRealPrice()), goodsid, "1", info.getIsIntegralPay());
                break;
            case PAY_FAIL:
                VirtualPayResultActivity.startAction(this, false, "2", doubleToString(info.getRealPrice()), goodsid, "1", info.getIsIntegralPay());
                break;
            default:
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    public void getEcaluate() {
        // The callback overrides no onError, so a failed request leaves the list and header
        // unchanged.
        BaseApi.request(BaseApi.createApi(MApi.class).getComment(1, 2, Integer.parseInt(goodsid)), new ObserverPack<CommonEntity<PageEntity<CommentBean>>>() {
            @Override
            public void onNext(CommonEntity<PageEntity<CommentBean>> mCommentBeanCommonEntity) {
                // Both levels of the page must be non-null. Then the adapter gets the returned
                // comments and the header shows the total, e.g. 15 gives "评价（15）".
                if (mCommentBeanCommonEntity.getData() != null) {
                    if (mCommentBeanCommonEntity.getData().getData() != null) {
                        evaluateAdapter.setData(mCommentBeanCommonEntity.getData().getData());
                        mNum.setText("评价（" + mCommentBeanCommonEntity.getData().getTotal() + "）");
                    }
                }
            }
        }, false);
    }


    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }
}
