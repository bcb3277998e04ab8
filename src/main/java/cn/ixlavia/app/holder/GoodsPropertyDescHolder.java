/*
 * Renders one selectable option label in a grid and keeps a single selection across that grid. The
 * outer holder stores the selected position and the adapter it was given. A tap in any row calls
 * setSelect, which refreshes the old and new rows, and onBindData marks a label selected only when
 * its position matches. The layout comes from getLayout rather than an annotation.
 */
package cn.ixlavia.app.holder;

import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.mall.GoodsBean;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;

/**
 * 标签
 */

public class GoodsPropertyDescHolder extends IViewHolder {

    /**
     * -1 means no option is selected yet.
     */
    private int selectPos = -1;
    public GoodsPropertyDescHolder(XRecyclerViewAdapter adapter, OnEventListener onEventListener){
        super(onEventListener);
        this.adapter = adapter;
    }
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public void setSelect(int selectPos){
        // Re-selecting the current position returns early, so no row is redrawn.
        if(this.selectPos == selectPos) return;
        int oldPos = this.selectPos;
        this.selectPos = selectPos;
        // Example: moving from 0 to 2 rebinds rows 2 and 0; row 2 then sees a match and is marked
        // selected, and row 0 is cleared.
        adapter.notifyItemChanged(this.selectPos);
        adapter.notifyItemChanged(oldPos);
    }

    @Override
    public int getLayout() {
        return R.layout.holder_goods_property_desc;
    }

    public class ViewHolder extends XViewHolder<GoodsBean.SpecificationsBean.OptionsBean> {

        private TextView mIvTitle;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            mIvTitle = (TextView) findViewById(R.id.tv_property);
        }

        @Override
        protected void onBindData(GoodsBean.SpecificationsBean.OptionsBean imageBean) {
            mIvTitle.setText(imageBean.getName());
            mIvTitle.setOnClickListener(this);
            mIvTitle.setSelected(selectPos == getAdapterPosition());
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_property:
                    // Without a listener a tap neither selects nor reports; with one, selection is
                    // updated before the listener hears the position.
                    if(onEventListener != null){
                        setSelect(getAdapterPosition());
                        onEventListener.onItemClickListener(adapter, getAdapterPosition());
                    }

                    break;
            }
        }
    }
}
