/*
 * Lists mall video course categories as sliding tabs, with one MallVideoCourseFragment per
 * category that receives the category id under "type". initData requests the categories for code
 * 1; on success it saves the list to cache under "KEY_CATEGORY1" before showing it, and on failure
 * it shows whatever was cached instead. setData rebuilds the tabs only when the ids or names
 * differ from what is on screen. onResume requests again while there are no pages, and onDestroy
 * clears the sticky VideoCourseEntity event.
 */
package cn.ixlavia.app.activity.mall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.entity.CategoryEntity;
import cn.ixlavia.app.entity.video.VideoCourseEntity;
import cn.ixlavia.app.fragment.mall.MallVideoCourseFragment;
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
public class MallVideoCourseActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private SlidingTabLayout slidingTabLayout;
    private ViewPager mMViewPager;
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private List<CategoryEntity> list;

    private TabFragmentPagerAdapter xFragmentPagerAdapter;

    @Override
    protected void initView() {
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.mTabLayout);
        mMViewPager = (ViewPager) this.findViewById(R.id.view_pager);
        // The adapter holds the same titles and fragments lists that setData clears and refills,
        // so a notify call is enough to show a new category set.
        xFragmentPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mMViewPager.setAdapter(xFragmentPagerAdapter);
        new SlidingTabLayoutBindViewPager(slidingTabLayout, mMViewPager);
    }

    @Override
    protected void initData() {
        BaseApi.request(BaseApi.createApi(MApi.class).getCategoryByCode(1),
                new ObserverPack<CommonEntity<List<CategoryEntity>>>() {
                    @Override
                    public void onNext(CommonEntity<List<CategoryEntity>> entity) {
                        // The list is cast to Serializable for CacheUtil, so it is saved under the
                        // same key that onError reads from.
                        CacheUtil.saveObject((Serializable) entity.getData(), "KEY_CATEGORY1");
                        setData(entity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This returns null when nothing has been cached yet; setData then keeps
                        // the current pages as they are.
                        List<CategoryEntity> data = (List<CategoryEntity>) CacheUtil.readObject("KEY_CATEGORY1");
                        setData(data);
                    }
                });
    }

    /**
     * With null data nothing is rebuilt, but both notify calls at the end still run.
     */
    private void setData(List<CategoryEntity> data) {
        if (data != null) {
            // 分类未变化时不重建页面
            if (list != null && list.size() == data.size()) {
                boolean equals = true;
                for (int i = 0; i < list.size(); i++) {
                    CategoryEntity entity1 = data.get(i);
                    CategoryEntity entity2 = list.get(i);
                    if (!TextUtils.equals(entity1.getId(), entity2.getId())
                            || !TextUtils.equals(entity1.getName(), entity2.getName())) {
                        equals = false;
                    }
                }

                if (equals) {
                    return;
                }
            }
            // Both lists are cleared and rebuilt together, so titles and pages keep the same
            // order.
            list = data;
            titles.clear();
            fragments.clear();
            for (int i = 0; i < data.size(); i++) {
                CategoryEntity entity = data.get(i);
                // Every rebuild creates fresh fragments, and each one receives its category id as
                // the "type" argument.
                addItem(entity.getName(), new MallVideoCourseFragment(), entity.getId());
            }
        }
        // The pager and the tab strip are notified separately so that both the pages and the tab
        // titles reflect the refilled lists.
        xFragmentPagerAdapter.notifyDataSetChanged();
        slidingTabLayout.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any sticky VideoCourseEntity still held by EventBus once this screen closes.
        EventBus.getDefault().removeStickyEvent(VideoCourseEntity.class);
    }

    @Override
    protected void initListener() {

    }

    private void addItem(String name, Fragment fragment, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        titles.add(name);
        fragments.add(fragment);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Any resume while no pages exist issues the request again. This covers an empty category
        // list, and a failed load when the cache was empty too.
        if (fragments.size() == 0) {
            initData();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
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
