package com.elvatra.mvpframework.view.recyclerView;

import android.view.View;
import android.view.ViewGroup;

/**
 * 直接使用本地View
 */
public class HolderView extends IViewHolder {

    /**
     * A prebuilt view used as the row instead of an inflated layout, which is why getLayout
     * returns 0.
     */
    View view;

    public HolderView(View view) {
        this.view = view;
    }

    @Override
    public XViewHolder create(ViewGroup parent, XRecyclerViewAdapter adapter) {
        this.adapter = adapter;
        this.mContext = parent.getContext();
        return new ViewHolder(view, adapter);
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return 0;
    }

    private class ViewHolder extends XViewHolder implements View.OnClickListener {
        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        protected void onBindData(Object itemData) {
        }
    }

}
