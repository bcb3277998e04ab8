/*
 * Shows one comment row in a recycler list: the poster's avatar, name, text, time and a
 * three-column grid of attached images. The framework inflates holder_evaluate through the
 * annotation and calls create to wrap each row view. It then calls initView once per view and
 * onBindData for each CommentBean shown.
 */
package cn.ixlavia.app.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.CommentBean;
import cn.ixlavia.app.widget.ImageRecyclerView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;

/**
 * 评价
 */
@YContentView(R.layout.holder_evaluate)
public class EvaluateHolder extends IViewHolder{

    /**
     * Called for each new row view; the returned inner holder owns all widget lookups and binding.
     */
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<CommentBean> {

        private FrameLayout mFrameLayout;
        private ImageRecyclerView imageRecyclerView;
        private ImageView mIvHead;
        private TextView mBtnReport;
        private TextView mTvName;
        private TextView mTvContent;
        private TextView mTvTitle;
        private TextView mTvTime;


        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            mIvHead = (ImageView) findViewById(R.id.iv_head);
            mTvName = (TextView) findViewById(R.id.tv_name);
            mTvContent = (TextView) findViewById(R.id.tv_content);
            mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout1);
            mTvTime = (TextView) findViewById(R.id.tv_time);
            // The image grid is built in code and added once per row view here, not in onBindData,
            // so a recycled row reuses one grid instead of stacking a new one on each bind.
            imageRecyclerView = new ImageRecyclerView(mContext);
            imageRecyclerView.getGridLayoutManager().setSpanCount(3);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the grid spans the
            // frame and grows with its rows.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( -1, -2);
            lp.topMargin = XScreenUtil.dip2px(8);
            mFrameLayout.addView(imageRecyclerView, lp);

        }

        @Override
        protected void onBindData(CommentBean commentBean) {

            // Each visible field is set on every bind, so none keeps content from the CommentBean
            // a recycled row showed before.
            X.image().loadCircleImage(mIvHead,commentBean.getHeadPic(),R.mipmap.default_head);
            imageRecyclerView.setCommaString(commentBean.getImgs());
            mTvContent.setText(commentBean.getContext());
            mTvName.setText(commentBean.getUserName());
            mTvTime.setText(commentBean.getCreateTime());
        }

        @Override
        public void onClick(View view) {

        }
    }
}
