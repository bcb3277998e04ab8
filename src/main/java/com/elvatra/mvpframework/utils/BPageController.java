package com.elvatra.mvpframework.utils;

import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.IPage;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Pages a list into an XRecyclerView: page 1 replaces the items of its type (setType, default 0),
 * later pages are added after them; loading stops at the last page or at an empty page. The
 * default row's reload starts again at page 1; scrolling to the end of the list loads the next page.
 */
public class BPageController implements BGARefreshLayout.BGARefreshLayoutDelegate, Observer<CommonEntity> {
    private final XRecyclerView xRecyclerView;
    private final XRecyclerViewAdapter adapter;
    private OnRequest onRequest;
    private int type;
    private int page = 1;
    private int totalPage = 1;
    private boolean allowMore;

    public BPageController(XRecyclerView xRecyclerView) {
        this.xRecyclerView = xRecyclerView;
        this.adapter = xRecyclerView.getAdapter();
        xRecyclerView.setDelegate(this);
        adapter.setOnRefreshListener(new XRecyclerViewAdapter.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRequest(OnRequest onRequest) {
        this.onRequest = onRequest;
    }

    public void refresh() {
        allowMore = true;
        xRecyclerView.beginRefreshing();
        load(1);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refresh();
    }

    /**
     * Asks for the next page; false when there is none.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (!allowMore || page >= totalPage) {
            return false;
        }
        load(page + 1);
        return true;
    }

    private void load(int page) {
        this.page = page;
        if (onRequest != null) {
            onRequest.onRequest(page, this);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(CommonEntity entity) {
        Object data = entity.getData();
        List list;
        if (data instanceof IPage) {
            totalPage = ((IPage) data).getTotalPage();
            list = ((IPage) data).getData();
        } else {
            list = data instanceof List ? (List) data : null;
            allowMore = false;
        }
        if (list == null || list.isEmpty()) {
            allowMore = false;
        }
        if (page <= 1) {
            adapter.setData(type, list);
        } else if (list != null) {
            adapter.addData(type, list);
        }
    }

    @Override
    public void onError(Throwable e) {
        adapter.onError(e);
        finish();
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onComplete() {
        finish();
    }

    private void finish() {
        if (page <= 1) {
            xRecyclerView.endRefreshing();
        } else {
            xRecyclerView.endLoadingMore();
        }
    }

    public interface OnRequest {
        /**
         * Sends the request for this page with the observer given (the controller).
         */
        void onRequest(int page, Observer observer);
    }
}
