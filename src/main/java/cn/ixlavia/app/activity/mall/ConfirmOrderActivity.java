/*
 * Shows the order confirmation screen for the items passed in the intent and creates the order
 * before moving on to payment. initView reads the items and flags and builds one merged JSON item
 * string, then asks for a price quote. When shop_type is "1" the quote covers every item;
 * otherwise it uses only the first item's id. initData sums a local total, joins the product ids
 * and loads the default address. A sticky AddressEvent can replace that address or ask for a
 * reload. Submitting needs an address and a returned quote. It then creates the order by the same
 * branch, opens MallPayActivity with the quoted amount, and finishes.
 */
package cn.ixlavia.app.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.user.ShipAddressActivity;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.entity.mall.AddressBean;
import cn.ixlavia.app.entity.mall.AffirmOrderBean;
import cn.ixlavia.app.entity.mall.ShoppingCaetBean;
import cn.ixlavia.app.event.AddressEvent;
import cn.ixlavia.app.holder.ConfirmOrderHolder;
import cn.ixlavia.app.utils.PriceUtil;
import cn.ixlavia.app.utils.Utils;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_confirm_order)
public class ConfirmOrderActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.tv_freight)
    TextView mFreight;
    /**
     * Order id from the creation response; it is passed to the pay screen.
     */
    private String id;
    /**
     * Last default-address record from getAddress. The submit check reads its address text.
     */
    AddressBean addressBean;

    @BindView(R.id.tv_name)
    TextView mName;
    @BindView(R.id.tv_phone)
    TextView mPhone;
    @BindView(R.id.tv_address)
    TextView mAddress;
    @BindView(R.id.et_mark)
    EditText mMark;

    public static final String ONCE_TYPE = "1";
    public static final String JOIN_TYPE = "2";

    /**
     * The empty list is only a placeholder; initView replaces it with the intent list, which later
     * steps treat as non-empty.
     */
    private List<ShoppingCaetBean> goods = new ArrayList<>();
    private XRecyclerViewAdapter confirmorderAdapter;
    private RecyclerView mRecyclerView;
    private String allmoeny;
    private String productid;
    /**
     * Merged JSON array of all items' getJsonListStr values. It is sent to both the cart quote and
     * the cart order request.
     */
    private String jsonListStr;
    private String num;
    private String type;
    private String shop_type;
    private TextView mTotalPricle;
    /**
     * Address id sent with either order request. getAddress or a picked-address event sets it,
     * whichever ran last.
     */
    private int addressId;
    private TextView mPrice;
    private String orderNo;
    /**
     * Pay amount from the latest quote, formatted to two decimals. It stays null until a quote's
     * onNext runs, and submit is refused while it is null.
     */
    private String moeny;
    private String time;
    private long payCountdown;
    private String isIntegralPay;
    private String mark = "";
    /**
     * True only after an address event with a non-null address. getAddress resets it to false, so
     * a later default-address load replaces the picked address.
     */
    private boolean addressChosen;


    /**
     * The list is stored as Serializable, so goods must be a Serializable List such as ArrayList,
     * or the cast throws. paytype travels as "type" to the cart order request, and shoptype as
     * "shop_type" picks the quote and order branch.
     */
    public static void startAction(Activity activity, boolean isFinish, List<ShoppingCaetBean> goods,String paytype,String shoptype) {
        Intent intent = new Intent(activity, ConfirmOrderActivity.class);
        intent.putExtra("list",(Serializable) goods);
        intent.putExtra("type",paytype);
        intent.putExtra("shop_type",shoptype);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Registering after super.onCreate means a pending sticky AddressEvent is delivered now on
        // the main thread. onGetStickyEvent writes to the name, phone and address views, so those
        // views must already be bound.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mTotalPricle = findViewById(R.id.tv_total_prices);
        mPrice = findViewById(R.id.tv_single_prices);
        confirmorderAdapter = new XRecyclerViewAdapter();
        confirmorderAdapter.bindHolder(new ConfirmOrderHolder());
        confirmorderAdapter.setShowDefault(false);
        mRecyclerView.setAdapter(confirmorderAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Unchecked cast from the extra. The rest of the class expects a non-null, non-empty list.
        goods = (List<ShoppingCaetBean>) getIntent().getSerializableExtra("list");
        type = getIntent().getStringExtra("type");
        shop_type = getIntent().getStringExtra("shop_type");
        confirmorderAdapter.setData(goods);
        // Strips every bracket from each item's JSON string and joins the pieces with commas.
        // Items "[{a}]" and "[{b},{c}]" give "{a},{b},{c},". The trailing comma is cut and the
        // result wrapped, giving "[{a},{b},{c}]". Brackets nested inside an item are stripped too.
        // With no items, substring(0, -1) throws.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < goods.size(); i++) {
            sb.append(goods.get(i).getJsonListStr().replace("[", "").replace("]", ""));
            sb.append(",");
        }
        String jsonBuffer = sb.substring(0,sb.toString().length()-1);
        jsonListStr = "[" + jsonBuffer + "]";
        jsonListStr = String.valueOf(jsonListStr);
        // shop_type must be present in the intent. Any value other than "1" takes the single-item
        // quote for goods.get(0).
        if(shop_type.equals("1")) {
            getCarPrice();
            Log.e("普通","");
        }else {
            msPirce();
            Log.e("秒杀","");
        }


    }

    @OnClick({R.id.tv_submit_order, R.id.ll_order_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit_order:
                if(Utils.isFastClick()) {
                    return;
                }
                // The remark is trimmed and kept in a field because both order requests read it
                // from there.
                mark = mMark.getText().toString().trim();
                // The order needs an address picked on the address screen, or a default record
                // from getAddress with a non-null address.
                if(!addressChosen && (addressBean == null || addressBean.getAddress() == null)) {
                    XToastUtil.showToast("请选择地址！");
                    return;
                }
                // Prevents an order from being created before the quote has supplied the amount
                // and isIntegralPay for the pay screen.
                if(moeny == null) {
                    XToastUtil.showToast("价格加载中，请稍候");
                    return;
                }
                // Uses the same shop_type branch as initView, so the order is created by the
                // request that matches the quote shown.
                if(shop_type.equals("1")){
                  getGoods();
                }else {
                    postActivity();
                }
                break;
            case R.id.ll_order_address:
                // The address screen reports the user's choice back through an AddressEvent, which
                // onGetStickyEvent handles.
                ShipAddressActivity.startAction(mContext, false, "1");
                break;
        }
    }


    @Override
    protected void initListener() {
    }

    /**
     * An event carrying a message, such as the "holder-refresh" one this class posts, reloads the
     * default address. Any other event is a picked address. Its id is used for the order, and it
     * counts as chosen only when its address text is non-null.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(AddressEvent event) {
       if (event.getMsg() != null){
           getAddress();
       }else {
           addressId = event.getId();
           addressChosen = event.getAddress() != null;
           mName.setText(event.getAreaName());
           mPhone.setText(event.getTel());
           mAddress.setText(event.getAddress());
       }
    }

    @Override
    protected void initData() {
        // Sums quantity times unit price with Integer.valueOf and Double.valueOf, which throw on
        // non-numeric strings. Items ("2", "9.5") and ("1", "3") give 19 + 3 = 22, formatted
        // "22.00". The ids are joined with commas, and the trailing comma is cut: ids 5 and 8 give
        // "5,8". Reads goods, so it depends on initView having loaded the list.
        StringBuffer sb = new StringBuffer();
        double a = 0;
        for (int i = 0; i < goods.size(); i++) {
          a += Integer.valueOf(goods.get(i).getGoodsNo())  * Double.valueOf(goods.get(i).getPrice());
            sb.append(goods.get(i).getId());
            sb.append(",");
        }
        productid = sb.toString();
        productid = productid.substring(0,productid.length()-1);
        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        allmoeny = String.format("%.2f", a);
        getAddress();

    }
    /**
     * Creates a cart order. On success it forwards the new id, order number and countdown with the
     * quoted moeny and isIntegralPay to MallPayActivity, then closes this screen.
     */
    public void getGoods(){
        BaseApi.request(BaseApi.createApi(MApi.class).getOrderInfo(addressId, productid,jsonListStr,type, mark)
                , new ObserverPack<CommonEntity<AffirmOrderBean>>() {
                    @Override
                    public void onNext(CommonEntity<AffirmOrderBean> commonEntity) {
                        id = commonEntity.getData().getId();
                        time = commonEntity.getData().getPayCountdown();
                        orderNo = commonEntity.getData().getOrderNo();
                        // moeny and isIntegralPay come from the price quote. Submitting waits
                        // until that request has returned.
                        MallPayActivity.startAction(ConfirmOrderActivity.this, false, id, moeny,orderNo,time,isIntegralPay);
                        // A plain post reaches only current subscribers, and this activity stays
                        // registered until onDestroy. Its own handler therefore receives the event
                        // on the main thread and reloads the default address before finish runs.
                        EventBus.getDefault().post(new AddressEvent("holder-refresh"));
                        finish();
                    }
                }, false);
    }
    /**
     * DecimalFormat rounds half-even by default and uses locale symbols; for example 12.5 gives
     * "12.50" and 0.125 gives "0.12".
     */
    public static String doubleToString(double num) {
        //使用0.00不足位补0，#.##仅保留有效位
        return new DecimalFormat("0.00").format(num);
    }

    /**
     * Creates a single-item order from the first item's id, the remark, the chosen address and the
     * uid from X.user(). Success follows the same path as getGoods.
     */
    private void postActivity() {
        BaseApi.request(BaseApi.createApi(MApi.class).getdoSeckill(addressId,String.valueOf(goods.get(0).getId()),mark,X.user().getUid())
                , new ObserverPack<CommonEntity<AffirmOrderBean>>() {
                    @Override
                    public void onNext(CommonEntity<AffirmOrderBean> commonEntity) {
                        id = commonEntity.getData().getId();
                        orderNo = commonEntity.getData().getOrderNo();
                        time = commonEntity.getData().getPayCountdown();
                        MallPayActivity.startAction(ConfirmOrderActivity.this, false, id, moeny,orderNo,time,isIntegralPay);
                        EventBus.getDefault().post(new AddressEvent("holder-refresh"));
                        finish();
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed order request shows the error's message, and the screen stays
                        // open so the user can retry.
                        XToastUtil.showError(e.getMessage());
                    }
                });
    }
    /**
     * Quote for every item. The pay amount is formatted here with doubleToString, while the labels
     * use PriceUtil. Both price labels show totalMoney, and freight gets its own label.
     */
    public void getCarPrice(){
        BaseApi.request(BaseApi.createApi(MApi.class).getOrderPirce(jsonListStr)
                , new ObserverPack<CommonEntity<AffirmOrderBean>>() {
                    @Override
                    public void onNext(CommonEntity<AffirmOrderBean> commonEntity) {
                        moeny = doubleToString(commonEntity.getData().getPayMoney());
                        mFreight.setText("¥"+ PriceUtil.doubleToString(commonEntity.getData().getFreight()));

                        mPrice.setText("¥" + PriceUtil.doubleToString(commonEntity.getData().getTotalMoney()));
                        isIntegralPay = commonEntity.getData().getIsIntegralPay();
                        mTotalPricle.setText("¥" + PriceUtil.doubleToString(commonEntity.getData().getTotalMoney()));
                    }
                }, false);
    }
    /**
     * Same as getCarPrice, but the quote is for goods.get(0) only. It is used when shop_type is
     * not "1".
     */
    public void msPirce(){
        BaseApi.request(BaseApi.createApi(MApi.class).getSeckillOrderPrice(goods.get(0).getId())
                , new ObserverPack<CommonEntity<AffirmOrderBean>>() {
                    @Override
                    public void onNext(CommonEntity<AffirmOrderBean> commonEntity) {
                        moeny = doubleToString(commonEntity.getData().getPayMoney());
                        mFreight.setText("¥"+ PriceUtil.doubleToString(commonEntity.getData().getFreight()));
                        mPrice.setText("¥" + PriceUtil.doubleToString(commonEntity.getData().getTotalMoney()));
                        mTotalPricle.setText("¥" + PriceUtil.doubleToString(commonEntity.getData().getTotalMoney()));
                        isIntegralPay = commonEntity.getData().getIsIntegralPay();
                    }
                }, false);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate, so events stop reaching this instance once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads the default address. A null data body changes nothing. A record with a null address
     * shows a prompt and leaves addressChosen false, so submit is refused. Otherwise the consignee
     * and phone are shown, with the area name and address joined without a separator.
     */
    public void getAddress() {
        BaseApi.request(BaseApi.createApi(MApi.class).getDefaultAddress()
                , new ObserverPack<CommonEntity<AddressBean>>() {
                    @Override
                    public void onNext(CommonEntity<AddressBean> commonEntity) {

                        if(commonEntity.getData() != null) {
                            addressBean = commonEntity.getData();
                            addressId = commonEntity.getData().getId();
                            addressChosen = false;
                            if(commonEntity.getData().getAddress() == null){
                                mName.setText("请选择地址");
                                mPhone.setText("");
                                mAddress.setText("");
                            }else {
                                mName.setText(commonEntity.getData().getConsignee());
                                mPhone.setText(commonEntity.getData().getTel());
                                mAddress.setText(commonEntity.getData().getAreaName() + commonEntity.getData().getAddress());
                            }

                        }
                    }
                }, false);
    }

    /**
     * These lifecycle overrides only bracket the framework call with NBS instrumentation hooks;
     * the screen's behavior stays in the super calls.
     */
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
