package com.elvatra.mvpframework.view.recyclerView;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row: initView once when created, onBindData each time an item is bound (through
 * onBindItemData, which keeps the item in itemData first). Clicks on the row reach onClick.
 */
public abstract class XViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected T itemData;
    protected XRecyclerViewAdapter adapter;

    public XViewHolder(View itemView, XRecyclerViewAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        itemView.setOnClickListener(this);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    protected abstract void onBindData(T itemData);

    public void onBindItemData(T itemData) {
        this.itemData = itemData;
        onBindData(itemData);
    }

    public <V extends View> V findViewById(int id) {
        return itemView.findViewById(id);
    }

    /**
     * Removes this row's item from the adapter.
     */
    public void remove() {
        adapter.remove(getAdapterPosition());
    }

    @Override
    public void onClick(View v) {

    }
}
