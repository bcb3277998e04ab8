/*
 * Builds three fragments that are all given the same Bundle holding the course id, and pages them
 * in a ViewPager under a TabLayout titled from TITLES. The home key is watched from onCreate until
 * onDestroy. The adapter is an anonymous XFragmentPagerAdapter whose only change is the page
 * titles, indexed like the fragment list.
 */
package com.elvatra.yimengyuan.activity.answer;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.fragment.CatalogListFragment;
import com.elvatra.yimengyuan.fragment.CatalogVideoFragment;
import com.elvatra.yimengyuan.fragment.VideoDetailsFragment;
import com.elvatra.yimengyuan.utils.HomeKeyWatcher;
import com.google.android.material.tabs.TabLayout;
import com.yanyu.adapter.XFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * A video course ("id", a String): its details, its syllabus and related courses, one page each.
 * A press of the home key is noted (HomePressListener).
 */
public class VideoDetailsActivity extends BaseActivity {
    static final String[] TITLES = {"详情", "目录", "相关课程"};
    boolean pressedHome;
    ViewPager viewPager;
    private HomeKeyWatcher homeKeyWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = new Bundle();
        args.putString("id", getIntent().getStringExtra("id"));
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new VideoDetailsFragment());
        fragments.add(new CatalogListFragment());
        fragments.add(new CatalogVideoFragment());
        // Each fragment gets the Bundle with the id before it is attached, so all three read the
        // same course.
        for (Fragment fragment : fragments) {
            fragment.setArguments(args);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabLayout = new TabLayout(this);
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        // A limit of 2 with three pages keeps every page alive whichever one shows, so switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new XFragmentPagerAdapter(getFragmentManager(), fragments) {
            @Override
            public CharSequence getPageTitle(int position) {
                // TITLES and the fragment list must stay the same length, or getPageTitle overruns
                // the array.
                return TITLES[position];
            }
        });
        root.addView(tabLayout, new LinearLayout.LayoutParams(-1, -2));
        root.addView(viewPager, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        tabLayout.setupWithViewPager(viewPager);
        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setOnHomePressedListener(new HomePressListener(this));
        homeKeyWatcher.startWatch();
    }

    @Override
    protected void onDestroy() {
        // Stops the watch started in onCreate before the activity is torn down.
        homeKeyWatcher.stopWatch();
        super.onDestroy();
    }
}
