/*
 * Sets up five fixed tabs, each a WrongErrorTabFragment given its own int type. initView binds the
 * pager, its adapter and the tab strip to the titles and fragments lists. initData fills those
 * lists and notifies both, so initView must run first.
 */
package cn.ixlavia.app.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.entity.CategoryEntity;

import com.elvatra.mvpframework.adapter.TabFragmentPagerAdapter;
import com.elvatra.mvpframework.common.SlidingTabLayoutBindViewPager;
import com.elvatra.mvpframework.utils.YContentView;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

@YContentView(R.layout.fragment_sliding_tab)
public class WrongFragment extends BaseFragment {
    private SlidingTabLayout slidingTabLayout;
    private ViewPager mMViewPager;
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TabFragmentPagerAdapter xFragmentPagerAdapter;
    private List<CategoryEntity> list;

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        slidingTabLayout = findViewById(R.id.mTabLayout);
        mMViewPager = findViewById(R.id.view_pager);
        // Up to three pages on each side of the current one stay alive. From the middle tab, all
        // five are kept.
        mMViewPager.setOffscreenPageLimit(3);
        if (Build.VERSION.SDK_INT >= 17) {
            // From API 17 the tabs are nested through the child fragment manager. Below that, the
            // enclosing manager holds them.
            xFragmentPagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        } else {
            xFragmentPagerAdapter = new TabFragmentPagerAdapter(getFragmentManager(), fragments, titles);
        }
        mMViewPager.setAdapter(xFragmentPagerAdapter);
        new SlidingTabLayoutBindViewPager(slidingTabLayout, mMViewPager);
    }

    @Override
    protected void initData() {

        // Tab order and type values do not line up: the fourth tab passes 6 and the fifth passes
        // 5.
        addItem("课程测验", new WrongErrorTabFragment(), 2);
        addItem("章节练习", new WrongErrorTabFragment(), 3);
        addItem("专家押题", new WrongErrorTabFragment(), 4);
        addItem("人机模拟", new WrongErrorTabFragment(), 6);
        addItem("历年真题", new WrongErrorTabFragment(), 5);

        // Both are notified once, after all five tabs have been added to the shared lists.
        xFragmentPagerAdapter.notifyDataSetChanged();
        slidingTabLayout.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {

    }

    /**
     * 增加tab
     *
     * @param title
     * @param mContent
     */
    private void addItem(String title, Fragment mContent,int id) {
        Bundle bundle = new Bundle();
        // Stored as an int, which WrongErrorTabFragment reads with getInt and a default of 0.
        bundle.putInt("type", id);
        mContent.setArguments(bundle);

        titles.add(title);
        fragments.add(mContent);
    }
}
