package com.elvatra.mvpframework.view.form;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 表单框架
 */
public abstract class XBaseFormHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected View rootView;

    protected Context mContext;
    protected T itemData;
    protected int position;
    protected XFormAdapter adapter;

    public XBaseFormHolder(View itemView, XFormAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        mContext = itemView.getContext();
        // Exceptions from initView are printed and swallowed, so the holder still exists with
        // whatever views were set before the failure.
        try {
            rootView = itemView;
            // The whole row is clickable; onClick here is empty, so subclasses override it to
            // react.
            itemView.setOnClickListener(this);
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void initView();

    public void onBindViewHolder(int position, T itemData) {
        // Item and position are stored before onBindData so subclasses can read them there.
        this.itemData = itemData;
        this.position = position;
        onBindData(itemData);
    }

    protected abstract void onBindData(T itemData);

    @Override
    public void onClick(View v) {

    }
}
