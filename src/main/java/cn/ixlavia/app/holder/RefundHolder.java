/*
 * Shows one goods line on the refund request screen, using the same layout and view lookups as the
 * order-details goods row. initView finds the views, and onBindData fills in the spec name, the
 * x-prefixed quantity, the Glide-loaded logo, the name and the price. Unlike that row, the price
 * is taken from getPrice and shown with a ¥ prefix as it arrives, without parsing or rounding.
 * Clicks do nothing.
 */
package cn.ixlavia.app.holder;

import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.mall.OrderBean;
import cn.ixlavia.app.widget.RoundImageView;

import com.bumptech.glide.Glide;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;

/**
 * 描述：申请退款的holder
 */
@YContentView(R.layout.holder_confirm_order)
public class RefundHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    public class ViewHolder extends XViewHolder<OrderBean.GoodsBean> {
        private RoundImageView mIvImage;
        private TextView mSpec;
        private TextView mName;
        private TextView mPirce;
        private TextView mNum;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            mIvImage = (RoundImageView) findViewById(R.id.iv_image);
            mSpec = (TextView) findViewById(R.id.tv_specname);
            mName = (TextView) findViewById(R.id.tv_title);
            mPirce = (TextView) findViewById(R.id.tv_price);
            mNum = (TextView) findViewById(R.id.tv_num);
        }

        @Override
        protected void onBindData(OrderBean.GoodsBean entity) {
            mSpec.setText(entity.getSpecificationName());
            mNum.setText("x" + entity.getGoodsNum());
            Glide.with(mContext).load(entity.getGoodsLogo()).into(mIvImage);
            // String concatenation prints the value as it is, so a price of 12.5 shows as ¥12.5
            // with no padding to two decimals.
            mPirce.setText("¥" + entity.getPrice());
            mName.setText(entity.getGoodsName());
        }

        @Override
        public void onClick(View v) {
        }
    }
}
