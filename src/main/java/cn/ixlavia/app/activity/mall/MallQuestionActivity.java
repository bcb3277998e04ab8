/*
 * Shows five question-bank tabs in a ViewPager under a sliding tab strip. Each tab is a
 * MallQuestionFragment that learns its question type from a "type" argument. initView finds the
 * views and builds the adapter over the still-empty title and fragment lists. initData then fills
 * both lists and notifies the adapter and tab strip, so it depends on initView having run first.
 * The two lists must stay in step, index for index, because the titles label the fragments at the
 * same positions.
 */
package cn.ixlavia.app.activity.mall;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.entity.CategoryEntity;
import cn.ixlavia.app.fragment.mall.MallQuestionFragment;

import com.elvatra.mvpframework.adapter.TabFragmentPagerAdapter;
import com.elvatra.mvpframework.common.SlidingTabLayoutBindViewPager;
import com.elvatra.mvpframework.utils.YContentView;
import com.flyco.tablayout.SlidingTabLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@YContentView(R.layout.activity_sliding_tab)
public class MallQuestionActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * The adapter is built over these lists, and it is told to refresh only after initData has
     * filled them.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private SlidingTabLayout slidingTabLayout;
    private ViewPager mMViewPager;
    private List<CategoryEntity> list;
    private TabFragmentPagerAdapter xFragmentPagerAdapter;


    @Override
    protected void initView() {

        slidingTabLayout = findViewById(R.id.mTabLayout);
        mMViewPager = findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive. With five tabs, only the
        // first and last are ever more than three apart: from the first tab, pages two to four are
        // kept and the fifth is not.
        mMViewPager.setOffscreenPageLimit(3);
        xFragmentPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mMViewPager.setAdapter(xFragmentPagerAdapter);
        SlidingTabLayoutBindViewPager mTabSetViewPager = new SlidingTabLayoutBindViewPager(slidingTabLayout, mMViewPager);
    }

    @Override
    protected void initData() {
        // The type numbers do not follow tab order: the fourth tab gets 6 and the fifth gets 5.
        // Each number is passed to its fragment as given.
        addItem("课程测验", new MallQuestionFragment(),2);
        addItem("章节练习", new MallQuestionFragment(),3);
        addItem("专家押题", new MallQuestionFragment(),4);
        addItem("人机模拟", new MallQuestionFragment(),6);
        addItem("历年真题", new MallQuestionFragment(),5);

        xFragmentPagerAdapter.notifyDataSetChanged();
        slidingTabLayout.notifyDataSetChanged();
    }

    /**
     * The question type goes into the fragment's arguments bundle, which is kept when the fragment
     * is recreated. The title and fragment are appended together so both lists keep the same
     * order.
     */
    private void addItem(String title, Fragment fragment,int questionType) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", questionType);
        fragment.setArguments(bundle);
        titles.add(title);
        fragments.add(fragment);
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate. Like the other lifecycle overrides in this class,
        // this one adds only tracing hooks around the superclass call.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(i, getClass().getName());
        return super.onKeyDown(i, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
