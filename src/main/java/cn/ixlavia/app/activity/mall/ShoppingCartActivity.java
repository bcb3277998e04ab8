/*
 * Shopping cart screen: a paged list of cart items, a two-column "guess you like" grid, and a
 * bottom bar for select-all, total price and a settle or delete button. ShoppingCartHolder reports
 * price and all-selected changes back through onPriceListener, and CartDefaultHolder, shown when
 * the cart is empty, calls Onlick to close the screen with RESULT_OK. The tv_compile button
 * switches the bottom button between settling and deleting, so the same click on btn_Settlement
 * either deletes the selected rows or builds an order list for ConfirmOrderActivity. An
 * AddressEvent posted on EventBus reloads both the paged list and the bottom bar's visibility.
 */
package cn.ixlavia.app.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.entity.mall.LikeBean;
import cn.ixlavia.app.entity.mall.ShoppingCaetBean;
import cn.ixlavia.app.event.AddressEvent;
import cn.ixlavia.app.holder.ShoppingCartHolder;
import cn.ixlavia.app.holder.ShoppingLikeHolder;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.CartDefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
@YContentView(R.layout.activity_shopping_cart)
public class ShoppingCartActivity extends BaseActivity implements ShoppingCartHolder.onPriceListener, CartDefaultHolder.onListener {

    public NBSTraceUnit _nbs_trace;
    private XRecyclerViewAdapter shoppingcartAdapter;
    private XRecyclerViewAdapter shoppingcarlikeAdapter;
    @BindView(R.id.rb_selected)
    AppCompatCheckBox cbSelectAll;
    @BindView(R.id.tv_compile)
    TextView mCompile;
    @BindView(R.id.ll_prcie)
    LinearLayout mLLPrice;
    @BindView(R.id.tv_AllMoney)
    TextView mAllMoeny;
    @BindView(R.id.btn_Settlement)
    Button mBtnOk;
    private LinearLayout mLlBottom;
    private SmartRefreshLayout mRefreshLayout;
    private XRecyclerView mRecyclerViewCart;
    private RecyclerView mRecyclerViewLike;//猜你喜欢
    private BPageController bPageController;//分页控制器
    private String allmoeny;//价格
    private ShoppingCartHolder.onPriceListener listener;
    private ShoppingCartHolder shoppingCartHolder;
    private String jsonListStr;
    /**
     * Static and public, so it is shared by every instance; it is cleared at the start of each
     * settlement and then filled with the selected items passed to ConfirmOrderActivity.
     */
    public static List<ShoppingCaetBean> List = new ArrayList<>();
    /**
     * True while in edit mode, where btn_Settlement deletes instead of settling.
     */
    private boolean isEdit = false;
    private boolean ischeck = false;
    private String type;
    /**
     * Both constants are passed unchanged to ConfirmOrderActivity.startAction in settlement.
     */
    public static final String JOIN_TYPE = "2";
    public static final String ONCE_TYPE = "1";


    /**
     * Uses startActivityForResult with request code 666, so the caller receives the RESULT_OK that
     * Onlick sets when the empty-cart view is tapped.
     */
    public static void startAction(Activity activity, boolean finish) {
        Intent intent = new Intent(activity, ShoppingCartActivity.class);
        activity.startActivityForResult(intent, 666);
        if (finish) activity.finish();
    }


