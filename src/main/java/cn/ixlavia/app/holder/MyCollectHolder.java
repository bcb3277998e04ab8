/*
 * Binds a mall search result into a list row showing its logo, name and initial price, and opens a
 * details screen when the row is clicked. The ViewHolder finds three views once in initView and
 * refills them per item in onBindData. onClick picks the destination from the bean's type.
 */
package cn.ixlavia.app.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.mall.CommodityDetailsActivity;
import cn.ixlavia.app.activity.mall.VirtualDetailsActivity;
import cn.ixlavia.app.entity.mall.SearchBean;

import com.bumptech.glide.Glide;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@YContentView(R.layout.holder_shop_search_list)
public class MyCollectHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    public class ViewHolder extends XViewHolder<SearchBean> {
        private ImageView mIvImage;
        private TextView mTvTitle, mTvPrice, mTvOriginal, mTvTyep;
        private CountdownView mTvTime;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            mIvImage = findViewById(R.id.iv_image);
            mTvTitle = findViewById(R.id.tv_title);
            mTvPrice = findViewById(R.id.tv_price);
        }

        @Override
        protected void onBindData(SearchBean itemData) {
            mTvTitle.setText(itemData.getGoodsName());
            X.image().loadCenterImage(mIvImage, itemData.getGoodsLogo());
            Glide.with((Context) mContext).load(itemData.getGoodsLogo()).into(mIvImage);
            // The price string is shown exactly as getInitialPrice returns it; no currency or
            // number formatting happens here.
            mTvPrice.setText(itemData.getInitialPrice());
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Type "1" opens CommodityDetailsActivity with code "1"; every other type opens
            // VirtualDetailsActivity with code "4". A null type throws here, and so does a Context
            // that is not an Activity.
            if (itemData.getType().equals("1")) {
                CommodityDetailsActivity.startAction((Activity) mContext, false, itemData.getGoodsId(),"1");
            } else {
                VirtualDetailsActivity.startAction((Activity) mContext, false, itemData.getGoodsId(),"4");
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
