/*
 * Lays out a fragment container above a row of RadioButtons built from TABS, all in code; checking
 * a button swaps the matching fragment into the container. Fragments are created on first use and
 * cached by tab index, so returning to a tab reuses the same instance. The listener is attached
 * before the first button is checked, which is what shows the home page on start.
 */
package com.elvatra.yimengyuan.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elvatra.yimengyuan.activity.post.PostBarTopFragment;
import com.elvatra.yimengyuan.activity.today.TodayAndStudyFragment;
import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.fragment.IndexFragment;
import com.elvatra.yimengyuan.fragment.JobHuntFragment;
import com.elvatra.yimengyuan.fragment.MyFragment;

/**
 * The module's main screen: its home, today and study, post bar, jobs and "me" pages, one at a
 * time, chosen in the tab row at the bottom.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    static final String[] TABS = {"首页", "头条", "贴吧", "求职", "我的"};
    /**
     * Indexed like TABS and the button order; an entry stays null until its tab is first chosen.
     */
    final Fragment[] fragments = new Fragment[TABS.length];
    RadioGroup tabBar;
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        // With no XML layout, a generated id gives replace() a container to target.
        containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(-1, 0, 1));
        tabBar = new RadioGroup(this);
        tabBar.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < TABS.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(View.generateViewId());
            button.setText(TABS[i]);
            tabBar.addView(button, new RadioGroup.LayoutParams(0, -2, 1));
        }
        root.addView(tabBar, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
        tabBar.setOnCheckedChangeListener(this);
        ((RadioButton) tabBar.getChildAt(0)).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's position among the group's children is the tab index; e.g. the
        // third button gives 2 and a PostBarTopFragment.
        int index = group.indexOfChild(group.findViewById(checkedId));
        if (fragments[index] == null) {
            fragments[index] = index == 0 ? new IndexFragment() : index == 1 ? new TodayAndStudyFragment()
                    : index == 2 ? new PostBarTopFragment() : index == 3 ? new JobHuntFragment() : new MyFragment();
        }
        // commitAllowingStateLoss lets the swap go through even after the activity's state has
        // been saved.
        getFragmentManager().beginTransaction().replace(containerId, fragments[index]).commitAllowingStateLoss();
    }
}
