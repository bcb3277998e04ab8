/*
 * Shows one set meal entry in a list and opens the virtual details screen when it is clicked.
 * create builds the inner ViewHolder, which looks up four views in initView. onBindData fills them
 * from a MealQuestionBean with the name, picture, real price and a struck-through original price.
 */
package cn.ixlavia.app.holder;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.mall.VirtualDetailsActivity;
import cn.ixlavia.app.entity.mall.MealQuestionBean;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 套餐列表
 */
@YContentView(R.layout.holder_mall_setmeal)
public class SetMealHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View v, XRecyclerViewAdapter adapter) {
        return new ViewHolder(v, adapter);
    }

    public class ViewHolder extends XViewHolder<MealQuestionBean> {

        private TextView mTvTitle;
        private ImageView mIvImage;
        private TextView mTvPrice;
        private TextView mTvOriginal;

        public ViewHolder(View v, XRecyclerViewAdapter adapter) {
            super(v, adapter);
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Like the other mall rows, this needs an Activity context for the cast. The item id
            // goes to the details screen together with the fixed type string "4".
            VirtualDetailsActivity.startAction((Activity) mContext, false,itemData.getId(),"4");
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        protected void initView(View convertView) {
            mIvImage = (ImageView) findViewById(R.id.iv_image);
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            mTvPrice = (TextView) findViewById(R.id.tv_price);
            mTvOriginal = (TextView) findViewById(R.id.tv_original_price);
        }

        @Override
        protected void onBindData(MealQuestionBean itemData) {
            mTvTitle.setText(itemData.getName());
            X.image().loadCenterImage(mIvImage, itemData.getPic());
            mTvPrice.setText(itemData.getRealPrice());
            // Only the original price gets the yen prefix. The real price above is shown as the
            // bean's string with no prefix added.
            mTvOriginal.setText("¥"+itemData.getOriginalPrice());
            //中划线
            mTvOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

    }
}
