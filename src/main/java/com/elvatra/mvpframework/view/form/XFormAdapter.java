package com.elvatra.mvpframework.view.form;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 表单框架
 */
public abstract class XFormAdapter<T extends XFormInfo> extends RecyclerView.Adapter<XBaseFormHolder> {
    protected List<T> list;
    protected Context context;

    public XFormAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public XBaseFormHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from each item's getType: 1 is text, 2 is edit, 3 is jump.
        switch (viewType) {
            case 1:
                return getTextHolder(parent);
            case 2:
                return getEditHolder(parent);
            case 3:
                return getJumpHolder(parent);
            default:
                return null;
        }
    }

    protected abstract XBaseFormHolder getTextHolder(ViewGroup parent);

    protected abstract XBaseFormHolder getEditHolder(ViewGroup parent);

    protected abstract XBaseFormHolder getJumpHolder(ViewGroup parent);

    @Override
    public void onBindViewHolder(XBaseFormHolder holder, int position) {
        // Binding is skipped when no holder was created.
        if (holder != null) {
            holder.onBindViewHolder(position, list.get(position));
        }
    }

    /**
     * 不同布局返回不同类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Each item's type must be one of the values handled in onCreateViewHolder.
        return list.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 设置Adapter数据
     *
     * @param list
     */
    public void setData(List<T> list) {
        // The given list is held by reference, not copied, and the whole list is redrawn.
        this.list = list;
        notifyDataSetChanged();
    }

}
