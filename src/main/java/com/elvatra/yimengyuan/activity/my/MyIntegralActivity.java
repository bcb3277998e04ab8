/*
 * Pages through the points records in a pull-to-refresh list. page holds the page last requested:
 * a header refresh resets it to 1, a footer load increments it, and onSuccess replaces the list
 * for page 1 or appends to it otherwise. onFinished closes whichever spinner matches page. When
 * onError flagged the attempt, onFinished also steps page back, so the next footer load asks for
 * the same page again.
 */
package com.elvatra.yimengyuan.activity.my;

import android.os.Bundle;
import android.widget.ListView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.adapter.NyIntegralListAdapter;
import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.MyIntegralListEntity;
import com.elvatra.yimengyuan.model.factory.CollectFactory;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultPage;
import com.yanyu.utils.XToastUtil;
import com.yanyu.view.pullview.XPullToRefreshView;

/**
 * My points: the records of CollectFactory.getMyInegralList in a NyIntegralListAdapter, page 1 on
 * open and on pull-down, the next page from the footer.
 */
public class MyIntegralActivity extends BaseActivity implements Callback<XResultPage<MyIntegralListEntity>>,
        XPullToRefreshView.OnFooterLoadListener, XPullToRefreshView.OnHeaderRefreshListener {
    private NyIntegralListAdapter adapter;
    private XPullToRefreshView mXPullToRefreshView;
    private int page = 1;
    private boolean loadFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.men_fragment_study);
        adapter = new NyIntegralListAdapter(this);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        mXPullToRefreshView = (XPullToRefreshView) findViewById(R.id.mXPullToRefreshView);
        mXPullToRefreshView.setOnFooterLoadListener(this);
        mXPullToRefreshView.setOnHeaderRefreshListener(this);
        // Shows the header spinner for the first load. onFinished closes it, because page is still
        // 1.
        mXPullToRefreshView.headerRefreshing();
        CollectFactory.getMyInegralList(this, page, this);
    }

    @Override
    public void onSuccess(XResultPage<MyIntegralListEntity> result) {
        if (page == 1) {
            adapter.setList(result.data.data);
        } else {
            adapter.setAllList(result.data.data);
        }
        // Footer loading stays on only while pages remain. For example, page 3 of 3 turns it off.
        mXPullToRefreshView.setLoadMoreEnable(result.data.page < result.data.totalPages);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg, int code, boolean isOnCallback) {
        XToastUtil.showToast(this, msg);
        // The flag is read and cleared in onFinished, so this relies on onError arriving before
        // onFinished.
        loadFailed = true;
    }

    @Override
    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
        if (page == 1) {
            mXPullToRefreshView.onHeaderRefreshFinish();
        } else {
            mXPullToRefreshView.onFooterLoadFinish();
            if (loadFailed) {
                // For example, if page 2 fails, page drops back to 1 and the next footer pull
                // requests 2 again. A failed page 1 needs no rollback.
                page--;
            }
        }
        // Reset after every request, so one failure never affects the next attempt.
        loadFailed = false;
    }

    @Override
    public void onFooterLoad(XPullToRefreshView view) {
        page++;
        CollectFactory.getMyInegralList(this, page, this);
    }

    @Override
    public void onHeaderRefresh(XPullToRefreshView view) {
        page = 1;
        CollectFactory.getMyInegralList(this, page, this);
    }
}
