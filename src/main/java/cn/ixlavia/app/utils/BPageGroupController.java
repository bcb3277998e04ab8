/*
 * Drives paged loading for an XRecyclerView. Pull-to-refresh or the adapter's refresh hook calls
 * refresh, which resets to page 1, and load-more asks for page + 1 while pages remain. Each
 * request goes out through the OnRequest callback with this controller as the Rx observer. onNext
 * then fills or extends the adapter, and onError or onComplete ends whichever animation matches
 * the current page. The request side and the response side share the page, total and
 * isAllowMoreLoading fields.
 */
package cn.ixlavia.app.utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.ixlavia.app.common.IBPageAdapter;

import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.ICommonEntity;
import com.elvatra.mvpframework.model.IPage;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 功能 刷新列表
 */
public class BPageGroupController implements BGARefreshLayout.BGARefreshLayoutDelegate, Observer<CommonEntity> {

    private final IBPageAdapter adapter;
    XRecyclerView xRecyclerView;

    int page = 1;

    //定义总页数
    int total = 1;
    //每页数据量
    int pageSize = 10;

    public BPageGroupController(final XRecyclerView xRecyclerView) {
        this.xRecyclerView = xRecyclerView;
        xRecyclerView.setDelegate(this);
        // The recycler view's adapter must already be set and must implement IBPageAdapter, or
        // this cast fails.
        adapter = (IBPageAdapter) xRecyclerView.getRecyclerView().getAdapter();
        adapter.setOnRefreshListener(new XRecyclerViewAdapter.OnRefreshListener() {
            @Override
            public void onRefresh() {
                xRecyclerView.beginRefreshing();
                refresh();
            }
        });
    }

    /**
     * 发起请求
     * @param page
     */
    private void loadData(int page) {
        // Recorded before requesting so that the response handlers know whether this is the first
        // page or a later one.
        this.page = page;
        if (onRequest != null) {
            onRequest.onRequest(page, BPageGroupController.this);
        }
    }


    /**
     * 显示列表数据
     * @param faceToFaceGroupListEntity
     */
    private void showView(CommonEntity faceToFaceGroupListEntity) {
        if (faceToFaceGroupListEntity.getData() instanceof IPage) {
            IPage groupListEntity = (IPage) faceToFaceGroupListEntity.getData();
            //设置总页数
            total = groupListEntity.getTotalPage();

            // Page 1 replaces the list and later pages append, e.g. page 2 adds its rows after
            // page 1's.
            if (page <= 1) {
                //显示数据
                adapter.setData(groupListEntity.getData());
            } else {
                //添加数据
                adapter.addDataAll(groupListEntity.getData());
            }

            //判断是否需要，继续加载
            if (groupListEntity.getData() == null || groupListEntity.getData().size() == 0) {
                // An empty page stops further loading even if total says more pages exist.
                isAllowMoreLoading = false;
            }
        } else if (faceToFaceGroupListEntity.getData() instanceof List){
            List list = (List) faceToFaceGroupListEntity.getData();
            //显示数据
            adapter.setData(list);
            // A bare list, or a list wrapped in an ICommonEntity, is treated as one complete page,
            // so load-more is switched off.
            isAllowMoreLoading = false;
        } else if (faceToFaceGroupListEntity.getData() instanceof ICommonEntity){
            ICommonEntity commonEntity = (ICommonEntity) faceToFaceGroupListEntity.getData();
            if (commonEntity.isSuccess() && commonEntity.getData() instanceof List){
                List list = (List) commonEntity.getData();
                //显示数据
                adapter.setData(list);
            }
            isAllowMoreLoading = false;
        }
    }


    private void nextPage() {
        //判断是否允许继续加载
        if (isAllowMoreLoading) {
            //发起获取列表请求
            loadData(page + 1);
        } else {
            onFinish();
        }
    }


    /**
     * False until the first refresh, so load-more only ends its animation before then.
     */
    boolean isAllowMoreLoading;

    /**
     * 刷新
     */
    public void refresh() {
        isAllowMoreLoading = true;
        loadData(1);
    }


    //刷新响应
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refresh();
    }


    //加载下一页的响应
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with total 3 and page 3 this returns false, so no load-more starts. Because
        // total starts at 1, the same holds until the first IPage response arrives.
        if (page >= total) {
            return false;
        }
        nextPage();
        return true;
    }

    private OnRequest onRequest;

    public void setRequest(OnRequest onRequest){
        this.onRequest = onRequest;
    }

    public interface OnRequest {
        void onRequest(int page, Observer observer);
    }

    private void onFinish() {
        if (page <= 1){
            //结束刷新下拉的开发动画
            xRecyclerView.endRefreshing();
        } else {
            //结束上拉加载动画
            xRecyclerView.endLoadingMore();
        }
    }


    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(CommonEntity commonEntity) {
        //显示数据
        showView(commonEntity);
    }

    @Override
    public void onError(Throwable e) {
        adapter.onError(e);
        // The animation is ended before the page is rolled back, so a failed page 2 ends load-more
        // rather than refresh. The page then returns to 1, and the next load-more asks for page 2
        // again.
        onFinish();
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onComplete() {
        onFinish();
    }

}
