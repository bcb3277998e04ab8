/*
 * A pager adapter whose pages are the fragments of a list given by the caller. Count and items are
 * read from that list on every call.
 */
package com.elvatra.mvpframework.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of fixed fragments.
 */
public class XFragmentPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public XFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        // The caller's list is kept, not copied.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must lie within the list's bounds.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
