/*
 * Builds a two-tab screen where a tab strip and a ViewPager show the wrong-question list and the
 * notes list, and titles the screen from the category code in the intent. initView fills two
 * parallel lists through addItem, hands the tab entities to the tab layout and the fragments to
 * the pager adapter, then binds the two views so tapping a tab and swiping pages stay in step.
 */
package cn.ixlavia.app.activity.beikao;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.constants.TypeConstant;
import cn.ixlavia.app.fragment.NoteFragment;
import cn.ixlavia.app.fragment.WrongFragment;

import com.elvatra.mvpframework.adapter.XFragmentPagerAdapter;
import com.elvatra.mvpframework.common.TabLayoutBindViewPager;
import com.elvatra.mvpframework.model.TabEntity;
import com.elvatra.mvpframework.utils.YContentView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * 错题笔记: the wrong-question book and the notes, one tab each.
 */
@YContentView(R.layout.activity_wrong_topic_list)
public class WrongTopicListActivity extends BaseActivity {
    private CommonTabLayout mCommonTabLayout;
    private ViewPager mXViewPager;
    /**
     * mTabEntities and fragments are parallel: index i of each is the same page, and addItem is
     * the only place that appends, so both always have the same length.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initView() {
        mCommonTabLayout = findViewById(R.id.mTabLayout);
        mXViewPager = findViewById(R.id.xViewPager);

        addItem("错题", new WrongFragment());
        addItem("笔记", new NoteFragment());

        // setTabData comes after both addItem calls so the tab strip sees both entries.
        mCommonTabLayout.setTabData(mTabEntities);
        mXViewPager.setAdapter(new XFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // The binder is not kept in a field; creating it is enough to wire the two views together.
        new TabLayoutBindViewPager(mCommonTabLayout, mXViewPager);
    }

    @Override
    protected void initListener() {

    }

    /**
     * The category code is used directly as an index into the courseName array, so it must lie
     * within that array; without the extra, TYPE_WRONG_TOPIC_NOTES is used.
     */
    @Override
    protected void initData() {
        // The category code (7) names the screen, as for the other question-bank lists.
        setTitle(getResources().getStringArray(R.array.courseName)[getIntent().getIntExtra("CategoryCode", TypeConstant.TYPE_WRONG_TOPIC_NOTES)]);
    }

    private void addItem(String title, Fragment fragment) {
        mTabEntities.add(new TabEntity(title, 0, 0));
        fragments.add(fragment);
    }
}
