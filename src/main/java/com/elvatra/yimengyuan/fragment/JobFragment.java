/*
 * Shows a paged list of job entries for one area, with pull-to-refresh, load-more and a header
 * view added above the rows. The area id is read from MyApp at view creation. It is replaced by
 * EventBus events, either an AreaEntity with action 1 or a bare String, and each one resets to
 * page 1 and reloads. addData captures the page number for each request and drops replies that no
 * longer match the current page. Tapping a row opens resume details for a logged-in user and shows
 * a dialog otherwise.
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
import com.elvatra.yimengyuan.activity.resume.ResumeDetailActivity;
import com.elvatra.yimengyuan.adapter.JobAdapter;
import com.elvatra.yimengyuan.model.AreaEntity;
import com.elvatra.yimengyuan.model.JobEntity;
import com.elvatra.yimengyuan.model.factory.JobFactory;
import com.elvatra.yimengyuan.model.factory.UserFactory;
import com.elvatra.yimengyuan.utils.DialogWheelUtils;
import com.elvatra.yimengyuan.view.HeaderMsgView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yanyu.fragment.XFragment;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultPage;
import com.yanyu.view.pullview.XPullToRefreshView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JobFragment extends XFragment implements AdapterView.OnItemClickListener, XPullToRefreshView.OnHeaderRefreshListener, XPullToRefreshView.OnFooterLoadListener {
    private View view;
    private JobAdapter adapter;
    private String areaid;
    private HeaderMsgView headerMsgView;
    private ListView listView;
    /**
     * The page number is 1-based. It is raised by footer loads, reset to 1 by refresh and area
     * events, and lowered again when a later page fails.
     */
    private int page = 1;
    private XPullToRefreshView xPullToRefreshView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_job, null);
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

        adapter = new JobAdapter(getActivity());
        // The header is added as non-selectable and takes list position 0, which is why
        // onItemClick subtracts 1.
        listView.addHeaderView(headerMsgView, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        xPullToRefreshView = (XPullToRefreshView) view.findViewById(R.id.xPullToRefreshView);

        xPullToRefreshView.setOnHeaderRefreshListener(this);
        xPullToRefreshView.setOnFooterLoadListener(this);
        // Load-more stays off until a reply reports more pages than the one loaded.
        xPullToRefreshView.setLoadMoreEnable(false);
        // initView must run before addData in onCreateContentView, because the first request uses
        // this area id.
        areaid = MyApp.getInstance().getAreaEntity().getArea_id();
    }

    /**
     * 接收并处理地区更改 Eventbus
     *
     * @param areaEntity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AeaEventBus(AreaEntity areaEntity) {
        if (areaEntity.getAction() == 1) {
            areaid = areaEntity.getArea_id();
            page = 1;
            addData();
        }
    }

    /**
     * 接收并处理地区更改 Eventbus
     *
     * @param id
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AEventBus(String id) {
        // EventBus delivers by event type, so every String posted on the default bus arrives here
        // and is treated as an area id.
        areaid = id;
        page = 1;
        addData();

    }

    private void addData() {
        // reqPage is a snapshot of the page for this request, so later changes to page do not
        // alter how the reply is applied.
        final int reqPage = page;
        JobFactory.getJobList(getActivity(), areaid,reqPage, new Callback<XResultPage<JobEntity>>() {
            @Override
            public void onSuccess(XResultPage<JobEntity> result) {
                // reqPage is the page this request was made for; a response superseded by a newer
                // request is dropped.
                if (reqPage != page) return;
                // Page 1 replaces the adapter contents; any later page is appended through
                // setAllList.
                if (reqPage==1)
                    adapter.setList(result.data.data);
                else
                    adapter.setAllList(result.data.data);
                // For example, a reply for page 2 of 3 turns load-more on, while page 3 of 3 turns
                // it off.
                if (result.data.page < result.data.totalPages)
                    xPullToRefreshView.setLoadMoreEnable(true);
                else
                    xPullToRefreshView.setLoadMoreEnable(false);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg, int code, boolean isOnCallback) {
                // A failed first page clears the list. A failed later page rolls page back, so the
                // next footer pull asks for the same number again.
                if (reqPage==1) adapter.setList(null);
                else if (reqPage == page) page--;
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The refresh or load-more indicator is closed according to which kind of request
                // this was.
                if (reqPage==1)
                    xPullToRefreshView.onHeaderRefreshFinish();
                else
                    xPullToRefreshView.onFooterLoadFinish();
                // The header's showhide is called with whether the adapter is now empty.
                headerMsgView.showhide(adapter.getCount() == 0);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(itemView, position, this);
        // Position 0 is the header row, so taps on it are ignored.
        if (position > 0) {
            if (UserFactory.isLogin()) {
                Intent intent = new Intent(getActivity(), ResumeDetailActivity.class);
                intent.putExtra("rid", adapter.getItem(position - 1).getKey_id());
                intent.putExtra("title", getString(R.string.resume_info));
                startActivity(intent);
            }else
                DialogWheelUtils.showDialog(getActivity(), getString(R.string.isLoginLook));
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onFooterLoad(XPullToRefreshView view) {
        // The page is raised without waiting for an earlier request, so the reqPage check in
        // addData decides which reply is applied.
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
        EventBus.getDefault().unregister(this);
    }
}
