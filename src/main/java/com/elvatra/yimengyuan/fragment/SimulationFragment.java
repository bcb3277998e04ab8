/*
 * Shows a pull-to-refresh list of exams fetched by page number, filtered by class_id and type_id.
 * page is the shared cursor: header pulls and successful payments reset it to 1, so results
 * replace the adapter's list, and footer pulls raise it, so results go through AddAllList. Each
 * request keeps its own page number, so after an error a failed load-more can be rolled back and
 * the correct pull indicator stopped. The fragment stays subscribed to payment results on EventBus
 * from onCreate to onDestroy.
 */
package com.elvatra.yimengyuan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvatra.pay.PayEntity;
import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.adapter.SimulationModularAdapter;
import com.elvatra.yimengyuan.model.ExamEntity;
import com.elvatra.yimengyuan.model.factory.ExamFactory;
import com.elvatra.yimengyuan.view.HeaderMsgView;
import com.yanyu.fragment.XFragment;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultPage;
import com.yanyu.utils.XToastUtil;
import com.yanyu.view.pullview.XPullToRefreshView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

/**
 * 试题模块
 * 模拟测试
 */
@SuppressLint("ValidFragment")
public class SimulationFragment extends XFragment implements XPullToRefreshView.OnFooterLoadListener, XPullToRefreshView.OnHeaderRefreshListener {
    private ListView listView;
    /**
     * Page number, starting at 1, sent with the next request; onFooterLoad raises it before
     * loading and onError may lower it again.
     */
    private int page = 1;
    private SimulationModularAdapter simulationAdapter;
    private HeaderMsgView headerMsgView;
    private XPullToRefreshView mXPullToRefreshView;
    private View view;
    /**
     * These defaults apply when the no-argument constructor is used and setId is never called.
     */
    private int class_id = 2;
    private int type_id = 0;//类型

    public SimulationFragment() {
    }

    public SimulationFragment(int class_id, int type_id) {
        this.class_id = class_id;
        this.type_id = type_id;
    }

    /**
     * Changes the filters for later requests only; the adapter was given the old int values in
     * initview, so whatever it holds is not updated.
     */
    public void setId(int class_id, int type_id) {
        this.class_id = class_id;
        this.type_id = type_id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.men_fragment_simulation, null);
        initview();
        // The adapter was just created in initview, so this branch starts the first load: page
        // goes back to 1 and the header indicator shows while loadData runs.
        if (simulationAdapter.getCount() == 0) {
            page = 1;
            mXPullToRefreshView.headerRefreshing();
        }
        loadData();
        return view;
    }

    private void initview() {
        headerMsgView = new HeaderMsgView(getActivity());
        simulationAdapter = new SimulationModularAdapter(getActivity(), 0, class_id, type_id);
        listView = (ListView) view.findViewById(R.id.listView);
        mXPullToRefreshView = (XPullToRefreshView) view.findViewById(R.id.mXPullToRefreshView);
        mXPullToRefreshView.setOnFooterLoadListener(this);
        mXPullToRefreshView.setOnHeaderRefreshListener(this);
        listView.addHeaderView(headerMsgView, null, false);
        listView.setAdapter(simulationAdapter);
    }

    private void loadData() {
        // Snapshot of the page this request asks for; page itself can change before the reply
        // arrives, through another pull or a payment event.
        final int currentPage = page;
        ExamFactory.getExamlistXg(getActivity(), page, class_id, type_id, new Callback<XResultPage<ExamEntity>>() {

            @Override
            public void onSuccess(XResultPage<ExamEntity> result) {
                // This reads the live field, not the snapshot, so a refresh that reset page to 1
                // in the meantime makes this reply replace the list.
                if (page == 1) {
                    simulationAdapter.setList(result.data.data);
                } else {
                    simulationAdapter.AddAllList(result.data.data);
                }
                if (result.data.page < result.data.totalPages) {
                    mXPullToRefreshView.setLoadMoreEnable(true);
                } else {
                    mXPullToRefreshView.setLoadMoreEnable(false);
                }

                simulationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg, int code, boolean isOnCallback) {
                // Rolls back only a failed load-more whose page is still current. If the request
                // for page 3 fails, page goes from 3 to 2, and the next footer pull asks for 3
                // again. If a refresh already set page to 1, nothing changes.
                if (currentPage > 1 && page == currentPage) {
                    page--;
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The snapshot, not the live page, picks the indicator, so a refresh started in
                // the meantime does not alter which one this request stops.
                if (currentPage == 1) {
                    mXPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    mXPullToRefreshView.onFooterLoadFinish();
                }
                // 设置页面显示
                headerMsgView.showhide(simulationAdapter.getCount() == 0);
            }
        });
    }

    @Override
    public void onFooterLoad(XPullToRefreshView view) {
        page++;
        loadData();
    }

    @Override
    public void onHeaderRefresh(XPullToRefreshView view) {
        page = 1;
        loadData();
    }

    /**
     * A successful payment reloads from page 1, which replaces the list.
     * Toasts use the application context from x.app().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(PayEntity payEntity) {
        // Statuses other than these three fall through the switch without effect.
        switch (payEntity.getStatus()) {
            case PAY_SUCCESS:
                page = 1;
                loadData();
                break;
            case PAY_CANCEL:
                XToastUtil.showToast(x.app(), "支付取消");
                break;
            case PAY_FAIL:
                XToastUtil.showToast(x.app(), "支付失败");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when the fragment itself is destroyed, pairing with onCreate, so the
        // subscription stays active while the view is gone.
        EventBus.getDefault().unregister(this);
    }
}
