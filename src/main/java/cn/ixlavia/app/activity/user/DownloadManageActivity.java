/*
 * Shows one tab per download category, and each tab is a DownloadManageFragment given that
 * category's id. Category data comes first from the local cache under KEY_CATEGORY1 and then from
 * the category request with code 1. The cached, server and error paths all feed setData, which
 * rebuilds the titles and fragments lists only when the category list has changed. setData
 * notifies the pager adapter and tab layout, so initView must have created both before it runs.
 * Destroying the screen also removes any sticky VideoCourseEntity event from the EventBus.
 */
package cn.ixlavia.app.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.entity.CategoryEntity;
import cn.ixlavia.app.entity.video.VideoCourseEntity;
import cn.ixlavia.app.fragment.DownloadManageFragment;
import cn.ixlavia.app.utils.CacheUtil;

import com.elvatra.mvpframework.adapter.TabFragmentPagerAdapter;
import com.elvatra.mvpframework.common.SlidingTabLayoutBindViewPager;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.YContentView;
import com.flyco.tablayout.SlidingTabLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.activity_sliding_tab)
public class DownloadManageActivity extends BaseActivity{
    public NBSTraceUnit _nbs_trace;
    /**
     * Last category list applied by setData. It stays null until the first non-null data arrives
     * and is used only to detect an unchanged reload.
     */
    private List<CategoryEntity> list;
    private SlidingTabLayout slidingTabLayout;
    /**
     * Tab titles and fragments are kept in parallel, index for index. They are handed to the pager
     * adapter in initView, and setData changes them in place.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ViewPager mMViewPager;
    private TabFragmentPagerAdapter xFragmentPagerAdapter;
    @Override
    protected void initView() {
        slidingTabLayout = findViewById(R.id.mTabLayout);
        mMViewPager = findViewById(R.id.view_pager);
        xFragmentPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mMViewPager.setAdapter(xFragmentPagerAdapter);
        SlidingTabLayoutBindViewPager slidingTabLayoutBindViewPager = new SlidingTabLayoutBindViewPager(slidingTabLayout, mMViewPager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Reading the cache before the request lets tabs appear at once. The cast is unchecked,
        // and a null result skips the rebuild in setData.
        List<CategoryEntity> data = (List<CategoryEntity>) CacheUtil.readObject("KEY_CATEGORY1");
        setData(data);
        BaseApi.request(BaseApi.createApi(Api.class).getCategoryByCode(1), new ObserverPack<CommonEntity<List<CategoryEntity>>>() {
            @Override
            public void onNext(CommonEntity<List<CategoryEntity>> listCommonEntity) {
                // The fresh server list overwrites the cache before it is applied, so the next
                // visit starts from it.
                CacheUtil.saveObject((Serializable) listCommonEntity.getData(), "KEY_CATEGORY1");
                setData(listCommonEntity.getData());
            }

            @Override
            public void onError(Throwable e) {
                // On failure the cache is read again and applied. If it matches what is already
                // shown, setData returns without changing anything.
                List<CategoryEntity> data = (List<CategoryEntity>) CacheUtil.readObject("KEY_CATEGORY1");
                setData(data);
            }
        });
    }

    /**
     * Rebuilds the tabs unless data matches the current list element by element on both id and
     * name. For example, showing [1 "A", 2 "B"] and receiving [1 "A", 2 "B"] returns early.
     * Receiving [1 "A", 3 "C"], or a list of a different length, rebuilds the tabs. Null data
     * skips the rebuild but still notifies the adapter and tab layout.
     */
    private void setData(List<CategoryEntity> data) {
        if (data != null) {
            if (list != null && list.size() == data.size()) {
                boolean isEquals = true;
                for (int i = 0; i < list.size(); i++) {
                    CategoryEntity homeCategoryEntity = data.get(i);
                    CategoryEntity homeCategoryEntity1 = list.get(i);
                    if (!TextUtils.equals(homeCategoryEntity.getId(), homeCategoryEntity1.getId()) || !TextUtils.equals(homeCategoryEntity.getName(), homeCategoryEntity1.getName())) {
                        isEquals = false;
                    }
                }
                if (isEquals) {
                    return;
                }
            }
            list = data;
            titles.clear();
            fragments.clear();
            for (int i = 0; i < data.size(); i++) {
                CategoryEntity homeCategoryEntity = data.get(i);
                // Categories named exactly 推荐 get no tab, so the tab count can be smaller than
                // data.size().
                if (!TextUtils.equals(homeCategoryEntity.getName(), "推荐")) {
                    addItem(homeCategoryEntity.getName(), new DownloadManageFragment(), homeCategoryEntity.getId());
                }
            }

        }
        xFragmentPagerAdapter.notifyDataSetChanged();

        slidingTabLayout.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除粘性事件
        EventBus.getDefault().removeStickyEvent(VideoCourseEntity.class);
    }

    /**
     * Stores the category id in the fragment's arguments under the key "type". It then appends the
     * title and the fragment so both sit at the same index.
     */
    private void addItem(String title, Fragment fragment, String id){
        Bundle bundle = new Bundle();
        bundle.putString("type",id);
        fragment.setArguments(bundle);
        titles.add(title);
        fragments.add(fragment);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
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
