/*
 * Shows a paged, pull-to-refresh list of hunt entries for an area, fetched through
 * JobFactory.getHuntList. The area starts as MyApp's current AreaEntity and is replaced by
 * EventBus events: an AreaEntity with action 1, or any posted String, resets to page 1 and
 * reloads. addData captures the page and a sequence number for each request, so results from a
 * request overtaken by a newer one are dropped, and onFinished closes the header or footer
 * indicator matching the page loaded. Tapping a row opens JobDetailActivity with the entry's key
 * and company ids.
 */
package com.elvatra.yimengyuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvatra.yimengyuan.MyApp;
import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.activity.job.JobDetailActivity;
import com.elvatra.yimengyuan.adapter.HuntAdapter;
import com.elvatra.yimengyuan.model.AreaEntity;
import com.elvatra.yimengyuan.model.HuntEntity;
import com.elvatra.yimengyuan.model.factory.JobFactory;
import com.elvatra.yimengyuan.view.HeaderMsgView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yanyu.fragment.XFragment;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultPage;
import com.yanyu.view.pullview.XPullToRefreshView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 任务列表
 */
public class HuntFragment extends XFragment implements AdapterView.OnItemClickListener,
        XPullToRefreshView.OnHeaderRefreshListener, XPullToRefreshView.OnFooterLoadListener {

    private View view;
    private ListView listView;
    private XPullToRefreshView xPullToRefreshView;
    private HeaderMsgView headerMsgView;
    private HuntAdapter adapter;
    private int page = 1;
    private String areaid;
    /**
     * Incremented by every addData call; only the callback holding the latest value may change the
     * list or the page.
     */
    private int requestSeq;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_job, null);
        // Registration lasts until onDestroy, which can outlive the view, so the check prevents
        // registering twice when the content view is rebuilt; EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        addData();
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {
            @Override
            public void onLoad() {
                showContentView();
            }

        });
        return view;
    }

    private void initView() {
        headerMsgView = new HeaderMsgView(getActivity());
        listView = (ListView) view.findViewById(R.id.job_list);
        adapter = new HuntAdapter(getActivity());
        listView.addHeaderView(headerMsgView, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        xPullToRefreshView = (XPullToRefreshView) view.findViewById(R.id.xPullToRefreshView);
        xPullToRefreshView.setOnHeaderRefreshListener(this);
        xPullToRefreshView.setOnFooterLoadListener(this);
        xPullToRefreshView.setLoadMoreEnable(false);

        // Read once when the view is built; later area changes arrive only through the two event
        // handlers.
        areaid = MyApp.getInstance().getAreaEntity().getArea_id();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AreEventBus(AreaEntity areaEntity) {
        // Events with any other action value are ignored.
        if (areaEntity.getAction() == 1) {
            areaid = areaEntity.getArea_id();
            page = 1;
            addData();
        }
    }

    /**
     * Any String posted on the default bus is taken as an area id and reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AaEventBus(String id) {
        areaid = id;
        page = 1;
        addData();
    }

    private void addData() {
        // Captured per request. Example: a page 2 request gets seq 3; an area change then starts
        // seq 4 for page 1; when the seq 3 reply arrives, 3 differs from 4, so it is dropped and
        // the page 1 list stays.
        final int requestPage = page;
        final int seq = ++requestSeq;
        JobFactory.getHuntList(getActivity(), areaid, page, new Callback<XResultPage<HuntEntity>>() {
            @Override
            public void onSuccess(XResultPage<HuntEntity> result) {
                if (seq != requestSeq) {
                    return;
                }
                if (requestPage == 1) {
                    adapter.setList(result.data.data);
                } else {
                    adapter.setAllList(result.data.data);
                }
                // Footer loading stays on while page is below totalPages; page 2 of 3 enables it,
                // 3 of 3 disables it.
                if (result.data.page < result.data.totalPages) {
                    xPullToRefreshView.setLoadMoreEnable(true);
                } else {
                    xPullToRefreshView.setLoadMoreEnable(false);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg, int code, boolean isOnCallback) {
                if (seq != requestSeq) {
                    return;
                }
                // A failed first page clears the list; a failed later page steps page back so the
                // next footer pull asks for it again.
                if (requestPage == 1) {
                    adapter.setList(null);
                } else {
                    page--;
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Closes the indicator that matches the page this request loaded.
                if (requestPage == 1) {
                    xPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    xPullToRefreshView.onFooterLoadFinish();
                }
                // The empty-state header is shown only when the adapter has no rows.
                headerMsgView.showhide(adapter.getCount() == 0 ? true : false);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Position 0 is the header view, so rows start at 1 and map to adapter index position
        // minus one.
        if (position > 0) {
            Intent intent = new Intent(getActivity(), JobDetailActivity.class);
            intent.putExtra("jid", adapter.getItem(position - 1).getKey_id());
            intent.putExtra("cid", adapter.getItem(position - 1).getCompany_id());
            startActivity(intent);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onFooterLoad(XPullToRefreshView view) {
        page++;
        addData();
    }

    @Override
    public void onHeaderRefresh(XPullToRefreshView view) {
        page = 1;
        addData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here rather than in onDestroyView, so area events keep updating areaid and
        // reloading while the fragment exists without a view.
        EventBus.getDefault().unregister(this);
    }
}
