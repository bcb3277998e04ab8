/*
 * Shows a left-hand category list in which one row is selected at a time. The outer holder keeps
 * selectPos, which every ViewHolder it creates shares. onBindData marks a row selected when its
 * position equals selectPos. A click moves the selection through setSelect, then reports the
 * position to the listener. The constructor stores the adapter so setSelect can refresh rows.
 */
package cn.ixlavia.app.holder;

import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.mall.ClassifyBean;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MoreLeftHolder extends IViewHolder{


    /**
     * Starts at 0, so the first row shows as selected before any click.
     */
    private int selectPos = 0;

    public MoreLeftHolder(XRecyclerViewAdapter adapter, OnEventListener onEventListener) {
        super(onEventListener);
        this.adapter = adapter;
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<ClassifyBean> {
        private TextView mIvTitle;

        public ViewHolder(View view, XRecyclerViewAdapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            mIvTitle = (TextView) findViewById(R.id.left_text);
            mIvTitle.setOnClickListener(this);
        }

        @Override
        protected void onBindData(ClassifyBean itemData) {
            mIvTitle.setText(itemData.getCategoryName());
            mIvTitle.setSelected(selectPos == getAdapterPosition());
        }
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.left_text:
                    // Without a listener a click does nothing, not even a change of selection.
                    if (onEventListener != null) {
                        setSelect(getAdapterPosition());
                        onEventListener.onItemClickListener(adapter, getAdapterPosition());
                    }
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
    public void setSelect(int position) {
        // Clicking the selected row is ignored. Selecting 3 while 1 is selected sets selectPos to
        // 3 and refreshes rows 3 and 1, so both rebind and update their selected state.
        if (selectPos == position) return;
        int oldPosition = selectPos;
        selectPos = position;
        adapter.notifyItemChanged(selectPos);
        adapter.notifyItemChanged(oldPosition);
    }
    @Override
    public int getLayout() {
        // The row layout comes from this override rather than from a YContentView annotation.
        return R.layout.holder_more_left;
    }
}
