/*
 * Lays out a TabLayout above a ViewPager in code. The pager's TabFragmentPagerAdapter starts with
 * CLASS_ID_VIDEO and the type extra, and setupWithViewPager ties the tabs to the adapter's page
 * titles. The course types arrive later in onSuccess, which sets the tab mode, hands the list to
 * the adapter and refreshes it so that tabs and pages appear.
 */
package com.elvatra.yimengyuan.activity.answer;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.adapter.TabFragmentPagerAdapter;
import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.PageTitleEntity;
import com.elvatra.yimengyuan.model.factory.StudyFactory;
import com.google.android.material.tabs.TabLayout;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultList;
import com.yanyu.utils.XToastUtil;

/**
 * Video courses of one kind ("type": 1 course videos, 2 textbooks, 3 full-question videos), one
 * tab per course type (StudyFactory.getPageTitle), each a StudyFragment of class 40.
 */
public class StudyVideoActivity extends BaseActivity implements Callback<XResultList<PageTitleEntity>> {
    TabLayout tabLayout;
    ViewPager viewPager;
    TabFragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tabLayout = new TabLayout(this);
        viewPager = new ViewPager(this);
        // A ViewPager paging fragments needs a view id, so one is generated.
        viewPager.setId(View.generateViewId());
        adapter = new TabFragmentPagerAdapter(getFragmentManager(), Const.CLASS_ID_VIDEO, getIntent().getIntExtra("type", 0));
        viewPager.setAdapter(adapter);
        root.addView(tabLayout, new LinearLayout.LayoutParams(-1, -2));
        root.addView(viewPager, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        tabLayout.setupWithViewPager(viewPager);
        StudyFactory.getPageTitle(this, this);
    }

    @Override
    public void onSuccess(XResultList<PageTitleEntity> result) {
        // More than three types scroll and three or fewer share the width; e.g. 5 types give
        // MODE_SCROLLABLE, while 3 types or a null list give MODE_FIXED.
        tabLayout.setTabMode(result.data != null && result.data.size() > 3 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        adapter.setData(result.data);
        // The refresh also makes the linked TabLayout rebuild its tabs from the new titles.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg, int code, boolean isOnCallback) {
        XToastUtil.showToast(this, msg);
    }

    @Override
    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
