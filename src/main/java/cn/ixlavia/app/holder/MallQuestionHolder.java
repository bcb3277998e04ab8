/*
 * Provides rows for a category list with single selection. The holder keeps one selected position
 * shared by all its rows, and a tap on a row's text moves the selection and reports the category
 * id to the event listener.
 */
package cn.ixlavia.app.holder;

import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.CategoryEntity;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 描述：分类列表ViewHolder
 */
public class MallQuestionHolder extends IViewHolder {
    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    private int selectPos = 0;

    public MallQuestionHolder(XRecyclerViewAdapter adapter, OnEventListener listener) {
        super(listener);
        this.adapter = adapter;
    }

    @Override
    protected XViewHolder create(View v, XRecyclerViewAdapter adapter) {
        return new ViewHolder(v, adapter);
    }

    public void setSelect(int pos) {
        // Repeating the current position does nothing. Otherwise both the new and the old rows are
        // notified, so one redraws as selected and the other as unselected; moving from 2 to 5
        // rebinds rows 5 and 2.
        if (selectPos == pos) return;

        int oldPos = selectPos;
        selectPos = pos;
        adapter.notifyItemChanged(selectPos);
        adapter.notifyItemChanged(oldPos);
    }

    @Override
    public int getLayout() {
        return R.layout.holder_queston_list;
    }

    public class ViewHolder extends XViewHolder<CategoryEntity> {
        private TextView mIvTitle;

        public ViewHolder(View v, XRecyclerViewAdapter adapter) {
            super(v, adapter);
        }


        @Override
        protected void initView(View view) {
            mIvTitle = (TextView) findViewById(R.id.left_text);
            mIvTitle.setOnClickListener(this);
        }

        @Override
        protected void onBindData(CategoryEntity data) {
            mIvTitle.setText(data.getName());
            mIvTitle.setSelected(selectPos == getAdapterPosition());
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v.getId() == R.id.left_text) {
                // The selection only moves when an event listener is present.
                if (onEventListener != null) {
                    setSelect(getAdapterPosition());
                    // The id string is parsed as an int; a non-numeric id throws
                    // NumberFormatException after the selection has already moved.
                    onEventListener.onItemClickListener(adapter, Integer.parseInt(itemData.getId()));
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
