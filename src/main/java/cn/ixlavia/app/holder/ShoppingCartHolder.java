/*
 * Renders one shopping cart line with a checkbox, quantity buttons and a price, and keeps the cart
 * totals in step with what the user taps. A quantity tap updates the holder's num, sends the new
 * count to the server through getNum, writes it into the bean and then calls getPrice. A checkbox
 * tap writes the selection into the bean and calls dataSelect and then getPrice. getPrice,
 * selectAll and dataSelect each read the whole adapter data list, report through the
 * onPriceListener set by setListener, and finish with notifyDataSetChanged.
 */
package cn.ixlavia.app.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.mall.CommodityDetailsActivity;
import cn.ixlavia.app.entity.mall.ShoppingCaetBean;

import com.bumptech.glide.Glide;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 购物车列表
 */
@YContentView(R.layout.holder_shopping_cart)
public class ShoppingCartHolder extends IViewHolder {

    /**
     * Shared by every row of this holder type. When it is null, totals and the all-selected state
     * are still computed but never reported.
     */
    private onPriceListener listener;

    @Override
    protected XViewHolder create(View v, XRecyclerViewAdapter adapter) {
        return new ViewHolder(v, adapter);
    }


    public ShoppingCartHolder setListener(onPriceListener listener) {
        this.listener = listener;
        return this;
    }

    public interface onPriceListener{
        void OnPirce(double price);

        void OnAllSelect(boolean isSelect);
    }

    public class ViewHolder extends XViewHolder<ShoppingCaetBean> {

        private LinearLayout mLlItem;
        private ImageView mIvImage;
        private EditText mCount;
        private ImageView mReduce;
        private ImageView mAdd;
        private TextView  mName;
        private TextView  mPrice;
        private CheckBox  mChekbox;
        private TextView  mSpecname;
        /**
         * Working copy of this row's quantity. onBindData reloads it from the bean, so after a
         * rebind it starts from the bound item's count.
         */
        private int num=1;

        public ViewHolder(View v, XRecyclerViewAdapter adapter) {
            super(v, adapter);
        }

        @Override
        protected void initView(View convertView) {
            mIvImage = (ImageView) findViewById(R.id.iv_image);
            mCount = (EditText) findViewById(R.id.et_num);
            mReduce = findViewById(R.id.tv_Reduce);
            mAdd = findViewById(R.id.tv_Add);
            mName = findViewById(R.id.tv_name);
            mPrice = findViewById(R.id.tv_price);
            mChekbox = findViewById(R.id.cb_Item);
            mSpecname = findViewById(R.id.tv_specname);
            mLlItem = findViewById(R.id.ll_cart_item);

            mLlItem.setOnClickListener(this);
            mReduce.setOnClickListener(this);
            mAdd.setOnClickListener(this);
            mCount.setOnClickListener(this);
            mChekbox.setOnClickListener(this);
        }

