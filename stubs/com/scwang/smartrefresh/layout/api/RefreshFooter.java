package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): a load-more footer. The app sets no load-more
 * listener, so the layout never shows it.
 */
public interface RefreshFooter {
}
