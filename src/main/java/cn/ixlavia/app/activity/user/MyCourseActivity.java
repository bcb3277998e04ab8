/*
 * Shows a sliding tab strip over a ViewPager with two MyCourseFragment pages, one for the courses
 * the user signed up for and one for those collected. addItem builds each fragment with its type
 * argument and appends its title and fragment to two parallel lists. The pager adapter reads both
 * lists for page titles and pages, and the binder then connects the tab strip to the pager.
 */
package cn.ixlavia.app.activity.user;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.fragment.MyCourseFragment;

import com.elvatra.mvpframework.adapter.TabFragmentPagerAdapter;
import com.elvatra.mvpframework.common.SlidingTabLayoutBindViewPager;
import com.elvatra.mvpframework.utils.YContentView;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 我的课程: the video courses the user signed up for (type "0") and collected (type "1"), one
 * MyCourseFragment per tab.
 */
@YContentView(R.layout.activity_sliding_tab)
public class MyCourseActivity extends BaseActivity {
    /**
     * titles and fragments are parallel lists: addItem appends to both together, so index i is the
     * title of fragment i.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initView() {
        SlidingTabLayout slidingTabLayout = findViewById(R.id.mTabLayout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        addItem("已报名", "0");
        addItem("已收藏", "1");
        // The adapter is created after both addItem calls so it is given both pages and both
        // titles.
        viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        new SlidingTabLayoutBindViewPager(slidingTabLayout, viewPager);
    }

    private void addItem(String title, String type) {
        MyCourseFragment fragment = new MyCourseFragment();
        Bundle bundle = new Bundle();
        // The "type" string is the only argument each fragment gets: "0" for the signed-up tab,
        // "1" for the collected tab.
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        titles.add(title);
        fragments.add(fragment);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
