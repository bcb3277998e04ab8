/*
 * Hosts five tabs in a ViewPager tied to a SlidingTabLayout, each tab a WrongNoteTabFragment given
 * an integer "type" argument. initView builds the pager adapter over the titles and fragments
 * lists, which are still empty at that point. initData then fills both lists through addItem and
 * notifies the adapter and the tab strip so the tabs appear.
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
public class NoteFragment extends BaseFragment {
    private SlidingTabLayout slidingTabLayout;
    private ViewPager mMViewPager;
    private TabFragmentPagerAdapter xFragmentPagerAdapter;
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<CategoryEntity> list;
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.mTabLayout);
        mMViewPager = (ViewPager) findViewById(R.id.view_pager);
        // With a limit of 3 the ViewPager keeps up to three pages on each side of the current one,
        // so from the middle tab (index 2) all five tabs stay alive.
        mMViewPager.setOffscreenPageLimit(3);
        // On API 17 and above the pages are managed by this fragment's child FragmentManager;
        // below that, by getFragmentManager.
        if (Build.VERSION.SDK_INT >= 17) {
            xFragmentPagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        } else {
            xFragmentPagerAdapter = new TabFragmentPagerAdapter(getFragmentManager(), fragments, titles);
        }

        mMViewPager.setAdapter(xFragmentPagerAdapter);
        new SlidingTabLayoutBindViewPager(slidingTabLayout, mMViewPager);



    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Call order sets tab order, while the third argument is the type each tab receives; the
        // fourth tab gets 6 and the fifth gets 5.
        addItem("课程测验",new WrongNoteTabFragment(),2);
        addItem("章节练习", new WrongNoteTabFragment(),3);
        addItem("专家押题", new WrongNoteTabFragment(),4);
        addItem("人机模拟",new WrongNoteTabFragment(),6);
        addItem("历年真题", new WrongNoteTabFragment(),5);
        // Both are notified so the pager's pages and the tab strip's titles agree.
        xFragmentPagerAdapter.notifyDataSetChanged();
        slidingTabLayout.notifyDataSetChanged();
    }
    /**
     * Title and fragment are appended together, so index i in titles always labels index i in
     * fragments; the arguments are set before the fragment is handed to the pager.
     */
    private void addItem(String title, Fragment fragment, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        titles.add(title);
        fragments.add(fragment);
    }
}
