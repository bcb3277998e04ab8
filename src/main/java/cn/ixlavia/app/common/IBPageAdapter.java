/*
 * Declares the contract for a paged list adapter: it replaces or appends raw-typed item lists,
 * sends single-item and full change notifications, and takes refresh and error callbacks.
 */
package cn.ixlavia.app.common;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;

import java.util.List;

public interface IBPageAdapter {
    List getList();

    void setData(List list);

    void addDataAll(List list);

    void notifyItemRemoved(int i);

    void notifyItemChanged(int i);

    void notifyDataSetChanged();

    void setOnRefreshListener(XRecyclerViewAdapter.OnRefreshListener onRefreshListener);

    void onError(Throwable throwable);

    void onRefresh();
}
