/*
 * Shows one order in an order list and turns its status into actions. initView adds a three-column
 * image grid into a FrameLayout and makes this holder the click listener of the row and three
 * buttons. onBindData joins every goods logo into a comma-separated string for the grid, totals
 * the quantities, and sets the status text and button labels and visibility from getOrderType.
 * onClick reads the same order type to pick a screen or a confirmation dialog, so the bind and
 * click branches must stay in step. setDialog sends the cancel, delete or confirm-receipt request
 * when the dialog's OK button is pressed.
 */
package cn.ixlavia.app.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.mall.LogisticsDetailsActivity;
import cn.ixlavia.app.activity.mall.MallEvaluateActivity;
import cn.ixlavia.app.activity.mall.MallPayActivity;
import cn.ixlavia.app.activity.mall.OrderDetailsActivity;
import cn.ixlavia.app.activity.mall.RefundAcitivity;
import cn.ixlavia.app.activity.mall.SalesReturnOddActivity;
import cn.ixlavia.app.activity.other.AnswerQuestionsActivity;
import cn.ixlavia.app.dialog.CommonDialog;
import cn.ixlavia.app.entity.mall.OrderBean;
import cn.ixlavia.app.event.AddressEvent;
import cn.ixlavia.app.utils.PriceUtil;
import cn.ixlavia.app.widget.OrderImageRecyclerView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.holder_order)
public class OrderHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    public class ViewHolder extends XViewHolder<OrderBean> {
        /**
         * mLeft and mRigth are the two standing buttons whose labels change with the status;
         * mRgithouter is an extra button shown only for orders awaiting receipt (type 3).
         */
        private TextView mLeft, mRigth, mRgithouter;
        private FrameLayout mFrameLayout;
        private LinearLayout mItem;
        private ImageView mIvImage;
        private TextView mOrderNo;
        private TextView mNum;
        private TextView mOrderType;
        private TextView mPrice;
        private OrderImageRecyclerView imageRecyclerView;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            mLeft = (TextView) findViewById(R.id.btn_left_back);
            mRigth = (TextView) findViewById(R.id.btn_rigth_pink);
            mRgithouter = (TextView) findViewById(R.id.btn_left);
            mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout1);
            mItem = (LinearLayout) findViewById(R.id.ll_item_order);
            mNum = (TextView) findViewById(R.id.tv_num);
            mItem.setOnClickListener(this);
            mRigth.setOnClickListener(this);
            mRgithouter.setOnClickListener(this);
            mLeft.setOnClickListener(this);
            mOrderNo = (TextView) findViewById(R.id.tv_order_number);
            mOrderType = (TextView) findViewById(R.id.tv_order_type);
            mPrice = (TextView) findViewById(R.id.tv_price);

            // The grid is built here once per holder, so a rebind only swaps its data instead of
            // adding more views to the FrameLayout.
            imageRecyclerView = new OrderImageRecyclerView(mContext);
            imageRecyclerView.getGridLayoutManager().setSpanCount(3);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = XScreenUtil.dip2px(8);
            // The top margin is converted from 8 dp through dip2px, while the start margin is
            // passed as 50 without conversion.
            layoutParams.setMarginStart(50);
            mFrameLayout.addView(imageRecyclerView, layoutParams);
        }

        @Override
        protected void onBindData(OrderBean entity) {
            // Each goods entry adds its logo plus a comma, and its text quantity is parsed with
            // Integer.valueOf and summed. For example, logos a.png and b.png with quantities "2"
            // and "3" give "a.png,b.png," and a total of 5, shown as 共5件.
            StringBuffer b = new StringBuffer();
            int num = 0;
            for (int i = 0; i < entity.getGoods().size(); i++) {
                b.append(entity.getGoods().get(i).getGoodsLogo());
                b.append(",");

                num += Integer.valueOf(entity.getGoods().get(i).getGoodsNum());
            }
            mNum.setText("共" + num + "件");
            // Dropping the last character removes the trailing comma, so "a.png,b.png," becomes
            // "a.png,b.png" for the grid.
            imageRecyclerView.setCommaString(b.substring(0, b.length() - 1));
            mPrice.setText("¥" + PriceUtil.doubleToString(entity.getPayMoney()));
            // 复用的 holder 先恢复按钮默认显示状态
            mLeft.setVisibility(View.VISIBLE);
            // The default is both standing buttons visible and the extra button gone; each status
            // branch below only hides or relabels what differs from this.
            mRigth.setVisibility(View.VISIBLE);
            mRgithouter.setVisibility(View.GONE);
            // Type 1 is awaiting payment: the left button cancels the order and the right one goes
            // to payment.
            if (entity.getOrderType() == 1) {
                mOrderType.setText("待付款");
                mLeft.setText("取消订单");
                mRigth.setText("去支付");
            } else if (entity.getOrderType() == 2) {
                mOrderType.setText("待发货");
                mLeft.setText("申请退款");
                mRigth.setText("联系卖家");
            } else if (entity.getOrderType() == 3) {
                // Type 3, awaiting receipt, is the only status that shows the extra refund button,
                // next to "view logistics" and "confirm receipt".
                mRgithouter.setVisibility(View.VISIBLE);
                mLeft.setText("查看物流");
                mRigth.setText("确认收货");
                mOrderType.setText("待收货");
            } else if (entity.getOrderType() == 4) {
                mOrderType.setText("待评价");
                mLeft.setVisibility(View.GONE);
                mRigth.setText("去评价");
            } else if (entity.getOrderType() == 5) {
                mOrderType.setText("已评价");
                mLeft.setText("删除订单");
                mRigth.setVisibility(View.GONE);
            } else if (entity.getOrderType() == 6 || entity.getOrderType() == 17) {
                mOrderType.setText("已取消");
                mLeft.setText("删除订单");
                mRigth.setVisibility(View.GONE);
            } else if (entity.getOrderType() == 7) {
                mOrderType.setText("退款中");
                mLeft.setVisibility(View.GONE);
                mRigth.setVisibility(View.GONE);
            } else if (entity.getOrderType() == 8) {
                mOrderType.setText("已退款");
                mLeft.setText("删除订单");
                mRigth.setVisibility(View.GONE);
            } else if (entity.getOrderType() == 9) {
                mOrderType.setText("退货审核中");
                mLeft.setVisibility(View.GONE);
                mRigth.setVisibility(View.GONE);
            } else if (entity.getOrderType() == 10) {
                mOrderType.setText("退货申请通过");
                mLeft.setText("退货单号");
                mRigth.setVisibility(View.GONE);
            } else if (entity.getOrderType() == 11) {
                mOrderType.setText("退货中");
                mLeft.setVisibility(View.GONE);
                mRigth.setVisibility(View.GONE);
            } else if (entity.getOrderType() == 12) {
                mOrderType.setText("已退货");
                mLeft.setText("删除订单");
                mRigth.setVisibility(View.GONE);
            } else {
                mOrderType.setText("已关闭");
                mLeft.setText("删除订单");
                mRigth.setVisibility(View.GONE);
            }
            mOrderNo.setText("订单编号" + entity.getOrderNo());
        }

        @Override
        public void onClick(View v) {
            // Buttons are told apart by identity against the views found in initView; a tap on the
            // row itself (mItem) opens the order details.
            if (v == mRgithouter) {
                // This refund passes "2" with the goods money, while the type-2 refund from mLeft
                // passes "1" with the formatted pay money. The cast requires the holder's context
                // to be an Activity.
                RefundAcitivity.startAction((Activity) mContext, false, "2"
                        , itemData.getOrderNo(), itemData.getGoods(), itemData.getGoodsMoney());
            } else if (v == mLeft) {
                // Type 1 asks to cancel, type 2 opens the refund screen, type 3 shows logistics
                // with the courier code, name and number, and type 10 shows the return order.
                // Every other type that reaches this branch has a left button labelled delete, so
                // it asks to delete. Types 4, 7, 9 and 11 hide this button.
                if (itemData.getOrderType() == 1) {
                    setDialog(itemData.getOrderNo(), "确定要取消该订单吗?", "1");
                } else if (itemData.getOrderType() == 2) {
                    RefundAcitivity.startAction((Activity) mContext, false, "1"
                            , itemData.getOrderNo(), itemData.getGoods(), PriceUtil.doubleToString(itemData.getPayMoney()));
                } else if (itemData.getOrderType() == 3) {
                    LogisticsDetailsActivity.startAction((Activity) mContext, false
                            , itemData.getSendCode(), itemData.getSendName(), itemData.getSendNo());
                } else if (itemData.getOrderType() == 10) {
                    SalesReturnOddActivity.startAction((Activity) mContext, false, itemData.getOrderNo());
                } else {
                    setDialog(itemData.getOrderNo(), "确认要删除该订单吗?", "2");
                }
            } else if (v == mRigth) {
                // Only types 1 to 4 act here; for any other type the bind hides this button.
                if (itemData.getOrderType() == 1) {
                    // The pay screen gets the order id, the formatted amount, the order number,
                    // the pay countdown and a fixed "0".
                    MallPayActivity.startAction((Activity) mContext, false, itemData.getId(), PriceUtil.doubleToString(itemData.getPayMoney()),
                            itemData.getOrderNo(), itemData.getPayCountdown(), "0");
                } else if (itemData.getOrderType() == 2) {
                    // "Contact seller" opens the Q&A screen with qa_type 1.
                    mContext.startActivity(new Intent(mContext, AnswerQuestionsActivity.class).putExtra("qa_type", 1));
                } else if (itemData.getOrderType() == 3) {
                    // Confirming receipt goes through the dialog with type "3", which setDialog
                    // handles in its final else branch.
                    setDialog(itemData.getOrderNo(), "确定要确认收货吗?", "3");
                } else if (itemData.getOrderType() == 4) {
                    MallEvaluateActivity.startAction((Activity) mContext, false, itemData.getId(), itemData.getGoods());
                }
            } else if (v == mItem) {
                //跳转详情
                OrderDetailsActivity.startAction((Activity) mContext, false, itemData.getId());
            }
        }

        /**
         * Shows a non-cancellable prompt titled 提示 with the given message. OK runs the request
         * chosen by type ("1" cancels, "2" deletes, anything else confirms receipt) for the order,
         * and the No button only dismisses the dialog.
         */
        public void setDialog(String orderno, String title, String type) {
            CommonDialog dialog = new CommonDialog(mContext, "提示", title);
            dialog.setCancelable(false);
            dialog.setMessageGravity(Gravity.CENTER);// 信息文字居中
            dialog.setYesOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type.equals("1")) {
                        BaseApi.request(BaseApi.createApi(MApi.class).getCancelOrder(orderno), new ObserverPack<CommonEntity>() {
                            @Override
                            public void onNext(CommonEntity baseEntity) {
                                XToastUtil.showToast("已取消");
                                // Cancelling keeps the row and instead posts an AddressEvent
                                // tagged holder-refresh on the default EventBus, so any reload is
                                // left to whoever subscribes to that event.
                                EventBus.getDefault().post(new AddressEvent("holder-refresh"));
                            }
                        });
                    } else if (type.equals("2")) {
                        BaseApi.request(BaseApi.createApi(MApi.class).getDelOrder(orderno), new ObserverPack<CommonEntity>() {
                            @Override
                            public void onNext(CommonEntity baseEntity) {
                                // Deleting drops this row through remove() once the server reply
                                // arrives in onNext.
                                remove();
                                XToastUtil.showToast("已删除");
                            }
                        });
                    } else {
                        // This branch uses itemData's order number rather than the orderno
                        // parameter; the call with type "3" passes that same value.
                        BaseApi.request(BaseApi.createApi(MApi.class).getAffirmOrder(itemData.getOrderNo()), new ObserverPack<CommonEntity>() {
                            @Override
                            public void onNext(CommonEntity baseEntity) {
                                XToastUtil.showToast("确认成功");
                                remove();
                            }
                        });
                    }
                    // This call is not inside any onNext callback, so it runs right after the
                    // request call without waiting for a server reply.
                    adapter.notifyDataSetChanged();
                }
            });
            dialog.setBtnOkName("确定");
            dialog.setBtnNoName("取消");
            dialog.setNoOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

}
