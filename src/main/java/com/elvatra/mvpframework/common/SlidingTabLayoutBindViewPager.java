/*
 * Keeps a SlidingTabLayout and a ViewPager in step. Tapping a tab moves the pager to that page,
 * and swiping to a page selects the matching tab. The constructor installs this object as the
 * listener on both views and then attaches the pager to the tab layout.
 */
package com.elvatra.mvpframework.common;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SlidingTabLayoutBindViewPager implements OnTabSelectListener, ViewPager.OnPageChangeListener {
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;

    public SlidingTabLayoutBindViewPager(SlidingTabLayout slidingTabLayout, ViewPager viewPager) {
        this.slidingTabLayout = slidingTabLayout;
        this.viewPager = viewPager;
        slidingTabLayout.setOnTabSelectListener(this);
        viewPager.addOnPageChangeListener(this);

        // Attaching the pager lets the tab layout take its tabs from the pager.
        slidingTabLayout.setViewPager(viewPager);

    }

    @Override
    public void onTabSelect(int position) {
        // The tab position is used directly as the page index, so tabs and pages must be in the
        // same order.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Skips tabs that are already current. For example, tapping tab 2 moves the pager to page
        // 2, and onPageSelected(2) then finds tab 2 current and does nothing.
        if (slidingTabLayout.getCurrentTab() != position) {
            slidingTabLayout.setCurrentTab(position);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
