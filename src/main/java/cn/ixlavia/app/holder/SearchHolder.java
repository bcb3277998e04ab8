/*
 * Shows one mall search result as a list row and opens the commodity details screen when the row
 * is clicked. The layout is named by the YContentView annotation, and create wraps each inflated
 * row view in the inner ViewHolder. That holder finds its title, image and price views in initView
 * and fills them from a SearchBean in onBindData. Its onClick reads the currently bound itemData
 * to pick which commodity to open.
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
import cn.ixlavia.app.entity.mall.SearchBean;

import com.bumptech.glide.Glide;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 商场搜索
 */
@YContentView(R.layout.holder_shop_search_list)
public class SearchHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View v, XRecyclerViewAdapter adapter) {
        return new ViewHolder(v, adapter);
    }

    public class ViewHolder extends XViewHolder<SearchBean> {

        private TextView mTvTitle;
        private ImageView mIvImage;
        private TextView mTvTyep;
        private CountdownView mTvTime;
        private TextView mTvPrice;
        private TextView mTvOriginal;

        public ViewHolder(View v, XRecyclerViewAdapter adapter) {
            super(v, adapter);
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The context is cast to Activity, so the row must sit in an Activity context or the
            // cast throws ClassCastException. The goods id and the fixed type string "1" are
            // passed through unchanged.
            CommodityDetailsActivity.startAction((Activity) mContext, false,itemData.getId(),"1");
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        protected void initView(View convertView) {
            mIvImage = (ImageView) findViewById(R.id.iv_image);
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            mTvPrice = (TextView) findViewById(R.id.tv_price);
        }

        @Override
        protected void onBindData(SearchBean itemData) {
            mTvTitle.setText(itemData.getGoodsName());
            X.image().loadCenterImage(mIvImage, itemData.getGoodsLogo());
            Glide.with((Context) mContext).load(itemData.getGoodsLogo()).into(mIvImage);
            mTvPrice.setText(itemData.getGoodsOrgprice());
        }

    }
}
