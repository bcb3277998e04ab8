/*
 * Pager adapter that serves fragments by position from a list and titles from a parallel list,
 * falling back to an empty title where that list is short.
 */
package com.elvatra.mvpframework.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public TabFragmentPagerAdapter(FragmentManager fm,List<Fragment> fragments,List<String> titles) {
        super(fm);
        // Both lists are stored by reference, so later changes by the caller show through.
        this.fragments = fragments;
        this.titles = titles;
    }

    public TabFragmentPagerAdapter(FragmentManager fm,List<Fragment> fragments,String[] titles) {
        super(fm);
        this.fragments = fragments;
        // The array form is copied into a new list element by element.
        this.titles = new ArrayList<>();
        for(int i=0;i<titles.length;i++){
            this.titles.add(titles[i]);
        }
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        // A null fragment list counts as zero pages.
        return fragments==null?0:fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(titles!=null && titles.size()>position){
            return titles.get(position);
        }
        return "";
    }
}
