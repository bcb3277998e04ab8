/*
 * Paged list of today/study entries for one type_id, with pull-to-refresh at the top and load-more
 * at the bottom. The page field is shared by the refresh, load-more and callback code. A header
 * refresh resets it to 1, a footer load increments it, and the addData callback reads it. Page 1
 * replaces the list and later pages are appended; after a failure on a later page, page is rolled
 * back. A header view shows a no-data message whenever the adapter ends up empty.
 */
package com.elvatra.yimengyuan.activity.today;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.activity.job.TodayAndStudyDetailsActivity;
import com.elvatra.yimengyuan.adapter.TodayHeadStudyAdapter;
import com.elvatra.yimengyuan.model.TodayAndStudyEntity;
import com.elvatra.yimengyuan.model.factory.TodayAndStudyFactory;
import com.elvatra.yimengyuan.view.HeaderMsgView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yanyu.fragment.XFragment;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultPage;
import com.yanyu.view.pullview.XPullToRefreshView;

@SuppressLint({"ValidFragment"})
public class TodayFragment
  extends XFragment
  implements AdapterView.OnItemClickListener, XPullToRefreshView.OnHeaderRefreshListener, XPullToRefreshView.OnFooterLoadListener
{
  private TodayHeadStudyAdapter adapter;
  private int class_id = 0;
  private ListView listView;
  private XPullToRefreshView mXPullToRefreshView;
  private HeaderMsgView men_nodata_msg_view;
  // The 1-based number of the last page requested; addData's callbacks read it to choose between
  // replacing and appending.
  private int page = 1;
  protected View view;
  private String type_id;
  
  public TodayFragment(int class_id,String typeID)
  {
    this.class_id = class_id;
    // type_id is sent with every list request and selects which entries are fetched.
    type_id=typeID;
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.view = inflater.inflate(R.layout.men_fragment_today, null);
    this.men_nodata_msg_view = new HeaderMsgView(getActivity());
    initView();
    this.page = 1;
    if (this.adapter.getCount() == 0) {
      // Shows the header refresh indicator while the list is empty. The page-1 branch of
      // onFinished closes it again.
      this.mXPullToRefreshView.headerRefreshing();
    }
    addData();
    return this.view;
  }
  
  private void initView()
  {
    this.adapter = new TodayHeadStudyAdapter(getActivity(), 1);
    this.listView = ((ListView)this.view.findViewById(R.id.listView));
    this.mXPullToRefreshView = ((XPullToRefreshView)this.view.findViewById(R.id.xPullToRefreshView));
    // The header is added before setAdapter and is not selectable. It shifts every list position
    // by one, which onItemClick undoes.
    this.listView.addHeaderView(this.men_nodata_msg_view, null, false);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(this);
    this.mXPullToRefreshView.setOnFooterLoadListener(this);
    this.mXPullToRefreshView.setOnHeaderRefreshListener(this);
  }
  
  private void addData()
  {
    TodayAndStudyFactory.getTodayStudyList(getActivity(), this.page, type_id, new Callback<XResultPage<TodayAndStudyEntity>>()
    {
      public void onSuccess(XResultPage<TodayAndStudyEntity> result)
      {
        if (TodayFragment.this.page == 1) {
          // Page 1 replaces the adapter's list, while later pages are appended through setAllList.
          TodayFragment.this.adapter.setList(result.data.data);
        } else {
          TodayFragment.this.adapter.setAllList(result.data.data);
        }
        // Load-more stays enabled while pages remain. For example, page 2 of 5 enables it, and
        // page 5 of 5 disables it.
        if (result.data.page < result.data.totalPages) {
          TodayFragment.this.mXPullToRefreshView.setLoadMoreEnable(true);
        } else {
          TodayFragment.this.mXPullToRefreshView.setLoadMoreEnable(false);
        }
        TodayFragment.this.adapter.notifyDataSetChanged();
      }
      
      // Each addData call creates a new callback, so this flag covers only that one request.
      private boolean failed;
      
      public void onError(String msg, int code, boolean isOnCallback)
      {
        failed = true;
      }
      
      public void onCancelled(org.xutils.common.Callback.CancelledException cex) {}
      
      public void onFinished()
      {
        // onFinished runs after success and after error alike, so the matching refresh or load
        // indicator is always closed here.
        if (TodayFragment.this.page == 1) {
          TodayFragment.this.mXPullToRefreshView.onHeaderRefreshFinish();
        } else {
          TodayFragment.this.mXPullToRefreshView.onFooterLoadFinish();
        }
        // A failed later page is rolled back so that the next footer load asks for it again. For
        // example, if page 3 fails, page becomes 2, and the next load requests 3 again. A failure
        // on page 1 keeps page at 1.
        if (failed && TodayFragment.this.page > 1) {
          TodayFragment.this.page -= 1;
        }
        HeaderMsgView noDataView = TodayFragment.this.men_nodata_msg_view;
        // The no-data header is shown only when the adapter holds no rows after the request
        // finishes.
        boolean isEmpty = TodayFragment.this.adapter.getCount() == 0;
        noDataView.showhide(isEmpty);
      }
    });
  }
  
  public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
  {
    NBSEventTraceEngine.onItemClickEnter(itemView, position, this);
    // position 0 is the header view
    if (position > 0)
    {
      Intent intent = new Intent(getActivity(), TodayAndStudyDetailsActivity.class);
      // Subtracting one maps the list position to the adapter index. For example, a tap on the
      // first entry (position 1) opens getList().get(0).
      intent.putExtra("id", this.adapter.getList().get(position - 1).getKey_id());
      intent.putExtra("type", 1);
      startActivity(intent);
    }
    NBSEventTraceEngine.onItemClickExit();
  }
  
  public void onFooterLoad(XPullToRefreshView pullToRefreshView)
  {
    // The page is incremented before the request; the callbacks use the new value to append or to
    // roll back.
    this.page += 1;
    addData();
  }
  
  public void onHeaderRefresh(XPullToRefreshView pullToRefreshView)
  {
    // Resetting to 1 makes the callback replace the list instead of appending to it.
    this.page = 1;
    addData();
  }
}
