package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): what a refresh listener gets to end the
 * refresh it was told of.
 */
public interface RefreshLayout {

    /**
     * Hides the refresh header after the given delay in milliseconds.
     */
    RefreshLayout finishRefresh(int delayed);
}