    /**
     * Runs on the main thread because it touches views; it needs the registration done in
     * onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddressEvent event) {
        //刷新数据
        bPageController.refresh();

        // getData re-checks whether the cart is empty so the bottom bar is hidden or shown to
        // match the reloaded list.
        getData();
    }

    @Override
    protected void initView() {

        mRecyclerViewCart = (XRecyclerView) findViewById(R.id.rc_shop_cart);
        mRecyclerViewLike = (RecyclerView) findViewById(R.id.rc_shop_like);
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        shoppingcartAdapter = mRecyclerViewCart.getAdapter();
        // The holder is kept in a field because selectAll later calls it directly, and this
        // activity is its listener for price and select-all changes.
        shoppingcartAdapter.bindHolder(shoppingCartHolder = new ShoppingCartHolder().setListener(this));

        mRecyclerViewCart.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));//也可以是 GridLayoutManager  StaggeredGridLayoutManager
        shoppingcartAdapter.onAttachedToRecyclerView(mRecyclerViewCart.getRecyclerView());
        bPageController = new BPageController(mRecyclerViewCart);

        //购物车为空时显示的布局
        shoppingcartAdapter.setDefaultHolder(new CartDefaultHolder().setListener(this));

        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer request) {
                // The cart is requested 20 items per page for the current user; the page number
                // and Observer come from the controller.
                BaseApi.request(BaseApi.createApi(MApi.class).getShoppingCart(page, 20, X.user().getUid()), request);
            }
        });

        bPageController.refresh();

        shoppingcartAdapter.notifyDataSetChanged();


        shoppingcarlikeAdapter = new XRecyclerViewAdapter();
        shoppingcarlikeAdapter.bindHolder(new ShoppingLikeHolder());
        // The grid turns its empty placeholder off, so an empty recommendation list shows nothing.
        shoppingcarlikeAdapter.setShowDefault(false);
        mRecyclerViewLike.setAdapter(shoppingcarlikeAdapter);
        // Two columns: items fill left to right, then wrap to the next row.
        mRecyclerViewLike.setLayoutManager(new GridLayoutManager(mContext, 2));//也可以是 GridLayoutManager  StaggeredGridLayoutManager

    }

    @Override
    protected void initListener() {

    }


    @OnClick({R.id.tv_compile, R.id.rb_selected, R.id.btn_Settlement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_compile://编辑
                // Entering edit mode relabels the buttons to "done" and "delete" and hides the
                // price bar; leaving restores "edit", "settle" and the bar.
                if (!isEdit) {
                    mCompile.setText("完成");
                    mBtnOk.setText("删除");
                    mLLPrice.setVisibility(View.GONE);
                    isEdit = true;

                } else {
                    mCompile.setText("编辑");
                    mBtnOk.setText("结算");
                    mLLPrice.setVisibility(View.VISIBLE);
                    isEdit = false;
                }
                break;
            case R.id.rb_selected://点击全选
                // By the time this click runs the checkbox has already toggled, so isChecked is
                // the new state; the price bar goes INVISIBLE rather than GONE, so the bar keeps
                // its layout space.
                selectAll();
                if (cbSelectAll.isChecked()) {
                    mLLPrice.setVisibility(View.VISIBLE);
                } else {
                    mLLPrice.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.btn_Settlement://结算
                List<ShoppingCaetBean> data = shoppingcartAdapter.getData();
                if (isEdit) {
                    deleteCart(data);
                    // Checked after deleteCart has removed the selected rows, so deleting every
                    // item hides the bottom bar at once.
                    if (data.size()==0){
                        mLlBottom.setVisibility(View.GONE);
                    }
                } else {
                    List.clear();

                    JSONObject object = new JSONObject();

                    // Each selected item is turned into a new bean whose JSON field is a
                    // one-element array; the same JSONObject is reused, and put replaces its three
                    // keys, so each array holds only the current item.
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).isIsselected()) {//判断是不是true
                            try {
                                object.put("productId", data.get(i).getProductId());
                                object.put("goodsNum", data.get(i).getGoodsNo());
                                object.put("specificationName", data.get(i).getSpecificationName());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            jsonListStr = String.valueOf("[" + object + "]");
                            ShoppingCaetBean bean = new ShoppingCaetBean(data.get(i).getId(), data.get(i).getSpecificationName()
                                    , jsonListStr, data.get(i).getGoodsName(), data.get(i).getGoodsLogo(), data.get(i).getGoodsNo(),
                                    data.get(i).getPrice());
                            List.add(bean);

                        }


                    }
                    // With nothing selected the user is told to pick goods and no order screen
                    // opens.
                    if (List.size() == 0) {
                        XToastUtil.showToast("请选择商品");
                        return;

                    }

                    ConfirmOrderActivity.startAction(mContext, false, List, JOIN_TYPE, ONCE_TYPE);


                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        // Registered after super.onCreate and unregistered in onDestroy, so AddressEvent delivery
        // is limited to the activity's lifetime.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    //删除购物车商品
    private void deleteCart(List<ShoppingCaetBean> data) {

        // Each selected item is sent to delGoods and removed from the adapter without waiting for
        // the server's reply; a failed delete only shows an error toast.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isIsselected()) {
                delGoods(data.get(i).getId());
                shoppingcartAdapter.remove(i);
                // When removal shortens the list, the next item shifts into slot i; stepping i
                // back keeps it from being skipped. With items 0 and 1 both selected, removing 0
                // sets i to -1, the loop raises it to 0, and the former item 1 is checked next.
                i--;//移除后下标回退一位
            }
        }
        shoppingcartAdapter.notifyDataSetChanged();

    }

    @Override
    protected void initData() {
        // getData sets the bottom bar's visibility, while the paged cart list itself is loaded by
        // the controller from initView.
        getData();
        //猜你喜欢
        BaseApi.request(BaseApi.createApi(MApi.class).getLikeGoods(), new ObserverPack<CommonEntity<List<LikeBean>>>() {
            @Override
            public void onNext(CommonEntity<List<LikeBean>> entity) {
                // A null list leaves the grid as it was, so a failed or empty response clears
                // nothing.
                if (entity.getData() != null) {
                    shoppingcarlikeAdapter.setData(entity.getData());
                }
            }
        }, false);

    }


    //全选
    private void selectAll() {
        // Passes the checkbox's current state to the holder, which selects or clears every row.
        shoppingCartHolder.selectAll(cbSelectAll.isChecked());
    }

    //删除商品
    public void delGoods(int id) {
        BaseApi.request(BaseApi.createApi(MApi.class).getDeleteCarts(id), new ObserverPack<CommonEntity>() {

            @Override
            public void onError(Throwable e) {
                XToastUtil.showError(e.getMessage());

            }

            @Override
            public void onNext(CommonEntity o) {

            }

        });

    }

    //监听价格变化
    @Override
    public void OnPirce(double allmoney) {
        // Keeps two decimals, so 12.5 becomes "12.50" and is shown as "¥12.50".
        allmoeny = String.format("%.2f", allmoney);
        mAllMoeny.setText("¥" + allmoeny);
    }

    //监听全选
    @Override
    public void OnAllSelect(boolean isAllselect) {
        // Keeps the select-all checkbox in step with the holder when rows are checked one by one.
        if (isAllselect) {
            cbSelectAll.setChecked(true);
        } else {
            cbSelectAll.setChecked(false);
        }
    }

    @Override
    public void Onlick() {
        // Called from the empty-cart view; RESULT_OK goes back to the caller that started this
        // screen with request code 666.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void getData() {

        // Requests the full cart for the user only to decide whether the bottom bar is shown; the
        // list rows come from the paging controller.
        BaseApi.request(BaseApi.createApi(MApi.class).getShoppingCarts(X.user().getUid()), new ObserverPack<CommonEntity<PageEntity<ShoppingCaetBean>>>() {

            @Override
            public void onNext(CommonEntity<PageEntity<ShoppingCaetBean>> entity) {
                if (entity.getData().getData().size() == 0) {
                    mLlBottom.setVisibility(View.GONE);
                } else {
                    mLlBottom.setVisibility(View.VISIBLE);
                }

            }
        }, false);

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
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
