/*
 * Shows a product's details, fetched by goods id, and handles the actions on that page.
 * startAction passes the goods id and a type string as intent extras; initView reads them and sets
 * up the comment list, and initData fills the banner from a cache and then calls load. load sends
 * two asynchronous requests: one fills the name, price, freight, sales, collect state, description
 * web view and banner images, and the other fills the comment list and count. initView must run
 * before initData, because the banner listener, load and every click branch read the type and
 * goodsid fields. The lifecycle overrides only wrap the framework calls in tracing.
 */
package cn.ixlavia.app.activity.mall;

import android.app.Activity;
import android.content.Intent;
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

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.dialog.GoodsDialog;
import cn.ixlavia.app.dialog.ServiceZDialog;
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
import com.elvatra.mvpframework.utils.WebUtils;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.ms.banner.Banner;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The layout comes from the YContentView annotation. The class registers itself as the scroll
 * listener in initListener, but its onScrollChange does nothing.
 */
@YContentView(R.layout.activity_commodity_details)
public class CommodityDetailsActivity extends BaseActivity implements NestedScrollView.OnScrollChangeListener  {
    public static List<ShoppingCaetBean> resList = new ArrayList<>();
    public NBSTraceUnit _nbs_trace;
    private int dp220;
    private Banner mBanner;
    @BindView(R.id.tv_name)
    TextView mName;
    @BindView(R.id.tv_price)
    TextView mPrice;
    @BindView(R.id.tv_collect)
    CheckBox mCollect;
    @BindView(R.id.tv_sales)
    TextView mSales;
    /**
     * Holds the image paths of the loaded goods; load replaces it, and its size is the denominator
     * of the page indicator. Until the goods response arrives it is empty.
     */
    List<String> list = new ArrayList<>();
    @BindView(R.id.tv_evaluate_number)
    TextView mNum;
    @BindView(R.id.tv_page)
    TextView mPage;
    @BindView(R.id.tv_freight)
    TextView mFreight;

    private RelativeLayout mRltobar;
    private NestedScrollView mScrollView;
    private RecyclerView mRecyclerView;
    private XRecyclerViewAdapter evaluateAdapter;
    private CustomWebView mWebviw;
    private Button mRigth;
    private Button mLeft;

