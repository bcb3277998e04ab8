/*
 * Shows sticker categories as a single-choice tab list. Every row created by this holder shares
 * one selected position. A tap moves that selection, refreshes both affected rows, and then
 * forwards the click to the listener given in the constructor.
 */
package cn.ixlavia.app.holder;

import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.mall.StickersTypeEntity;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class StickersTypeHolder extends IViewHolder {

    /**
     * Shared by all rows of this holder; starting at 0 makes the first row selected before any
     * tap.
     */
    private int selectPos = 0;

    public StickersTypeHolder(XRecyclerViewAdapter adapter, OnEventListener onEventListener) {
        super(onEventListener);
        // setSelect calls notifyItemChanged on this adapter, so it has to be stored here.
        this.adapter = adapter;
    }

    @Override
    protected XViewHolder create(View layout, final XRecyclerViewAdapter adapter) {
        return new ViewHolder(layout, adapter);
    }

    public class ViewHolder extends XViewHolder<StickersTypeEntity> {
        private TextView mIvTitle;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            mIvTitle = findViewById(R.id.tv_title);

        }

        @Override
        protected void onBindData(StickersTypeEntity data) {
            mIvTitle.setText(data.getTitle());
            // Rebinding is what clears the old highlight, since each row compares itself to the
            // shared position.
            mIvTitle.setSelected(selectPos == getAdapterPosition());
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (onEventListener != null) {
                // Selection only moves when a listener is set, and it moves before the listener
                // runs.
                setSelect(getAdapterPosition());
                onEventListener.onItemClickListener(adapter, getAdapterPosition());
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    public void setSelect(int position) {
        if (selectPos == position) {
            return;
        }
        int oldPos = selectPos;
        selectPos = position;
        // The field is updated before notifying, so both rebinds read the new value; moving from 0
        // to 3 redraws row 3 selected and row 0 plain. Tapping the current row returns early with
        // no redraw.
        adapter.notifyItemChanged(selectPos);
        adapter.notifyItemChanged(oldPos);
    }

    @Override
    public int getLayout() {
        return R.layout.holder_stickers_type;
    }
}
