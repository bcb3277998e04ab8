/*
 * Binds one flash-sale entry (SeckillBean) into a list row. The item's type picks which name and
 * picture are shown, a countdown runs to the entry's end, and the sale price sits beside the
 * original price. The outer IViewHolder only creates the inner ViewHolder for the layout named in
 * the annotation. The inner class finds its views once in initView and fills them in onBindData
 * for each bound bean; a tap opens the commodity page with that bean's id and type.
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

@YContentView(R.layout.holder_shop_spell_group)
public class SpellGroupHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View layout, XRecyclerViewAdapter adapter) {
        return new ViewHolder(layout, adapter);
    }

    public class ViewHolder extends XViewHolder<SeckillBean> {
        private ImageView mIvImage;

        private TextView mTvTitle;
        private TextView mTvPrice;
        private TextView mTvOriginal;

        private CountdownView mTvTime;
        private TextView mTvTyep;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            mIvImage = findViewById(R.id.iv_image);

            mTvTitle = findViewById(R.id.tv_title);
            mTvPrice = findViewById(R.id.tv_price);
            mTvOriginal = findViewById(R.id.tv_original_price);

            mTvTime = findViewById(R.id.cv_time);
            mTvTyep = findViewById(R.id.tv_img_type);
        }

        @Override
        protected void onBindData(SeckillBean data) {
            // Type "1" takes the goods name and logo, and any other type value falls through to
            // the exam name and picture.
            if (data.getType().equals("1")) {
                // 商品
                mTvTitle.setText(data.getGoodsName());
                X.image().loadCenterImage(mIvImage, data.getGoodsLogo());
            } else {
                mTvTitle.setText(data.getExamName());
                X.image().loadCenterImage(mIvImage, data.getExamPic());
            }
            // The countdown takes milliseconds while the bean holds seconds, so 90 becomes 90000;
            // the long literal keeps the product in long arithmetic so large counts do not wrap.
            mTvTime.start(data.getEndCountdown() * 1000L);

            mTvPrice.setText(PriceUtil.doubleToString(data.getSeckillPrice()));
            // Only the original price gets the currency sign here, and it is drawn struck through
            // below.
            mTvOriginal.setText("¥" + PriceUtil.doubleToString(data.getInitialPrice()));
            mTvOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // 跳转详情
            ActivityCommodityActivity.startAction((Activity) mContext, false, itemData.getId(), itemData.getType());
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
