/*
 * Builds tab pages from a list of page titles. The adapter's class_id decides the fragment type
 * and how each tab is named. The video section gets StudyFragment keyed by id, the today section
 * TodayFragment keyed by key_id, and the post section PostBarFragment keyed by key_id. Every other
 * class_id gets SimulationFragment keyed by id.
 */
package com.elvatra.yimengyuan.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import androidx.legacy.app.FragmentPagerAdapter;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.activity.today.TodayFragment;
import com.elvatra.yimengyuan.fragment.PostBarFragment;
import com.elvatra.yimengyuan.fragment.SimulationFragment;
import com.elvatra.yimengyuan.fragment.StudyFragment;
import com.elvatra.yimengyuan.model.PageTitleEntity;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private int class_id;
    private int type;
    /**
     * data is null until setData; getCount then reports no tabs, so getItem and getPageTitle are
     * not reached.
     */
    private List<PageTitleEntity> data;

    public TabFragmentPagerAdapter(FragmentManager fm, int class_id, int type) {
        super(fm);
        this.class_id = class_id;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        // The class_id checks are tried in order: video, then today, then post, and anything else
        // falls through to the simulation page. Only the video page also receives type.
        return class_id == Const.CLASS_ID_VIDEO ? new StudyFragment(class_id, data.get(position).getId(), type) :
                class_id == Const.CLASS_ID_TODAY ? new TodayFragment(class_id, data.get(position).getKey_id()) :
                        class_id == Const.CLASS_ID_POST ? new PostBarFragment(class_id, data.get(position).getKey_id()) :
                                new SimulationFragment(class_id, data.get(position).getId());
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The video and today sections title tabs by name; every other section, including post,
        // uses type_name.
        return class_id == Const.CLASS_ID_VIDEO ? data.get(position).getName() :
                class_id == Const.CLASS_ID_TODAY ? data.get(position).getName() :
                        data.get(position).getType_name();
    }

    public void setData(List<PageTitleEntity> data) {
        // Stores the reference without notifying; the caller must refresh the pager after setting
        // it.
        this.data = data;
    }
}
