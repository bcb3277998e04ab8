/*
 * Shows one recommended product under the shopping cart and opens the commodity details screen
 * when it is clicked. create builds the inner ViewHolder, and initView finds the image, the title
 * and two price views. onBindData loads the logo with Glide and fills the text from a LikeBean,
 * striking through the second price.
 */
package cn.ixlavia.app.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.mall.CommodityDetailsActivity;
import cn.ixlavia.app.entity.mall.LikeBean;

import com.bumptech.glide.Glide;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 购物车为你推荐
 */
@YContentView(R.layout.holder_shopping_like)
public class ShoppingLikeHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View v, XRecyclerViewAdapter adapter) {
        return new ViewHolder(v, adapter);
    }

    public class ViewHolder extends XViewHolder<LikeBean> {

        private ImageView mIvImage;
        private TextView  mTitle;
        private TextView  mPrice;
        private TextView  mOriginalPirce;

        public ViewHolder(View v, XRecyclerViewAdapter adapter) {
            super(v, adapter);
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The numeric id is turned into a string for the details screen, along with the fixed
            // type string "1". The Activity cast requires an Activity context.
            CommodityDetailsActivity.startAction((Activity) mContext, false,String.valueOf(itemData.getId()),"1");
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        protected void initView(View convertView) {
            mIvImage = (ImageView) findViewById(R.id.iv_image);
            mTitle = (TextView) findViewById(R.id.tv_title);
            mPrice = (TextView) findViewById(R.id.tv_price);
            mOriginalPirce = (TextView) findViewById(R.id.tv_original_price);
        }

        @Override
        protected void onBindData(LikeBean itemData) {
            // Glide loads the logo asynchronously into the recycled image view, so each bind
            // replaces whatever that view showed for its previous item.
            Glide.with((Context) mContext).load(itemData.getGoodsLogo()).into(mIvImage);
            mTitle.setText(itemData.getGoodsName());
            mPrice.setText(itemData.getGoodsOrgprice());
            mOriginalPirce.setText("¥"+itemData.getGoodsOrgprice());
            mOriginalPirce.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
