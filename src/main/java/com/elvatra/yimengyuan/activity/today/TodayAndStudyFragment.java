/*
 * Builds the headline screen. It has a title bar with a hidden share button, an auto-playing
 * banner loaded by getOfflineactivities, and a tab pager whose titles come from getPageTitle.
 * State moves between the network callbacks and the view listeners through fields. mInflater,
 * saved in onCreateView, inflates the banner pages. entityList, filled by the banner callback, is
 * read by the banner click handler. initView starts both loads, and onResume starts them again, so
 * each load runs once more whenever the fragment resumes.
 */
package com.elvatra.yimengyuan.activity.today;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.activity.job.TodayAndStudyDetailsActivity;
import com.elvatra.yimengyuan.adapter.TabFragmentPagerAdapter;
import com.elvatra.yimengyuan.model.PageTitleEntity;
import com.elvatra.yimengyuan.model.TodayBannerEntity;
import com.elvatra.yimengyuan.model.factory.TodayAndStudyFactory;
import com.elvatra.yimengyuan.utils.ShareUtil;
import com.elvatra.yimengyuan.utils.UrlUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yanyu.fragment.XFragment;
import com.yanyu.fragment.XProgressDialogFragment;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultList;
import com.yanyu.utils.XDialogUtil;
import com.yanyu.view.FontIconView;
import com.yanyu.view.sliding.XSlidingPlayView;

import java.util.Iterator;
import java.util.List;

import org.xutils.x;

