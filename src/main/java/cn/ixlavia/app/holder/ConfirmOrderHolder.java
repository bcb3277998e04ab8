/*
 * Binds one shopping-cart item into a row of the order confirmation list, showing image,
 * specification, name, quantity and price, and ignores clicks.
 */
package cn.ixlavia.app.holder;

import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.mall.ShoppingCaetBean;
import cn.ixlavia.app.widget.RoundImageView;

import com.bumptech.glide.Glide;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;

@YContentView(R.layout.holder_confirm_order)
public class ConfirmOrderHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<ShoppingCaetBean> {

        private RoundImageView mIvImage;
        private TextView mSpec;
        private TextView mName;
        private TextView mPirce;
        private TextView mNum;

        public ViewHolder(View convertView, XRecyclerViewAdapter adapter) {
            super(convertView, adapter);
        }

        @Override
        protected void initView(View view) {
            mIvImage = (RoundImageView) findViewById(R.id.iv_image);
            mSpec = (TextView) findViewById(R.id.tv_specname);
            mName = (TextView) findViewById(R.id.tv_title);
            mPirce = (TextView) findViewById(R.id.tv_price);
            mNum = (TextView) findViewById(R.id.tv_num);
        }

        @Override
        protected void onBindData(ShoppingCaetBean newData) {
            mSpec.setText(newData.getSpecificationName());
            // Quantity gets an "x" prefix, e.g. goods number 3 shows as "x3".
            mNum.setText("x" + newData.getGoodsNo());
            // Glide loads the logo into the round image view asynchronously, so binding does not
            // wait for the image.
            Glide.with(mContext).load(newData.getGoodsLogo()).into(mIvImage);
            // Always shows two decimals, e.g. 12.5 gives "12.50". With no locale given,
            // String.format uses the device's default locale, so the decimal separator follows
            // that setting.
            String format = String.format("%.2f", newData.getPrice());
            mPirce.setText(format);
            mName.setText(newData.getGoodsName());
        }

        @Override
        public void onClick(View v) {
        }
    }
}
