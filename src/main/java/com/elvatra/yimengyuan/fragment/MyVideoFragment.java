/*
 * Lists the user's videos, of the kind given by the "type" argument, in a paged list with
 * pull-to-refresh. Pulling the header resets page to 1, and pulling the footer advances it. Both
 * then call loadData, which replaces the list for page 1 or appends to it for later pages, and
 * decides whether more pages can load. A REFRESH_DATA event on the EventBus, registered in
 * onCreateView and released in onDestroyView, reloads from page 1.
 */
package com.elvatra.yimengyuan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.adapter.MyVideoAdapter;
import com.elvatra.yimengyuan.model.EventEntity;
import com.elvatra.yimengyuan.model.MyVideoEntity;
import com.elvatra.yimengyuan.model.factory.StudyFactory;
import com.elvatra.yimengyuan.view.HeaderMsgView;
import com.yanyu.fragment.XFragment;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultPage;
import com.yanyu.view.pullview.XPullToRefreshView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyVideoFragment extends XFragment implements XPullToRefreshView.OnFooterLoadListener, XPullToRefreshView.OnHeaderRefreshListener {
	private String id;
	private View view;
	private ListView listView;
	private MyVideoAdapter adapter;
	/**
	 * This is the next page to request, starting at 1. It goes up on a footer load and goes back
	 * down when that load fails.
	 */
	private int page = 1;
	private XPullToRefreshView mXPullToRefreshView;
	private HeaderMsgView men_nodata_msg_view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.men_fragment_my_video, null);
		men_nodata_msg_view = new HeaderMsgView(getActivity());
		Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("type");
        }
		initView();
		// When the adapter reports no rows, page is reset to 1 and the header refresh indicator is
		// shown before the first load starts.
		if (adapter.getCount() == 0) {
			page = 1;
			mXPullToRefreshView.headerRefreshing();
		}
		loadData();
		EventBus.getDefault().register(this);
		return view;
	}

	private void initView() {
		adapter = new MyVideoAdapter(getActivity(),id);
		listView = (ListView) view.findViewById(R.id.listView);
		mXPullToRefreshView = (XPullToRefreshView) view.findViewById(R.id.mXPullToRefreshView);
		listView.addHeaderView(men_nodata_msg_view, null, false);
		listView.setAdapter(adapter);
		mXPullToRefreshView.setOnFooterLoadListener(this);
		mXPullToRefreshView.setOnHeaderRefreshListener(this);
	}

	private void loadData() {
		// Keeps the page number this request was sent for, because page may change before the
		// callback runs.
		final int requested = page;
		StudyFactory.getMyVideoList(page,id, new Callback<XResultPage<MyVideoEntity>>() {

			@Override
			public void onFinished() {
				// Page 1 requests end the header spinner and later pages end the footer spinner.
				// The no-data header is shown only while the adapter is empty.
				if (requested == 1) {
					mXPullToRefreshView.onHeaderRefreshFinish();
				} else {
					mXPullToRefreshView.onFooterLoadFinish();
				}
				men_nodata_msg_view.showhide(adapter.getCount() == 0);
			}

			@Override
			public void onSuccess(XResultPage<MyVideoEntity> result) {
				// A missing payload clears the list, so the no-data header appears in onFinished.
				if (result.getData() == null) {
					adapter.setList(new ArrayList<MyVideoEntity>());
					adapter.notifyDataSetChanged();
					return;
				}
				if (page == 1) {
					adapter.setList(result.data.data);
				} else {
					adapter.AddAllList(result.data.data);
				}

				// More loading is allowed only while the server page is below the total. For
				// example, page 2 of 5 enables it and page 5 of 5 disables it.
				if (result.data.page < result.data.totalPages) {
					mXPullToRefreshView.setLoadMoreEnable(true);
				} else {
					mXPullToRefreshView.setLoadMoreEnable(false);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String msg, int type, boolean is) {
				// Rolls back a failed footer load so that the next pull asks for the same page
				// again. For example, going from 2 to 3 and then failing returns page to 2. No
				// rollback happens if a refresh already moved page elsewhere.
				if (requested > 1 && page == requested) {
					page--;
				}
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refrshData(EventEntity code) {
		if (code.getType() == EventEntity.REFRESH_DATA) {
			// This resets the page to 1 and reloads.
			page = 1;
			loadData();//收到类型为 6 的事件时刷新列表
		}
	}

	@Override
	public void onDestroyView() {
		// Balances the register call in onCreateView, so events stop once the view is gone.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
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

}
