/*
 * Shows one product row in the right-hand list, with its name, logo and title. A click opens the
 * commodity details screen for the row's item id. The inner ViewHolder looks up its views in
 * initView and fills them on every bind.
 */
package cn.ixlavia.app.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.mall.CommodityDetailsActivity;
import cn.ixlavia.app.entity.mall.ClassifyRigthBean;
import cn.ixlavia.app.widget.RoundImageView;

import com.bumptech.glide.Glide;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@YContentView(R.layout.holder_more_right)
public class MoreRigthHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<ClassifyRigthBean> {

        private TextView mTvTitle;
        private RoundImageView mPic;
        private TextView mTtile;
        private String title;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
           mTvTitle=(TextView)findViewById(R.id.tv_name);
           mPic = (RoundImageView) findViewById(R.id.iv_img);
           mTtile=(TextView)findViewById(R.id.tv_title);
        }

        @Override
        protected void onBindData(ClassifyRigthBean itemData) {
            mTvTitle.setText(itemData.getGoodsName());
            // Glide loads the logo URL into the rounded image, with the request tied to mContext.
            Glide.with(mContext).load(itemData.getGoodsLogo()).into(mPic);
            mTtile.setText(itemData.getTitle());
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // onClick ignores the view id, so every click it receives opens the details screen.
            // The cast requires mContext to be an Activity, and the false flag and "1" are passed
            // as given.
            CommodityDetailsActivity.startAction((Activity) mContext,  false, itemData.getId(),"1");
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
