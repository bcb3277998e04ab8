package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): a header that the layout shows while it
 * refreshes.
 */
public interface RefreshHeader {

    View getView();
}
