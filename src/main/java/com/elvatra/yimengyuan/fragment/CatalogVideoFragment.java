/*
 * Shows a pull-to-refresh list of study videos for the catalog id passed in the fragment arguments
 * under "id", fetched through StudyFactory.getCatalogVideo. onCreateView builds the views, starts
 * the header indicator when the adapter is empty, and sends the request; a header pull sends the
 * same request again. A response with code 0 replaces the adapter's whole list, and onFinished
 * closes the indicator and shows the header view only while the list is empty. Tapping a row opens
 * VideoDetailsActivity with that video's id.
 */
package com.elvatra.yimengyuan.fragment;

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
import com.elvatra.yimengyuan.view.HeaderVideoView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yanyu.fragment.XFragment;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultList;
import com.yanyu.view.pullview.XPullToRefreshView;

/**
 * 功能:学习视频
 */
public class CatalogVideoFragment extends XFragment implements AdapterView.OnItemClickListener,
        XPullToRefreshView.OnHeaderRefreshListener {

    private View view;
    private ListView listView;
    private HeaderVideoView men_nodata_msg_view;
    private XPullToRefreshView mXPullToRefreshView;
    private StudyVideoAdapter studyVideoAdapter;
    private String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.men_fragment_catalog_video, null);
        men_nodata_msg_view = new HeaderVideoView(getActivity());
        // Without arguments id stays null and is passed to the request as it is.
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
        }
        initView();
        // Shows the header spinner as if the user had pulled; onFinished in loadData closes it
        // once the request ends.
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

        // The header view is added before setAdapter and is not selectable, so every list position
        // is one higher than its adapter index, which onItemClick offsets.
        listView.addHeaderView(men_nodata_msg_view, null, false);
        listView.setAdapter(studyVideoAdapter);
        listView.setOnItemClickListener(this);
        mXPullToRefreshView.setOnHeaderRefreshListener(this);
        // Only header refresh is enabled because the whole catalog arrives in one response.
        mXPullToRefreshView.setLoadMoreEnable(false);
    }

    private void loadData() {
        StudyFactory.getCatalogVideo(id, new Callback<XResultList<StudyVideoEntity>>() {
            @Override
            public void onSuccess(XResultList<StudyVideoEntity> result) {
                // A non-zero code leaves the previous list on screen.
                if (result.code == 0) {
                    studyVideoAdapter.setList(result.getData());
                    studyVideoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String msg, int code, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                mXPullToRefreshView.onHeaderRefreshFinish();
                // Runs after success or error, so the empty-state header matches whatever the
                // adapter holds after this request.
                men_nodata_msg_view.showhide(studyVideoAdapter.getCount() == 0);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        try {
            // The position counts the header row, hence the minus one; any exception here, such as
            // an out-of-range index, is caught and only logged, so the tap opens nothing.
            StudyVideoEntity studyEntity = studyVideoAdapter.getData().get(position - 1);
            Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
            intent.putExtra("id", studyEntity.getId());
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onHeaderRefresh(XPullToRefreshView view) {
        loadData();
    }

}
