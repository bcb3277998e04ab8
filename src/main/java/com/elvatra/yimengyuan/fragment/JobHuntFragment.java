/*
 * Shows a header with an area picker and a two-page pager, with the "hunt" page at index 0 and the
 * "job" page at index 1, kept in step with a two-button radio bar. The radio bar and the pager
 * listen to each other: checking a radio sets the pager page, and swiping the pager checks the
 * matching radio. The "tag" argument is read in onCreate, before any view exists, so that initView
 * can start on the second tab. An EventBus subscription, registered in onCreate and removed in
 * onDestroy, relabels the area button when an AreaEntity event with action 1 arrives.
 */
package com.elvatra.yimengyuan.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvatra.yimengyuan.MyApp;
import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.activity.AreaSelectActivity;
import com.elvatra.yimengyuan.model.AreaEntity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yanyu.adapter.XFragmentPagerAdapter;
import com.yanyu.fragment.XFragment;
import com.yanyu.view.FontIconView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//找工作找人
public class JobHuntFragment extends XFragment implements RadioGroup.OnCheckedChangeListener {

    private View view;
    private ViewPager viewPager;
    private RadioGroup tab_bar;

    private FontIconView btn_left;
    private String areaid;
    private int page;

    private boolean tag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tag = getArguments().getBoolean("tag");
        }
        //注册event 观察者模式
        EventBus.getDefault().register(this);
    }

    /**
     * initView and initTop run before btn_left is configured. initTop hides btn_left, and the
     * setVisibility(VISIBLE) call further down only wins because it comes after initTop.
     */
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_job_hunt, null);
        initView();
        initTop();
        this.setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {
            @Override
            public void onLoad() {
                showContentView();
            }
        });

        btn_left = (FontIconView) view.findViewById(R.id.btn_left);

        // An empty key_id in the app-wide area entity means no area has been chosen, so a prompt
        // is shown. Otherwise the area name is shown with its newlines stripped so that it fits on
        // one line. Both labels end with the ic_arrow_down glyph.
        if (TextUtils.isEmpty(MyApp.getInstance().getAreaEntity().getKey_id())) {
            btn_left.setIconText("选择地区" + getString(R.string.ic_arrow_down));
        } else {
            btn_left.setIconText(MyApp.getInstance().getAreaEntity().getName().replace("\n", "") + getString(R.string.ic_arrow_down));
        }

        btn_left.setVisibility(View.VISIBLE);
        btn_left.setTextSize(17f);

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(getActivity(), AreaSelectActivity.class);
                // Action 1 is sent with the area picker. AeaEventBus only reacts to AreaEntity
                // events whose action is 1, so the value here and the check there must stay equal.
                intent.putExtra("title", IndexFragment.areaName);
                intent.putExtra("action", 1);
                startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

    /**
     * Runs on the main thread because it writes to btn_left. Events with any other action are
     * ignored, so pickers opened from other screens do not relabel this button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AeaEventBus(AreaEntity areaEntity) {
        if (areaEntity.getAction() == 1) {
            btn_left.setText(areaEntity.getName() + " " + getString(R.string.ic_arrow_down));
        }
    }

    /**
     * Shares the btn_left id with the field but uses a local copy. Hiding it here is undone later
     * in onCreateContentView.
     */
    private void initTop() {
        FontIconView btn_left = (FontIconView) view.findViewById(R.id.btn_left);
        FontIconView btn_right = (FontIconView) view.findViewById(R.id.btn_right);
        View top_cat = view.findViewById(R.id.top_cat);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        btn_left.setVisibility(View.GONE);
        btn_right.setVisibility(View.GONE);
        top_cat.setVisibility(View.GONE);
        tv_title.setText(getString(R.string.quizhizhaoping));
    }

    private void initView() {
        tab_bar = (RadioGroup) view.findViewById(R.id.tab_bar);
        tab_bar.setOnCheckedChangeListener(this);

        // The list order fixes the page indexes that onPageSelected and onCheckedChanged rely on:
        // HuntFragment is page 0 (radio1) and JobFragment is page 1 (radio2).
        JobFragment jobFragment = new JobFragment();
        HuntFragment huntFragment = new HuntFragment();

        //要展示的界面集合
        ArrayList<Fragment> mFragments = new ArrayList<>();
        mFragments.add(huntFragment);
        mFragments.add(jobFragment);

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        XFragmentPagerAdapter viewpagerAdapter = new XFragmentPagerAdapter(getActivity().getFragmentManager(), mFragments);
        viewPager.setAdapter(viewpagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either page.
        viewPager.setOffscreenPageLimit(2);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                // Position 0 checks radio1 and any other position checks radio2. Checking fires
                // onCheckedChanged, which sets the pager to the index it is already on.
                if (position == 0) {
                    tab_bar.check(R.id.tab_bar_radio1);
                } else {
                    tab_bar.check(R.id.tab_bar_radio2);
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // tag 为真时选中第二个
        if (tag == true) {
            // This works because the check listener (set at the top of initView) and viewPager are
            // both assigned before this point. Checking radio2 therefore moves the pager to page 1
            // through onCheckedChanged.
            tab_bar.check(R.id.tab_bar_radio2);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps radio1 to page 0 and radio2 to page 1. Any other id leaves the pager unchanged.
        switch (checkedId) {
            case R.id.tab_bar_radio1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_bar_radio2:
                viewPager.setCurrentItem(1);
                break;

            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so the destroyed fragment stops receiving
        // AreaEntity events.
        EventBus.getDefault().unregister(this);
    }
}