    /**
     * Stays null until the goods request succeeds; the share branch checks it before use.
     */
    GoodsBean    info;
    private String type,  goodsid;
    public static final String  COMMOM_SHOP="1";
    public static final String  SECKILL_SHOP="2";
    public static final String  ONCE_TYPE="1";
    public static final String  JOIN_TYPE="2";
    /**
     * Both extras are read in initView. type must be non-null, because initView calls equals on
     * it. goodsid must be a decimal integer string, because load passes it to Integer.parseInt,
     * which throws otherwise. When isFinish is true, the caller is finished right after the new
     * screen starts.
     */
    public static void startAction(Activity mContext, boolean isFinish,String goodsid,String type) {
        Intent intent = new Intent(mContext, CommodityDetailsActivity.class);
        intent.putExtra("goodsid", goodsid);
        intent.putExtra("type",type);
        mContext.startActivity(intent);
        if (isFinish) {
            mContext.finish();
        }
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mBanner = findViewById(R.id.banner);
        mScrollView = findViewById(R.id.scrollView);
        mWebviw = findViewById(R.id.webview);
        mRigth = findViewById(R.id.bt_goods_rigit);
        mLeft = findViewById(R.id.bt_goods_left);
        evaluateAdapter = new XRecyclerViewAdapter();
        evaluateAdapter.bindHolder(new EvaluateHolder());
        evaluateAdapter.setShowDefault(false);
        mRecyclerView.setAdapter(evaluateAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        type= getIntent().getStringExtra("type");
        goodsid=getIntent().getStringExtra("goodsid");
        // Types "2", "3" and "4" restyle the right button and hide the left one; any other value,
        // "1" included, keeps both buttons as laid out.
        if(type.equals("2") || type.equals("3") || type.equals("4")){
            mRigth.setBackgroundResource(R.drawable.bg_oval_pink_r10dp);
            mLeft.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        mScrollView.setOnScrollChangeListener(this);
    }

    @Override
    protected void initData() {
        // Before the network data arrives, the banner shows the cached "KEY_CATEGORY" list. If
        // nothing is cached, a single null entry gives the banner one page whose item is null.
        ArrayList<Object> list = (ArrayList<Object>) CacheUtil.readObject("KEY_CATEGORY");
        if(list==null){
            list = new  ArrayList<>();
            list.add(null);
        }
        mBanner.setAutoPlay(true).setPages(list, new GoodsBannerViewHolder()).start();

        // load is asynchronous: its goods response later replaces the banner pages set just above.
        load();
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                // Only type "1" updates the indicator. The qualified
                // CommodityDetailsActivity.this.list is needed because the local list shadows the
                // field. With three image paths loaded, page 0 shows "1/3".
                if(type.equals("1")){
                    mPage.setText(String.valueOf(pos + 1)+"/"+CommodityDetailsActivity.this.list.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int pos) {
                NBSActionInstrumentation.onPageSelectedEnter(pos, this);
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
    }

    @OnClick({R.id.bt_goods_left, R.id.iv_back,R.id.rl_all_evaluate,R.id.tv_shopping,
            R.id.tv_collect,R.id.bt_goods_rigit,R.id.tv_service,R.id.iv_share})
    public void onViewClicked(View view) {
        // The two goods buttons open the same dialog and differ only in the second argument: "2"
        // for the left button and "1" for the right one.
        switch (view.getId()) {
            case R.id.bt_goods_left:
                GoodsDialog goodsDialog2 = new GoodsDialog(mContext,"2",goodsid,"1");
                goodsDialog2.show();
                break;
            case R.id.iv_back:
                finish();
                break;
            // The CheckBox has already toggled itself when this runs; setCollect only sends the
            // request and reverts the box on error.
            case R.id.tv_collect:
                setCollect();
                break;
            case R.id.rl_all_evaluate:
                GoodsEvaluateActivity.startAction(this,false,goodsid);
                break;
            case R.id.tv_service:
                ServiceZDialog serviceZDialog = new ServiceZDialog(mContext);
                serviceZDialog.show();
                break;
            case R.id.tv_shopping:
                ShoppingCartActivity.startAction(this,false);
                break;
            case R.id.bt_goods_rigit:
                GoodsDialog goodsDialog = new GoodsDialog(mContext,"1",goodsid,"1");
                goodsDialog.show();
                break;
            case R.id.iv_share:
                // A share tap before the goods response has arrived is ignored silently.
                if (info == null) {
                    break;
                }
                ShareMallDialog shareMallDialog=new ShareMallDialog(this,goodsid, "1",info.getGoodsLogo(),info.getGoodsName(),type,"0");
                shareMallDialog.show();
                break;
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }


    private void load() {
        // The user id is sent along with goodsid, and onNext fills the views from the returned
        // goods.
        BaseApi.request(BaseApi.createApi(MApi.class).getGoods(goodsid,X.user().getUid()), new ObserverPack<CommonEntity<GoodsBean>>(){
            @Override
            public void onNext(CommonEntity<GoodsBean> entity) {
                info= entity.getData();
                // An isCollect of 0 checks the box; any other value unchecks it.
                if(info.getIsCollect()==0){
                    mCollect.setChecked(true);
                }else {
                    mCollect.setChecked(false);
                }
                // Replaces the image list, loads the description into the web view and resets the
                // banner pages, so the indicator denominator changes to the new count.
                list= XUriUtil.getImagePathList(info.getGoodsImgs());
                WebUtils.seWebSettingst(mWebviw, info.getDesInfo());
                mBanner.setPages(list, new GoodsBannerViewHolder()).start();
                mName.setText(info.getGoodsName());
                mPrice.setText(info.getGoodsOrgprice());
                // Freight is compared after formatting to two decimals. For example, 0.004 formats
                // as "0.00" and shows as free, while 5 shows as "运费:5.00".
                if (doubleToString(info.getFreight()).equals("0.00")){
                    mFreight.setText("运费: 免费");
                }else {
                    mFreight.setText("运费:"+doubleToString(info.getFreight()));
                }
                mSales.setText("销量"+String.valueOf(info.getSales()));
            }
        }, false);
        // goodsid goes through Integer.parseInt here, so a non-numeric id throws before the
        // request is sent. The list and count are set only when both the page entity and its data
        // are non-null; otherwise the count text keeps its layout default.
        BaseApi.request(BaseApi.createApi(MApi.class).getComment(1,2,Integer.parseInt(goodsid)), new ObserverPack<CommonEntity<PageEntity<CommentBean>>>(){
            @Override
            public void onNext(CommonEntity<PageEntity<CommentBean>> entity) {
                if(entity.getData()!=null&&entity.getData().getData()!=null) {
                    evaluateAdapter.setData(entity.getData().getData());
                    mNum.setText("评价(" + entity.getData().getTotal() + ")");
                }
            }
        }, false);


    }

    public void setCollect() {
        // Failures are reported as a toast with the error message, and the checkbox is toggled
        // back. A successful response changes nothing here.
        BaseApi.request(BaseApi.createApi(MApi.class).getCollect(goodsid,type,X.user().getUid()), new ObserverPack<CommonEntity>(){
            // Inverts whatever state the box has when the error arrives, which undoes the tap that
            // started this request.
            @Override
            public void onError(Throwable throwable) {
                mCollect.setChecked(!mCollect.isChecked());
                XToastUtil.showError(throwable.getMessage());
            }

            @Override
            public void onNext(CommonEntity entity) {

            }
        });
    }

    /**
     * 返回两位小数的数据
     */
    public static String doubleToString(double num){
        //使用0.00不足位补0，#.##仅保留有效位
        return new DecimalFormat("0.00").format(num);
    }

    /**
     * Tracing starts before super.onCreate, so the base class setup falls inside the trace, and
     * the end marker follows it.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key press is reported first and then handled by the framework as usual; the return
        // value is the framework's.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The restart and resume overrides bracket the framework call with begin and end markers.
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
        // The start is reported before super.onStart, and the matching stop in onStop is likewise
        // reported before the framework call.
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
