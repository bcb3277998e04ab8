/*
 * Shows a two-tab ranking screen, practice mode and exam mode, each backed by its own
 * RankingFragment. initView builds both tabs with addItem, then hands the collected titles to the
 * tab layout and the fragments to a pager adapter, and links the two so tab and page positions
 * match. Each fragment gets the same type and id from the launching intent and differs only in
 * category, 1 or 2.
 */
package cn.ixlavia.app.activity.beikao;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.fragment.RankingFragment;

import com.elvatra.mvpframework.adapter.XFragmentPagerAdapter;
import com.elvatra.mvpframework.common.TabLayoutBindViewPager;
import com.elvatra.mvpframework.model.TabEntity;
import com.elvatra.mvpframework.utils.YContentView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

@YContentView(R.layout.activity_tab)
public class RankingActivity extends BaseActivity {

    private CommonTabLayout mCommonTabLayout;
    private ViewPager mViewPager;

    /**
     * Filled only by addItem, in the same order as mTabEntities, so index i of both lists is the
     * same tab.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    protected void initView() {
        mCommonTabLayout = (CommonTabLayout) findViewById(R.id.mTabLayout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        addItem("练习模式",new RankingFragment(),1);
        addItem("考试模式",new RankingFragment(),2);
        // Must follow both addItem calls, since the tab data and the adapter take the lists as
        // they are built here.
        mCommonTabLayout.setTabData(mTabEntities);
        XFragmentPagerAdapter adapter = new XFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        new TabLayoutBindViewPager(mCommonTabLayout,mViewPager);
    }

    private void addItem(String title,Fragment fragment,int category){
        Bundle bundle = new Bundle();
        bundle.putInt("category",category);
        // type defaults to 0 and id is null when the extra is missing; both are forwarded
        // unchanged to each fragment.
        bundle.putInt("type",getIntent().getIntExtra("type",0));
        bundle.putString("id",getIntent().getStringExtra("id"));
        fragment.setArguments(bundle);
        mTabEntities.add(new TabEntity(title,0,0));
        fragments.add(fragment);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
