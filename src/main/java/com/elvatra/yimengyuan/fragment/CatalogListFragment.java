/*
 * Lists the catalog entries for the id given in the fragment arguments, fetched through
 * StudyFactory.getCatalogList. Pulling down reloads the whole list. A HeaderVideoView is added as
 * the list header, and after each request showhide is called with whether the list is empty.
 * Load-more is disabled, so one request returns the full catalog.
 */
package com.elvatra.yimengyuan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.adapter.CatalogListAdapter;
import com.elvatra.yimengyuan.model.CatalogListEntity;
import com.elvatra.yimengyuan.model.factory.StudyFactory;
import com.elvatra.yimengyuan.view.HeaderVideoView;
import com.yanyu.fragment.XFragment;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultList;
import com.yanyu.view.pullview.XPullToRefreshView;

public class CatalogListFragment extends XFragment implements XPullToRefreshView.OnHeaderRefreshListener {
    private CatalogListAdapter adapter;
    private View view;
    private XPullToRefreshView mXPullToRefreshView;
    private HeaderVideoView men_nodata_msg_view;
    private ListView listView;
    /**
     * Stays null when the fragment has no arguments, and is passed to getCatalogList unchanged.
     */
    private String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.men_fragment_catalog_list, null);
        men_nodata_msg_view = new HeaderVideoView(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
        }
        initView();
        // Shows the refresh header while the first load runs, but only if the new adapter has no
        // rows.
        if (adapter.getCount() == 0) {
            mXPullToRefreshView.headerRefreshing();
        }
        loadData();
        return view;
    }

    private void initView() {
        adapter = new CatalogListAdapter(getActivity());
        listView = (ListView) view.findViewById(R.id.listView);
        mXPullToRefreshView = (XPullToRefreshView) view.findViewById(R.id.mXPullToRefreshView);
        // The header is added before setAdapter, which older Android ListView versions require.
        listView.addHeaderView(men_nodata_msg_view, null, false);
        listView.setAdapter(adapter);
        mXPullToRefreshView.setOnHeaderRefreshListener(this);
        mXPullToRefreshView.setLoadMoreEnable(false);
    }

    private void loadData() {
        StudyFactory.getCatalogList(id, new Callback<XResultList<CatalogListEntity>>() {

                    @Override
                    public void onSuccess(XResultList<CatalogListEntity> result) {
                        // Only code 0 replaces the list; any other code leaves the current rows in
                        // place.
                        if (result.code == 0) {
                            adapter.setList(result.getData());
                        }
                    }

                    @Override
                    public void onError(String msg, int errorNo, boolean isSystemError) {
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        // This step runs after success, error or cancel. The refresh header
                        // therefore always stops, and the empty-state header follows the current
                        // row count.
                        mXPullToRefreshView.onHeaderRefreshFinish();
                        men_nodata_msg_view.showhide(adapter.getCount() == 0);
                    }
                }

        );
    }

    @Override
    public void onHeaderRefresh(XPullToRefreshView view) {
        // A refresh reloads the whole catalog, since there is no paging.
        loadData();
    }
}
