package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): told when the user pulled the content down
 * far enough to refresh.
 */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
