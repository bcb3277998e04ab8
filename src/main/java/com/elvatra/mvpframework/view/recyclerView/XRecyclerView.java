package com.elvatra.mvpframework.view.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with its XRecyclerViewAdapter, and the refresh / load-more state of the list.
 */
public class XRecyclerView extends FrameLayout {
    private final RecyclerView recyclerView;
    private final XRecyclerViewAdapter adapter = new XRecyclerViewAdapter();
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
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public XRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public void beginRefreshing() {
        refreshing = true;
    }

    public void endRefreshing() {
        refreshing = false;
    }

    public void endLoadingMore() {
        loadingMore = false;
    }

    public boolean isRefreshing() {
        return refreshing;
    }
}
