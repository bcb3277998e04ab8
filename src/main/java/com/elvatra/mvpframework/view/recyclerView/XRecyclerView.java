/*
 * Wraps a vertical RecyclerView with its own XRecyclerViewAdapter inside the refresh layout. A
 * scroll listener asks the delegate to load more whenever a downward scroll reaches the bottom,
 * but only while no refresh is marked and no load is pending. The delegate's return value decides
 * whether a load is pending, and endLoadingMore clears it. beginRefreshing and endRefreshing only
 * set the flag that blocks loading more.
 */
package com.elvatra.mvpframework.view.recyclerView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/**
 * A refresh layout around a RecyclerView with its XRecyclerViewAdapter. Scrolling to the end asks
 * the delegate for more (once until endLoadingMore); beginRefreshing / endRefreshing mark a
 * refresh that the caller runs.
 */
public class XRecyclerView extends BGARefreshLayout {
    private final RecyclerView recyclerView;
    /**
     * Created together with the view, so getAdapter always returns this same adapter.
     */
    private final XRecyclerViewAdapter adapter = new XRecyclerViewAdapter();
    private BGARefreshLayoutDelegate delegate;
    private boolean refreshing;
    private boolean loadingMore;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy > 0 limits this to scrolling down; canScrollVertically(1) being false means
                // the list is at its end.
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public XRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    private void loadMore() {
        if (delegate == null || refreshing || loadingMore) {
            return;
        }
        // When the delegate returns false, loadingMore stays false, so the next scroll event at
        // the end asks again.
        loadingMore = delegate.onBGARefreshLayoutBeginLoadingMore(this);
    }

    public void beginRefreshing() {
        // Only sets the flag; nothing is started here.
        refreshing = true;
    }

    public void endRefreshing() {
        refreshing = false;
    }

    public void endLoadingMore() {
        loadingMore = false;
    }
}
