package com.elvatra.mvpframework.view.recyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.elvatra.mvpframework.utils.YContentView;

/**
 * ViewHolder
 */
public abstract class IViewHolder<T extends IViewHolder.OnEventListener> {
    /**
     * May be null when the no-argument constructor is used.
     */
    protected T onEventListener;
    protected Context mContext;
    protected XRecyclerViewAdapter adapter;
    private int span = 1;//默认一行1列

    public IViewHolder() {

    }

    public IViewHolder(T onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * 创建holder
     */
    public XViewHolder create(ViewGroup parent, XRecyclerViewAdapter adapter) {
        // Adapter and context are set before the subclass hook runs so it can use them.
        this.adapter = adapter;
        this.mContext = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies layout params.
        return create(LayoutInflater.from(parent.getContext()).inflate(getLayout(), parent, false), adapter);
    }

    protected abstract XViewHolder create(View view, XRecyclerViewAdapter adapter);

    /**
     * 列数目
     *
     * @return
     */
    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    /**
     * 布局
     *
     * @return
     */
    @LayoutRes
    public int getLayout() {
        // The layout comes from @YContentView on the concrete class. Without it 0 is returned and
        // inflating it fails, so such subclasses must override this.
        Class<?> clazz = getClass();
        if (clazz.isAnnotationPresent(YContentView.class)) {
            return clazz.getAnnotation(YContentView.class).value();
        } else
            return 0;
    }

    /**
     * 带有监听的ViewHolder事件
     *
     * @param <T>
     */
    public interface OnEventListener<T> {
        /**
         * 点击事件
         *
         * @param t
         * @param position
         */
        void onItemClickListener(T t, int position);
    }
}
