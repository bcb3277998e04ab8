/*
 * Builds the post-bar screen from the shared fragment_todayandstudy layout. It hides the left
 * button, the category bar and the sliding banner, and shows the right button with the release
 * text. It then connects a ViewPager, through a TabFragmentPagerAdapter, to a TabLayout. Finally
 * it fills the adapter with four fixed tab titles. The order in initView matters: addData uses
 * tabLayout and fragmentAdapter, so it can run only after both are created and wired.
 */
package com.elvatra.yimengyuan.activity.post;

import android.annotation.TargetApi;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.adapter.TabFragmentPagerAdapter;
import com.elvatra.yimengyuan.model.PageTitleEntity;
import com.yanyu.fragment.XFragment;
import com.yanyu.view.FontIconView;
import com.yanyu.view.sliding.XSlidingPlayView;

import java.util.ArrayList;
import java.util.List;

public class PostBarTopFragment extends XFragment
{
  TabFragmentPagerAdapter fragmentAdapter;
  private List<PageTitleEntity> listTitle;
  protected View rootView;
  TabLayout tabLayout;
  ViewPager viewPage;
  private XSlidingPlayView xSlidingPlayView;
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflating with a null parent means the layout root's XML layout parameters are not resolved
    // against the container.
    this.rootView = inflater.inflate(R.layout.fragment_todayandstudy, null);
    initView(this.rootView);
    return this.rootView;
  }
  
  @TargetApi(17)
  private void initView(View rootView)
  {
    FontIconView btnLeft = (FontIconView)rootView.findViewById(R.id.btn_left);
    FontIconView btnRight = (FontIconView)rootView.findViewById(R.id.btn_right);
    View topCat = rootView.findViewById(R.id.top_cat);
    TextView titleView = (TextView)rootView.findViewById(R.id.tv_title);
    // Visibility 8 is View.GONE and 0 is View.VISIBLE, so only the right button stays in the title
    // bar.
    btnLeft.setVisibility(8);
    btnRight.setVisibility(0);
    topCat.setVisibility(8);
    btnRight.setTextSize(17.0F);
    btnRight.setText(getString(R.string.post_release));
    titleView.setText(getString(R.string.post));
    this.xSlidingPlayView = ((XSlidingPlayView)rootView.findViewById(R.id.xSlidingPlayView));
    this.xSlidingPlayView.setVisibility(8);
    this.viewPage = ((ViewPager)rootView.findViewById(R.id.viewpager));
    this.tabLayout = ((TabLayout)rootView.findViewById(R.id.tabLayout));
    this.fragmentAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), 42, 0);
    this.viewPage.setAdapter(this.fragmentAdapter);
    // Keeps one page on each side of the current page alive, so neighbouring tabs are not rebuilt
    // on every swipe.
    this.viewPage.setOffscreenPageLimit(1);
    // The tabs take their labels from the adapter, so they stay empty until addData supplies
    // titles and notifies the adapter.
    this.tabLayout.setupWithViewPager(this.viewPage);
    addData();
  }
  
  private void addData()
  {
    // A fresh list is built on every call, holding four entries with keys "1" to "4" in display
    // order; no request is made.
    this.listTitle = new ArrayList();
    PageTitleEntity entity = new PageTitleEntity();
    entity.setKey_id("1");
    entity.setType_name("最新");
    this.listTitle.add(entity);
    entity = new PageTitleEntity();
    entity.setKey_id("2");
    entity.setType_name("最热");
    this.listTitle.add(entity);
    entity = new PageTitleEntity();
    entity.setKey_id("3");
    entity.setType_name("同城");
    this.listTitle.add(entity);
    entity = new PageTitleEntity();
    entity.setKey_id("4");
    entity.setType_name("我的");
    this.listTitle.add(entity);
    // Mode 1 is TabLayout.MODE_FIXED, so the four tabs share the bar width instead of scrolling.
    this.tabLayout.setTabMode(1);
    this.fragmentAdapter.setData(this.listTitle);
    // The notify call makes the pager and the tab bar pick up the four new titles.
    this.fragmentAdapter.notifyDataSetChanged();
  }
}
