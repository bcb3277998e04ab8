/*
 * Builds a tabbed pager of question-bank lists and picks the tab set from its own "type" argument.
 * "0" gives five MyQuestionsSignFragment tabs and any other value gives two
 * MyQuestionsDescFragment tabs. Each child receives its own type string through addItem, which
 * keeps the titles and fragments lists in step by index.
 */
package cn.ixlavia.app.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseFragment;

import com.elvatra.mvpframework.adapter.TabFragmentPagerAdapter;
import com.elvatra.mvpframework.common.SlidingTabLayoutBindViewPager;
import com.elvatra.mvpframework.utils.YContentView;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

@YContentView(R.layout.fragment_my_questions)
public class MyQuestionsFragment extends BaseFragment {
    private SlidingTabLayout slidingTabLayout;
    private ViewPager mMViewPager;
    /**
     * Titles and fragments must stay the same length, and the entry at index i becomes tab i; both
     * lists grow only in initData, so a second initData call would append duplicate tabs.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String type;

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        slidingTabLayout = findViewById(R.id.mTabLayout);
        mMViewPager = findViewById(R.id.xViewPager);
        // Requires a "type" argument; without one, the equals call in initData throws.
        type=getArguments().getString("type");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        if (type.equals("0")) {
            slidingTabLayout.setVisibility(View.VISIBLE);
            addItem("课程测验",new MyQuestionsSignFragment(),"2");
            addItem("章节练习",new MyQuestionsSignFragment(),"3");
            addItem("专家押题",new MyQuestionsSignFragment(),"4");
            addItem("人机模拟",new MyQuestionsSignFragment(),"6");
            addItem("历年真题",new MyQuestionsSignFragment(),"5");
        } else {
            slidingTabLayout.setVisibility(View.VISIBLE);
            addItem("整套题",new MyQuestionsDescFragment(),"1");
            addItem("小节题",new MyQuestionsDescFragment(),"2");
        }
        TabFragmentPagerAdapter tabFragmentPagerAdapter;
        // On API level 17 and above the pages go under the child fragment manager, nested in this
        // fragment; below that they use this fragment's own fragment manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tabFragmentPagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(),fragments,titles);
        } else {
            tabFragmentPagerAdapter = new TabFragmentPagerAdapter(getFragmentManager(),fragments,titles);
        }
        mMViewPager.setAdapter(tabFragmentPagerAdapter);
        // Links the tab strip to the pager after the adapter is set, so the tabs take their titles
        // from the adapter.
        new SlidingTabLayoutBindViewPager(slidingTabLayout, mMViewPager);
    }

    /**
     * Each child gets a fresh Bundle carrying only its type, which its initView reads back with
     * getArguments.
     */
    private void addItem(String title, Fragment fragment,String type){
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        fragment.setArguments(bundle);
        titles.add(title);
        fragments.add(fragment);
    }
}
