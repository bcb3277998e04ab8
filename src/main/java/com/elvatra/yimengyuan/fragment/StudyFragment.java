/*
 * Shows a pull-to-refresh list of study videos loaded by page number for type_id and type, and
 * opens VideoDetailsActivity for a tapped video. page is the shared cursor: header pulls set it to
 * 1, so the reply replaces the adapter's list, and footer pulls raise it, so the reply is
 * appended. Each request's callback has its own failed flag. onFinished uses that flag to step
 * page back after a failed load-more, stops the indicator matching page, and shows the
 * HeaderMsgView when no videos remain.
 */
package com.elvatra.yimengyuan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.activity.answer.VideoDetailsActivity;
import com.elvatra.yimengyuan.adapter.StudyVideoAdapter;
import com.elvatra.yimengyuan.model.StudyVideoEntity;
import com.elvatra.yimengyuan.model.factory.StudyFactory;
import com.elvatra.yimengyuan.view.HeaderMsgView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yanyu.fragment.XFragment;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultPage;
import com.yanyu.view.pullview.XPullToRefreshView;

/**
 * 学习视频列表
 */
@SuppressLint("ValidFragment")
public class StudyFragment extends XFragment implements AdapterView.OnItemClickListener, XPullToRefreshView.OnFooterLoadListener, XPullToRefreshView.OnHeaderRefreshListener {
    private ListView listView;
    private int page = 1;
    private StudyVideoAdapter studyVideoAdapter;
    private HeaderMsgView men_nodata_msg_view;
    private XPullToRefreshView mXPullToRefreshView;
    private View view;
    private int class_id = 0;
    private int type_id = 0;//类型
    /**
     * Sent to StudyFactory along with type_id and page; set only by the three-argument
     * constructor, otherwise 0.
     */
    private int type;

    public StudyFragment() {
    }

    public StudyFragment(int class_id, int type_id, int type) {
        this.class_id = class_id;
        this.type_id = type_id;
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.men_fragment_study, null);
        // Must exist before initView runs, because initView adds it as the list header.
        men_nodata_msg_view = new HeaderMsgView(getActivity());
        initView();
        // initView always builds a fresh adapter, so every view creation shows the header
        // indicator before the first load.
        if (studyVideoAdapter.getCount() == 0) {
            mXPullToRefreshView.headerRefreshing();
        }
        loadData();
        return view;
    }

    private void initView() {
        studyVideoAdapter = new StudyVideoAdapter(getActivity());
        listView = (ListView) view.findViewById(R.id.listView);
        mXPullToRefreshView = (XPullToRefreshView) view.findViewById(R.id.mXPullToRefreshView);
        listView.addHeaderView(men_nodata_msg_view, null, false);
        listView.setAdapter(studyVideoAdapter);
        listView.setOnItemClickListener(this);
        mXPullToRefreshView.setOnFooterLoadListener(this);
        mXPullToRefreshView.setOnHeaderRefreshListener(this);
    }

    private void loadData() {
        StudyFactory.getStudylist(type_id, type, page, new Callback<XResultPage<StudyVideoEntity>>() {
            @Override
            public void onSuccess(XResultPage<StudyVideoEntity> result) {
                if (page == 1) {
                    studyVideoAdapter.setList(result.data.data);
                } else {
                    studyVideoAdapter.AddAllList(result.data.data);
                }
                // Footer loading stays enabled while the reported page is below the total; for
                // example, page 1 of 4 keeps it on.
                if (result.data.page < result.data.totalPages) {
                    mXPullToRefreshView.setLoadMoreEnable(true);
                } else {
                    mXPullToRefreshView.setLoadMoreEnable(false);
                }

                studyVideoAdapter.notifyDataSetChanged();
            }

            // Each loadData call creates a new callback, so each request has its own flag, set
            // only by onError.
            private boolean failed;

            @Override
            public void onError(String msg, int code, boolean isOnCallback) {
                failed = true;
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // page is read at finish time, so if a refresh starts before a load-more reply
                // lands, that reply stops the header indicator.
                if (page == 1) {
                    mXPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    mXPullToRefreshView.onFooterLoadFinish();
                }
                // Example: a footer pull raises page from 2 to 3 and the request fails; page
                // returns to 2, so the next pull asks for 3 again. Page 1 is never lowered.
                if (failed && page > 1) {
                    page--;
                }
                // 设置页面显示
                men_nodata_msg_view.showhide(studyVideoAdapter.getCount() == 0);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        try {
            // The header sits at position 0, so i - 1 is the data index; tapping the header gives
            // index -1, and the resulting exception is caught and printed.
            StudyVideoEntity studyEntity = studyVideoAdapter.getData().get(i - 1);
            Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
            // The id is passed as a String, built by string concatenation.
            intent.putExtra("id", studyEntity.getId() + "");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onFooterLoad(XPullToRefreshView xPullToRefreshView) {
        page++;
        loadData();
    }

    @Override
    public void onHeaderRefresh(XPullToRefreshView xPullToRefreshView) {
        // Resetting to 1 makes the reply replace the list and stop the header indicator.
        page = 1;
        loadData();
    }
}
