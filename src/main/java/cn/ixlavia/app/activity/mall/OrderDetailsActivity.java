/*
 * Shows one mall order's details and offers only the actions its current status allows. The order
 * key arrives as the "id" extra from startAction. getGoodsinfo fetches the order, fills the
 * address, price, payment and time views, stores the reply in info and ordertype, and passes the
 * status to getOrder, which relabels or hides the status banner and the action buttons.
 * onViewClicked then branches on the same ordertype, so the labels set in getOrder and the
 * branches there must stay in step. Cancel, delete and confirm-receipt go through setDialog, and
 * the activity reloads the order whenever an AddressEvent reaches it on the bus.
 */
package cn.ixlavia.app.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.other.AnswerQuestionsActivity;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.constants.TypeConstant;
import cn.ixlavia.app.dialog.CommonDialog;
import cn.ixlavia.app.entity.mall.LogisticsBean;
import cn.ixlavia.app.entity.mall.OrderBean;
import cn.ixlavia.app.event.AddressEvent;
import cn.ixlavia.app.holder.OrderDetailsHolder;
import cn.ixlavia.app.utils.PriceUtil;

import com.bumptech.glide.Glide;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_order_details)
public class OrderDetailsActivity extends BaseActivity {
    /**
     * Tracing unit for the lifecycle instrumentation hooks; nothing in this class assigns or reads
     * it.
     */
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.tv_name)
    TextView mName;
    @BindView(R.id.tv_phone)
    TextView mTel;
    @BindView(R.id.tv_address)
    TextView mAddress;
    private RecyclerView mRecyclerView;
    /**
     * Bound to OrderDetailsHolder in initView; getGoodsinfo replaces its data with the order's
     * goods on every reply.
     */
    private XRecyclerViewAdapter confirmorderAdapter;
    private List<OrderBean.GoodsBean> goods = new ArrayList<>();
    /**
     * Status from the last reply, 0 until one arrives; with 0 the pink button matches no branch in
     * onViewClicked.
     */
    private int ordertype;
    @BindView(R.id.ll_deliver)
    LinearLayout mLlDeliver;//物流状态
    @BindView(R.id.ll_rmark)
    LinearLayout mLlRmark;//留言
    @BindView(R.id.tv_freight)
    TextView mFreight;//运费
    @BindView(R.id.tv_price)
    TextView mPrice;//物品标题金额
    @BindView(R.id.tv_total_price)
    TextView mTotalPrice;//总金额
    @BindView(R.id.tv_place_order)
    TextView mPlaceOrder;//下单时间
    @BindView(R.id.rl_all_pirce)
    RelativeLayout mRlAllPrcie;
    @BindView(R.id.rl_pay_type)
    RelativeLayout mRlType;
    @BindView(R.id.tv_type)
    TextView mOrderType;
    @BindView(R.id.iv_type)
    ImageView mIvType;//order_img
    @BindView(R.id.btn_left)
    TextView mRgithouter;
    @BindView(R.id.btn_left_back)
    TextView mLeft;
    @BindView(R.id.btn_rigth_pink)
    TextView mRigth;//btn_rigth
    @BindView(R.id.tv_numberno)
    TextView mNumberNo;
    @BindView(R.id.tv_pay_type)
    TextView mPayType;
    @BindView(R.id.tv_deliver)
    TextView mDeliver;//发货时间
    @BindView(R.id.rl_top_bg)
    RelativeLayout mRlTopBg;
    @BindView(R.id.ll_place_order)
    LinearLayout mLlplaceOrder;
    /**
     * Last fetched order, null until the first reply; the click handlers and getLogistics read
     * their order number, goods and shipping fields from it.
     */
    OrderBean info;
    @BindView(R.id.tv_expressnumber)
    TextView mExpressNumber;
    /**
     * Server-side order id taken from the reply and passed to the payment and evaluation screens;
     * it is separate from goodsid, the key used to request the order.
     */
    private String id;
    /**
     * Pay amount already formatted by PriceUtil, handed to the payment screen as text.
     */
    private String moeny;
    /**
     * Ship time kept across reloads: a reply overwrites it only when it carries one, and getOrder
     * shows it for status 3.
     */
    private String delivertime;
    private String orderno;
    private String type;
    private String isevaluste;
    @BindView(R.id.ll_expressnumber)
    LinearLayout mLlexpressnumber;
    /**
     * Key read from the "id" extra in initView and sent with every order request, including the
     * reloads triggered by bus events.
     */
    private  String goodsid;
    @BindView(R.id.ed_message)
    TextView mRemark;
    private  String evaluatetime;
    /**
     * 外界跳转
     *
     * @param activity
     * @param finishSelf
     */
    public static void startAction(Activity activity, boolean finishSelf, String id) {
        // The id travels under the key "id", which initView reads back into goodsid.
        Intent intent = new Intent(activity, OrderDetailsActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
        // The caller closes only after the new screen has been requested.
        if (finishSelf) {
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      // The trace starts before super.onCreate and the end hook runs last, so the recorded span
      // covers the base setup and the bus registration.
      NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        confirmorderAdapter = new XRecyclerViewAdapter();
        confirmorderAdapter.bindHolder(new OrderDetailsHolder());
        confirmorderAdapter.setShowDefault(false);
        mRecyclerView.setAdapter(confirmorderAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
      goodsid=getIntent().getStringExtra("id");


    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.btn_left_back, R.id.btn_rigth_pink,R.id.btn_left,R.id.ll_expressnumber})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_rigth_pink://btn_rigth
                // Branches follow getOrder's labels: 1 pay, 2 contact seller, 3 confirm receipt, 4
                // evaluate; statuses 5 through 12, 14, 15 and 17 hide this button in getOrder.
                if (ordertype == 1) {//去付款
                    // finish does not return early, so the payment screen is still started next,
                    // with finishSelf false because this screen is already closing.
                    this.finish();
                    MallPayActivity.startAction(this, false, id, moeny, info.getOrderNo(),info.getPayCountdown(),"0");
                } else if (ordertype == 2) {//联系卖家
                    mContext.startActivity(new Intent(mContext, AnswerQuestionsActivity.class).putExtra("qa_type", TypeConstant.ANSWERING_QUESTIONS_TYPE_KEFU));
                } else if (ordertype == 3) {//确认收货
                    setDialog(info.getOrderNo(), "确定要确认收货吗?","3");
                    // The dialog does not block, so this refresh runs as soon as the dialog
                    // appears, before the user answers.
                    confirmorderAdapter.notifyDataSetChanged();
                } else if (ordertype == 4) {//去评价
                    MallEvaluateActivity.startAction(mContext, false, id, info.getGoods());
                }

                break;
            // getOrder makes btn_left visible only for status 3; it opens the refund screen with
            // "2", while the status-2 refund branch below passes "1".
            case R.id.btn_left:
                RefundAcitivity.startAction(this, false, "2", info.getOrderNo(), info.getGoods(), PriceUtil.doubleToString(info.getPayMoney()));
                break;
            case R.id.btn_left_back:
                // Per status: 1 cancel, 2 refund, 3 logistics, 10 return number, and a delete
                // prompt for the finished, cancelled and refunded states.
                if (ordertype == 1) {
                    setDialog(info.getOrderNo(), "确定要取消该订单吗?","1");
                } else if (this.ordertype == 2) {//申请退款
                    RefundAcitivity.startAction(this, false, "1", info.getOrderNo(), info.getGoods(), PriceUtil.doubleToString(info.getPayMoney()));
                } else if (ordertype == 3) {//查看物流
                    LogisticsDetailsActivity.startAction(mContext, false, info.getSendCode(),info.getSendName(), info.getSendNo());
                }else if (this.ordertype == 10) {//退货单号
                   SalesReturnOddActivity.startAction(this,false,  info.getOrderNo());
                }else if (this.ordertype==5||this.ordertype==6||this.ordertype==16||this.ordertype==17||this.ordertype==8||this.ordertype==12){
                    setDialog(info.getOrderNo(), "确定要删除该订单吗?","2");
                }
                break;
            case R.id.ll_expressnumber://物流
                // getOrder labels status 11 as a return in transit, so the return shipment's
                // logistics fields are tracked; every other status tracks the outbound send
                // fields.
                if(ordertype==11){
                    LogisticsDetailsActivity.startAction(mContext, false, info.getLogisticsCode(),info.getLogisticsName(), info.getLogisticsNo());
                } else {
                    LogisticsDetailsActivity.startAction(mContext, false, info.getSendCode(),info.getSendName(), info.getSendNo());
                }

                break;
        }
    }

    @Override
    protected void initData() {
        getGoodsinfo();
    }

    public void getGoodsinfo() {
        // Request keyed by goodsid; it runs from initData and again for every AddressEvent
        // delivered to this screen.
        BaseApi.request(BaseApi.createApi(MApi.class).getOrderDetails(goodsid), new ObserverPack<CommonEntity<OrderBean>>() {
            @Override
            public void onNext(CommonEntity<OrderBean> data) {
                // A reply that arrives after the screen is destroyed is dropped: Glide refuses
                // destroyed activities.
                if (isDestroyed()) return;
                // info must be assigned before getOrder and getLogistics below, because both read
                // it.
                info=data.getData();
                mName.setText(data.getData().getConsignee());
                mTel.setText(data.getData().getPhoneNumber());
                mAddress.setText(data.getData().getAddress());
                if (data.getData().getRemark() != null) {
                  mRemark.setText(data.getData().getRemark());
                }
                // A null ship time keeps the previous value instead of clearing it.
                if (data.getData().getSendTime()!=null){
                    delivertime=data.getData().getSendTime();
                }
                // This status drives both getOrder below and every later click in onViewClicked.
                ordertype = data.getData().getOrderType();
                orderno = data.getData().getOrderNo();
                mNumberNo.setText(data.getData().getOrderNo());
                moeny = PriceUtil.doubleToString(data.getData().getPayMoney());
                id = data.getData().getId();
                confirmorderAdapter.setData(data.getData().getGoods());
                isevaluste=data.getData().getIsEvaluate();
                confirmorderAdapter.setData(data.getData().getGoods());
                //1支付宝，其他为微信
                String paytype=data.getData().getPayType();
                // "1" selects the first label and any other non-null value the second; a null pay
                // type leaves the text as it was.
                if (paytype!=null){
                    if (paytype.equals("1")){
                        mPayType.setText("支付宝");
                    }else {
                        mPayType.setText("微信");
                    }
                }
                mPlaceOrder.setText(data.getData().getCreateTime());
                mFreight.setText(PriceUtil.doubleToString(data.getData().getFreight()));
                mPrice.setText(data.getData().getGoodsMoney());
                // The raw double is concatenated here, so a pay money of 12.0 shows as "¥12.0",
                // while freight goes through PriceUtil.
                mTotalPrice.setText("¥"+data.getData().getPayMoney());
                // Runs after delivertime is stored, since status 3 copies it into mDeliver.
                getOrder(data.getData().getOrderType());

                // Statuses 4 and 5 show the outbound tracking number, 3 fetches tracking text from
                // the server, and 11 shows the return shipment number; any other status keeps the
                // current text.
                if (data.getData().getOrderType()==4||data.getData().getOrderType()==5){
                    mExpressNumber.setText(" "+data.getData().getSendNo());
                }else if (data.getData().getOrderType()==3){
                    getLogistics();
                }else if (data.getData().getOrderType()==11){
                    mExpressNumber.setText(" "+data.getData().getLogisticsNo());
                }
            }
        }, false);

    }
    /**
     * Each branch sets only the views it names and nothing is reset first, so visibility, text and
     * background set for an earlier status stay in place when a reload brings a different one;
     * statuses 13 and 16 match no branch and change nothing.
     */
    public void getOrder(int status) {
        if (status == 1) {
            mLlexpressnumber.setVisibility(View.GONE);
                mOrderType.setText("待付款");
                mLeft.setText("取消订单");
                mRigth.setText("去支付");
                mRlAllPrcie.setVisibility(View.VISIBLE);
                mRigth.setBackgroundResource(R.drawable.bg_oval_pink_r22dp);
                Glide.with(this).load(R.mipmap.ic_mine_dfk).into(mIvType);
                mRigth.setTextColor(Color.WHITE);
                mRlType.setVisibility(View.GONE);
        } else if (status == 2) {
            mOrderType.setText("待发货");
            mLeft.setText("申请退款");
            mRigth.setText("联系卖家");
            Glide.with(this).load(R.mipmap.ic_mine_dfh).into(mIvType);
        } else if (status == 3) {
            mLlDeliver.setVisibility(View.VISIBLE);
            // This is the only status that shows the extra left button handled as btn_left in
            // onViewClicked.
            mRgithouter.setVisibility(View.VISIBLE);
            mLlDeliver.setVisibility(View.VISIBLE);
            mLeft.setText("查看物流");
            mRigth.setText("确认收货");
            mOrderType.setText("待收货");
            mLlexpressnumber.setVisibility(View.VISIBLE);

            //查看
            Glide.with(this).load(R.mipmap.ic_mine_dsh).into(mIvType);
            mDeliver.setText(delivertime);
        } else if (status == 4) {//待评价
            Glide.with(this).load(R.mipmap.ic_mine_ywc).into(mIvType);
            mOrderType.setText("待评价");
            mRigth.setVisibility(View.VISIBLE);
          mLlDeliver.setVisibility(View.VISIBLE);
            mLeft.setVisibility(View.GONE);
            //查看
            mLlexpressnumber.setVisibility(View.VISIBLE);
            mRigth.setText("去评价");


        } else if (status == 5) {//已经完成
            mOrderType.setText("已完成");
            mLlexpressnumber.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.mipmap.ic_mine_ywc).into(mIvType);
            mLeft.setText("删除订单");
            mRlType.setVisibility(View.GONE);
            mRigth.setVisibility(View.GONE);
        } else if (status == 6||status==17) {//已经取消
            mOrderType.setText("已取消");
            Glide.with(this).load(R.mipmap.ic_mine_yqx).into(mIvType);
            mLeft.setText("删除订单");
            mRlType.setVisibility(View.GONE);
            mRigth.setVisibility(View.GONE);

        } else if (status == 7 || status == 9||status==10||status==11||status==15||status==14) {//退款、退货相关
            // Shared setup for refund and return states hides the icon and both buttons first;
            // status 10 then shows the left button again as the return-number entry that
            // onViewClicked opens for ordertype 10.
            mIvType.setVisibility(View.GONE);
            mLeft.setVisibility(View.GONE);
            mRigth.setVisibility(View.GONE);
            if (status == 7) {
                mOrderType.setText("退款中");
            } else if (status == 9) {
                mOrderType.setText("申请退货-审核中");
            }else if (status == 10) {
                mOrderType.setText("退货申请通过");
                mLeft.setVisibility(View.VISIBLE);
                mLeft.setText("退货单号");
            }else if (status == 11) {
                mOrderType.setText("退货中");
                mLlexpressnumber.setVisibility(View.VISIBLE);

            } else if (status==14){
                mOrderType.setText("取消退款");
            }else  if (status==15){
                mOrderType.setText("取消退货");
            }
            mLlRmark.setVisibility(View.GONE);
            // Statuses 8 and 12 below use the same banner background.
            mRlTopBg.setBackgroundColor(Color.parseColor("#666666"));
        } else if (status == 8||status==12) {
            if (status==8){
                mOrderType.setText("已退款");
            }else {
                mOrderType.setText("已退货");
            }
            mRlTopBg.setBackgroundColor(Color.parseColor("#666666"));
            Glide.with(this).load(R.mipmap.ic_mine_yqx).into(mIvType);
            mLeft.setText("删除订单");
            mRlType.setVisibility(View.GONE);
            mLlexpressnumber.setVisibility(View.GONE);
            mRigth.setVisibility(View.GONE);
        }
    }
    /**
     * Reached from setDialog for type "2"; on success it posts "holder-refresh" and closes the
     * screen, and on failure it shows the error message while the screen stays open.
     */
    public void delOrder(String orderno) {
        BaseApi.request(BaseApi.createApi(MApi.class).getDelOrder(orderno), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                EventBus.getDefault().post(new AddressEvent("holder-refresh"));
                finish();
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showError(e.getMessage());
            }
        });
    }

    /**
     * Reached only for status 3; it reads the send code and number from info, so it must run after
     * info is set.
     */
    public void getLogistics() {
        BaseApi.request(BaseApi.createApi(MApi.class).getLogistics(info.getSendCode(), info.getSendNo()), new ObserverPack<CommonEntity<LogisticsBean>>() {
            @Override
            public void onNext(CommonEntity<LogisticsBean> data) {
                // Each level is checked because any of them may be missing; only the first entry's
                // text is shown, and an empty list leaves the express line unchanged.
                if (data.getData() != null && data.getData().getData() != null && !data.getData().getData().isEmpty()) {//物流信息
                    String value = data.getData().getData().get(0).getContext();
                    mExpressNumber.setText(value);//物流信息
                }
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showError(e.getMessage());
            }
        });
    }
    /**
     * type "1" cancels the order, "2" deletes it, and any other value confirms receipt. Each posts
     * "holder-refresh" and finishes the screen only once the server has accepted the change; a
     * refusal keeps the screen open.
     */
    public void setDialog(String orderno,String string,String type) {
        CommonDialog dialog = new CommonDialog(mContext, "提示", string);
        // Not cancellable, so only the two buttons close it.
        dialog.setCancelable(false);
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setYesOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Callers pass "1" for status 1, "2" for the delete statuses and "3" for status 3.
                if (type.equals("1")){
                    BaseApi.request(BaseApi.createApi(MApi.class).getCancelOrder(orderno), new ObserverPack<CommonEntity>() {
                        @Override
                        public void onNext(CommonEntity data) {
                            XToastUtil.showToast("已取消");
                            EventBus.getDefault().post(new AddressEvent("holder-refresh"));
                            finish();
                        }
                    });

                }else if (type.equals("2")){
                    delOrder(orderno);
                }else {
                    BaseApi.request(BaseApi.createApi(MApi.class).getAffirmOrder(orderno), new ObserverPack<CommonEntity>() {
                        @Override
                        public void onNext(CommonEntity data) {
                            XToastUtil.showToast("确认成功");
                            EventBus.getDefault().post(new AddressEvent("holder-refresh"));
                            finish();
                        }
                    });
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setBtnOkName("确定");
        dialog.setBtnNoName("取消");
        dialog.setNoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The No button only dismisses; no request is sent.
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate; the bus keeps a reference to each registered subscriber
        // until it is unregistered.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any AddressEvent, including a sticky one already stored when register() runs in onCreate,
     * reloads the order. This activity is still registered when setDialog posts "holder-refresh",
     * so it receives its own event and starts a reload just before finishing; getGoodsinfo drops
     * that reply once the screen is destroyed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(AddressEvent event) {
        getGoodsinfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then returns the default handling's result.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin hooks run before super and end hooks after, so each traced span covers the
        // framework's own work; onStart and onStop report the state change before calling super.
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
