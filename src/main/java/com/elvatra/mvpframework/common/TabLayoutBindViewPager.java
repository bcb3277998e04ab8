/*
 * Keeps a CommonTabLayout and a ViewPager in step. Selecting a tab sets the pager page at the same
 * index, and a page change selects the matching tab. The constructor only installs the listeners;
 * the tabs themselves must be set up on the layout elsewhere.
 */
package com.elvatra.mvpframework.common;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class TabLayoutBindViewPager implements OnTabSelectListener, ViewPager.OnPageChangeListener {
    private CommonTabLayout commonTabLayout;
    private ViewPager viewPager;

    public TabLayoutBindViewPager(CommonTabLayout commonTabLayout, ViewPager viewPager) {
        this.commonTabLayout = commonTabLayout;
        this.viewPager = viewPager;
        commonTabLayout.setOnTabSelectListener(this);
        viewPager.addOnPageChangeListener(this);


    }

    @Override
    public void onTabSelect(int position) {
        // The tab index is used as the page index, so both must list items in the same order.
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
        // Only changes the tab when it differs. For example, after a tap on tab 1 moves the pager,
        // onPageSelected(1) sees tab 1 already current and leaves it alone.
        if (commonTabLayout.getCurrentTab() != position) {
            commonTabLayout.setCurrentTab(position);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
