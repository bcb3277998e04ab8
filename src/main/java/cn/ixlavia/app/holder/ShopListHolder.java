/*
 * Shows one SeckillBean entry, which is either a product or an exam, with a running countdown and
 * a struck-through initial price, and opens the activity commodity screen when clicked. The inner
 * ViewHolder finds six views in initView. onBindData chooses which name and picture to show from
 * the bean's type. onClick forwards the same id and type to ActivityCommodityActivity.
 */
package cn.ixlavia.app.holder;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.mall.ActivityCommodityActivity;
import cn.ixlavia.app.entity.wanney.SeckillBean;
import cn.ixlavia.app.utils.PriceUtil;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 商场列表
 */
@YContentView(R.layout.holder_shop_home_list)
public class ShopListHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View v, XRecyclerViewAdapter adapter) {
        return new ViewHolder(v, adapter);
    }

    public class ViewHolder extends XViewHolder<SeckillBean> {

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
            ActivityCommodityActivity.startAction((Activity) mContext, false,itemData.getId(),itemData.getType());
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        protected void initView(View convertView) {
            mIvImage = (ImageView) findViewById(R.id.iv_image);
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            mTvPrice = (TextView) findViewById(R.id.tv_price);
            mTvOriginal = (TextView) findViewById(R.id.tv_original_price);
            mTvTime= (CountdownView) findViewById(R.id.cv_time);
            mTvTyep= (TextView) findViewById(R.id.tv_img_type);
        }

        @Override
        protected void onBindData(SeckillBean itemData) {
            // Type "1" selects the goods name and logo, and every other value selects the exam
            // name and picture. The type must be non-null, since equals is called on it.
            if (itemData.getType().equals("1")) {
                //商品
                mTvTitle.setText(itemData.getGoodsName());
                X.image().loadCenterImage(mIvImage, itemData.getGoodsLogo());
            }else {
                //试题
                mTvTitle.setText(itemData.getExamName());
                X.image().loadCenterImage(mIvImage, itemData.getExamPic());
            }
            //倒计时
            mTvTime.start(itemData.getEndCountdown()*1000L);
            mTvPrice.setText(PriceUtil.doubleToString(itemData.getSeckillPrice()));
            // The seckill price is formatted by PriceUtil, while the initial price is shown as raw
            // text behind a yen sign.
            mTvOriginal.setText("¥"+itemData.getInitialPrice());
            //中划线
            mTvOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

    }
}