        /**
         * 单个点击回调
         * @param view
         */
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            switch (view.getId()){
                case R.id.tv_Add:
                    num++;
                    mCount.setText(num+"");
                    // Called before setGoodsNo so that getNum can capture the old count. Going
                    // from 2 to 3, oldNum is 2 and the bean becomes 3; if the request fails, the
                    // bean is set back to 2 and the total is recomputed.
                    getNum();
                    itemData.setGoodsNo(num);
                    getPrice();
                    break;
                case R.id.tv_Reduce:
                    // One is the lowest allowed count. The early return has to call
                    // onClickEventExit itself to match the enter call above.
                    if (num==1){
                        XToastUtil.showToast("商品不能再减少啦!");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    num--;
                    mCount.setText(num+"");
                    getNum();
                    itemData.setGoodsNo(num);
                    getPrice();
                    break;
                case R.id.cb_Item:
                    if (mChekbox.isChecked()){
                        itemData.setIsselected(true);
                    }else {
                        itemData.setIsselected(false);
                    }
                    // dataSelect reports whether every line is now selected, and then getPrice
                    // sends the new total.
                    dataSelect();
                    getPrice();
                    break;
                case R.id.ll_cart_item://跳转详情
                    // Uses the goods id, not the cart line id, to open the product details.
                    CommodityDetailsActivity.startAction((Activity) mContext, false,String.valueOf(itemData.getGoodsId()),"1");
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        protected void onBindData(ShoppingCaetBean itemData) {
            mSpecname.setText(itemData.getSpecificationName());
            mCount.setText(itemData.getGoodsNo()+"");
            num = itemData.getGoodsNo();
            Glide.with((Context) mContext).load(itemData.getGoodsLogo()).into(mIvImage);
            // The price arrives as a string and is shown with two decimals, so "12.5" becomes
            // "12.50". A non-numeric string makes Double.valueOf throw NumberFormatException.
            String with = String.format("%.2f", Double.valueOf(itemData.getPrice()));
            mPrice.setText(with);
            mName.setText(itemData.getGoodsName());
            mChekbox.setChecked(itemData.isIsselected());
        }

        /**
         * 更新商品数据
         */
        public void getNum(){
            // Success is ignored. A failure shows a toast and restores the bean's previous count,
            // so callers must update the bean only after this call.
            final ShoppingCaetBean bean = itemData;
            // The bean is held in a final local so the error callback restores the item that was
            // bound at click time, even if this holder has since been rebound to another item.
            final int oldNum = bean.getGoodsNo();
            BaseApi.request(BaseApi.createApi(MApi.class).getEditCart(itemData.getGoodsId(),num,itemData.getId(),itemData.getProductId()), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity entity) {

                }
                @Override
                public void onError(Throwable e) {
                    XToastUtil.showError(e.getMessage());
                    bean.setGoodsNo(oldNum);
                    getPrice();
                }
            });
        }

        //获取价格，重新刷新数据
        public void getPrice(){
            if (adapter==null){
                return;
            }
            List<ShoppingCaetBean> list = adapter.getData();
            double price=0;
            // The total is the sum of count times price over the selected lines. The listener is
            // called once per line with the running total, so only the last call has the full
            // amount. For example, lines of 2×10.0 selected, 1×5.0 unselected and 3×1.5 selected
            // give calls of 20.0, 20.0 and 24.5. An empty list makes no call at all.
            for (int i=0;i<list.size();i++){
                double goodsCount = 0;
                double goodsPrice=0;
                //循环获取选中的数据
                if (list.get(i).isIsselected()){
                    //数据类型转换
                    goodsCount = Integer.valueOf(list.get(i).getGoodsNo());
                    goodsPrice = Double.valueOf(list.get(i).getPrice());
                    //价格总数计算
                    price += goodsCount*goodsPrice;
                }
                if (listener!=null){
                    listener.OnPirce(price);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 全选功能
     * @param selectAll
     */
    public void selectAll(boolean selectAll){
        if (adapter == null){
            return;
        }
        List<ShoppingCaetBean> list = adapter.getData();
        double price=0;
        double shopcount=0;
        double shopprice=0;
        for (int i=0;i<list.size();i++){
            // Selecting all marks and sums every line, while clearing sets every flag false and
            // reports 0 for each line. As in getPrice, the listener gets one call per line and
            // none for an empty list.
            if (selectAll){
                list.get(i).setIsselected(true);
                shopcount = Integer.valueOf(list.get(i).getGoodsNo());
                shopprice = Double.valueOf(list.get(i).getPrice());
                //价格总数计算
                price += shopcount*shopprice;
            }else {
                list.get(i).setIsselected(false);
                price=0;
            }
            if (listener!=null){
                listener.OnPirce(price);
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * 判断全选是否选中
     */
    public void dataSelect(){
        if (adapter==null){
            return;
        }
        List<ShoppingCaetBean> list = adapter.getData();
        int selectcount=0;
        for (int i=0;i<list.size();i++){
            if (list.get(i).isIsselected()){
                selectcount +=1;
            }
        }
        // An empty cart gives 0 == 0 and is reported as all selected.
        if (selectcount==list.size()){
            if (listener!=null){
                listener.OnAllSelect(true);
            }
        }else {
            if (listener!=null){
                listener.OnAllSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
