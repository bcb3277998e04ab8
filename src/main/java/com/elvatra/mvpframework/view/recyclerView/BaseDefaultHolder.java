package com.elvatra.mvpframework.view.recyclerView;

import android.view.View;

/**
 * Placeholder row bound to a Throwable: null means no data, and the message "isFirst" means first
 * load.
 */
public abstract class BaseDefaultHolder extends IViewHolder {

    @Override
    protected abstract ViewHolder create(View view, XRecyclerViewAdapter adapter);

    /**
     * All hooks are empty; subclasses override the ones they need.
     */
    public class ViewHolder extends XViewHolder<Throwable> {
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
        protected void onBindData(Throwable itemData) {

        }
    }
}
