/*
 * Shows two tabs, each a MyVideoFragment that its "type" argument tells which list to show. TITLES
 * sets both the number of fragments and the tab titles. The title at index i therefore matches the
 * fragment with type i + 1.
 */
package com.elvatra.yimengyuan.activity.my;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.fragment.MyVideoFragment;
import com.google.android.material.tabs.TabLayout;
import com.yanyu.adapter.XFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * My videos: the courses I enrolled in (type "1") and those I collected (type "2"), a
 * MyVideoFragment each.
 */
public class MyVideoActivity extends BaseActivity {
    static final String[] TITLES = {"我的报名", "我的收藏"};
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            Bundle args = new Bundle();
            // Gives i + 1 as a string: "1" for the first tab and "2" for the second.
            args.putString("type", "" + (i + 1));
            MyVideoFragment fragment = new MyVideoFragment();
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabLayout = new TabLayout(this);
        viewPager = new ViewPager(this);
        // A pager holding fragments needs a view id to attach them to.
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new XFragmentPagerAdapter(getFragmentManager(), fragments) {
            @Override
            public CharSequence getPageTitle(int position) {
                // TITLES and the fragment list have the same length, so every position has a
                // title.
                return TITLES[position];
            }
        });
        root.addView(tabLayout, new LinearLayout.LayoutParams(-1, -2));
        root.addView(viewPager, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        // Called after the adapter is set, so the tabs are created from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