public class TodayAndStudyFragment extends XFragment
{
  FontIconView btn_left;
  FontIconView btn_right;
  /**
   * Holds the banner items from the last successful banner load. The click handler indexes it by
   * banner position and does nothing while it is null.
   */
  private List<TodayBannerEntity> entityList;
  TabFragmentPagerAdapter fragmentAdapter;
  /**
   * Saved in onCreateView because the banner callback needs an inflater for each banner page.
   */
  private LayoutInflater mInflater = null;
  private List<PageTitleEntity> listTitle;
  protected View rootView;
  TabLayout tabLayout;
  ViewPager viewPage;
  XSlidingPlayView xSlidingPlayView;
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.mInflater = inflater;
    this.rootView = inflater.inflate(R.layout.fragment_todayandstudy, null);
    initView(this.rootView);
    return this.rootView;
  }
  
  @TargetApi(17)
  private void initView(View rootView)
  {
    this.btn_left = ((FontIconView)rootView.findViewById(R.id.btn_left));
    // Visibility 8 is View.GONE.
    this.btn_left.setVisibility(8);
    TextView titleView = (TextView)rootView.findViewById(R.id.tv_title);
    titleView.setText(getString(R.string.todayHead));
    this.btn_right = ((FontIconView)rootView.findViewById(R.id.btn_right));
    this.btn_right.setText("分享");
    this.btn_right.setTextSize(17.0F);
    // The share button is set up but left gone, so its click listener only runs if something else
    // makes the button visible.
    this.btn_right.setVisibility(8);
    this.viewPage = ((ViewPager)rootView.findViewById(R.id.viewpager));
    this.tabLayout = ((TabLayout)rootView.findViewById(R.id.tabLayout));
    initPlayView(rootView);
    this.fragmentAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), 41, 0);
    this.viewPage.setAdapter(this.fragmentAdapter);
    this.tabLayout.setupWithViewPager(this.viewPage);
    // Keeps one neighbouring tab page on each side alive.
    this.viewPage.setOffscreenPageLimit(1);
    addData();
    this.btn_right.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The progress dialog is shown before the request starts. onFinished dismisses it whatever
        // the outcome.
        final XProgressDialogFragment progressDialog = XDialogUtil.showProgressDialog(TodayAndStudyFragment.this.getActivity(), 0, TodayAndStudyFragment.this.getString(R.string.loading));
        TodayAndStudyFactory.getShareUrl(TodayAndStudyFragment.this.getActivity(), new Callback<String>()
        {
          public void onCancelled(org.xutils.common.Callback.CancelledException cex) {}
          
          // Errors and cancellations show nothing; the only visible effect is the dialog closing
          // in onFinished.
          public void onError(String msg, int code, boolean isOnCallback) {}
          
          public void onFinished()
          {
            if (progressDialog != null) {
              progressDialog.dismiss();
            }
          }
          
          public void onSuccess(String shareUrl)
          {
            // The share dialog opens only for a non-empty URL, so a null or empty reply just
            // closes the progress dialog.
            if (!TextUtils.isEmpty(shareUrl)) {
              ShareUtil.showDialog(TodayAndStudyFragment.this.getActivity(), "星桥学苑", shareUrl, "http://app.example/Uploads/User/2016-06-03/5750e35964578.jpg", null, "头条");
            }
          }
        });
        NBSEventTraceEngine.onClickEventExit();
      }
    });
  }
  
  private void initPlayView(View rootView)
  {
    this.xSlidingPlayView = ((XSlidingPlayView)rootView.findViewById(R.id.xSlidingPlayView));
    this.xSlidingPlayView.setNavPageResources(R.drawable.xy_circle_red_white, R.drawable.xy_circle_red_gray);
    this.xSlidingPlayView.setNavHorizontalGravity(1);
    // Calls initSlidingPlayView, which loads the banner pages and wires banner clicks.
    initSlidingPlayView();
  }
  
  private void initSlidingPlayView()
  {
    // The banner is cleared here and again in the callback, so when requests overlap the reply
    // handled last decides the pages and no pages pile up.
    this.xSlidingPlayView.removeAllViews();
    TodayAndStudyFactory.getOfflineactivities(new Callback<XResultList<TodayBannerEntity>>() {
			public void onSuccess(XResultList<TodayBannerEntity> result) {
				xSlidingPlayView.removeAllViews();
				// A null result or null data leaves the banner empty and keeps the previous
				// entityList.
				if ((result != null) && (result.getData() != null)) {
					entityList = result.getData();
					Iterator<TodayBannerEntity> iterator = result.getData().iterator();
					while (iterator.hasNext()) {
						TodayBannerEntity bannerEntity = iterator.next();
						View playView = mInflater.inflate(R.layout.xy_play_view_item, null);
						ImageView mPlayImage = (ImageView) playView.findViewById(R.id.mPlayImage);
						// Each page's image is bound from the full URL that UrlUtils.getUrlAll
						// builds from the entity's img value.
						x.image().bind(mPlayImage, UrlUtils.getUrlAll(bannerEntity.getImg()));
						xSlidingPlayView.addView(playView);
					}
				}

			}

			public void onError(String msg, int code, boolean isOnCallback) {
			}

			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
			}

			public void onFinished() {
			}
		});
    // startPlay is called right after the request is issued, without waiting for the pages to
    // arrive.
    this.xSlidingPlayView.startPlay();
    this.xSlidingPlayView.post(new Runnable()
    {
      public void run() {}
    });
    this.xSlidingPlayView.setOnItemClickListener(new XSlidingPlayView.AbOnItemClickListener()
    {
      public void onClick(int position)
      {
        if (TodayAndStudyFragment.this.entityList != null)
        {
          Intent intent = new Intent(TodayAndStudyFragment.this.getActivity(), TodayAndStudyDetailsActivity.class);
          // The banner position is used directly as the entityList index. For example, a tap on
          // the third banner (position 2) sends entityList.get(2).getPost_id() with type 1.
          intent.putExtra("id", TodayAndStudyFragment.this.entityList.get(position).getPost_id());
          intent.putExtra("type", 1);
          TodayAndStudyFragment.this.startActivity(intent);
        }
      }
    });
  }
  
  private void addData()
  {
    // Loads the tab titles from the server and hands them to the pager adapter; errors and
    // cancellations leave the current tabs untouched.
    TodayAndStudyFactory.getPageTitle(getActivity(), new Callback<XResultList<PageTitleEntity>>()
    {
      public void onCancelled(org.xutils.common.Callback.CancelledException cex) {}
      
      public void onError(String msg, int code, boolean isOnCallback) {}
      
      public void onFinished() {}
      
      public void onSuccess(XResultList<PageTitleEntity> result)
      {
        // result.data is read without a null check on result.
        TodayAndStudyFragment.this.listTitle = result.data;
        // more than three tabs need a scrollable tab bar
        if ((TodayAndStudyFragment.this.listTitle != null) && (TodayAndStudyFragment.this.listTitle.size() > 3)) {
          // Mode 0 is MODE_SCROLLABLE and mode 1 is MODE_FIXED. For example, four titles give a
          // scrolling bar, while three titles or a null list give fixed tabs.
          TodayAndStudyFragment.this.tabLayout.setTabMode(0);
        } else {
          TodayAndStudyFragment.this.tabLayout.setTabMode(1);
        }
        // A null list is passed to the adapter unchanged.
        TodayAndStudyFragment.this.fragmentAdapter.setData(TodayAndStudyFragment.this.listTitle);
        TodayAndStudyFragment.this.fragmentAdapter.notifyDataSetChanged();
      }
    });
  }
  
  public void onResume()
  {
    // Both loads run again on every resume, so the tab titles and the banner refresh each time the
    // fragment comes back.
    super.onResume();
    addData();
    initSlidingPlayView();
  }
}
