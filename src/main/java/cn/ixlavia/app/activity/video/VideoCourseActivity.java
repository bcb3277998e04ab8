/*
 * Builds a tab strip whose pages are VideoCourseFragment instances, one per category fetched with
 * code 1. initView attaches a pager adapter built from the titles and fragments lists and binds
 * the tab layout to the pager. initData requests the categories, caching them on success and
 * falling back to the cache on error. Both paths go through setData, which rebuilds the tabs only
 * when the id and name sequence differs from the last one shown. onResume repeats the fetch while
 * no tab exists, and onDestroy drops the sticky VideoCourseEntity event.
 */
package cn.ixlavia.app.activity.video;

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
import cn.ixlavia.app.fragment.VideoCourseFragment;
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
public class VideoCourseActivity extends BaseActivity {
    private SlidingTabLayout slidingTabLayout;
    private ViewPager mMViewPager;
    private TabFragmentPagerAdapter xFragmentPagerAdapter;
    /**
     * Page titles and fragments, kept index-aligned by addItem; setData clears and refills both
     * before notifying the adapter.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Last category list applied by setData, kept so that the same categories arriving again do
     * not rebuild the tabs.
     */
    private List<CategoryEntity> list;
    @Override
    protected void initView() {
        slidingTabLayout = findViewById(R.id.mTabLayout);
        mMViewPager = findViewById(R.id.view_pager);
        xFragmentPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mMViewPager.setAdapter(xFragmentPagerAdapter);
        new SlidingTabLayoutBindViewPager(slidingTabLayout, mMViewPager);
    }

    @Override
    protected void initData() {
        BaseApi.request(BaseApi.createApi(Api.class).getCategoryByCode(1), new ObserverPack<CommonEntity<List<CategoryEntity>>>() {
            @Override
            public void onNext(CommonEntity<List<CategoryEntity>> entity) {
                // The response list is stored under KEY_CATEGORY1 so that a later failed request
                // can still build tabs from it.
                CacheUtil.saveObject((Serializable) entity.getData(), "KEY_CATEGORY1");
                setData(entity.getData());
            }

            @Override
            public void onError(Throwable e) {
                // On failure the cached list is used; it is null when nothing was ever cached, and
                // setData then leaves the tabs as they are.
                List<CategoryEntity> list = (List<CategoryEntity>) CacheUtil.readObject("KEY_CATEGORY1");
                setData(list);
            }
        });
    }

    /**
     * Rebuilds the tabs from list unless it matches the previous list entry by entry on id and
     * name. For example, previous [A, B] and new [A, B] returns early without notifying, while [A,
     * C] or any three-entry list rebuilds. A null list skips the rebuild but still notifies the
     * adapter and the tab strip.
     */
    private void setData(List<CategoryEntity> list) {
        if (list != null) {
            boolean isEquals = true;
            if (this.list != null && this.list.size() == list.size()) {
                // The loop does not stop at the first mismatch, but any single differing id or
                // name clears isEquals.
                for (int i = 0; i < this.list.size(); i++) {
                    CategoryEntity en1 = list.get(i);
                    CategoryEntity en2 = this.list.get(i);
                    if (!TextUtils.equals(en1.getId(), en2.getId()) || !TextUtils.equals(en1.getName(), en2.getName())) {
                        isEquals = false;
                    }
                }
                if (isEquals) {
                    return;
                }
            }
            this.list = list;
            // Both lists are emptied before refilling, so repeated calls do not append duplicate
            // tabs.
            titles.clear();
            fragments.clear();
            for (int i = 0; i < list.size(); i++) {
                CategoryEntity entity = list.get(i);
                // The category named 推荐 always passes id "0" to its fragment as
                // "type".
                String id = entity.getId();
                if (TextUtils.equals(entity.getName(), "推荐"))
                    id = "0";
                addItem(entity.getName(), new VideoCourseFragment(), id);
            }
        }
        // The pager adapter and the tab strip are each notified so that pages and titles stay in
        // step.
        xFragmentPagerAdapter.notifyDataSetChanged();
        slidingTabLayout.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the sticky VideoCourseEntity, because EventBus would otherwise hand it to the
        // next subscriber that registers for sticky events.
        EventBus.getDefault().removeStickyEvent(VideoCourseEntity.class);
    }

    /**
     * Each fragment gets its category id in its arguments under "type"; title and fragment are
     * appended together, so tab i shows fragment i.
     */
    private void addItem(String title, Fragment fragment, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("type", id);
        fragment.setArguments(bundle);
        titles.add(title);
        fragments.add(fragment);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Re-fetches only while no tab has been built, for example after a failed request with an
        // empty cache.
        if (fragments.size() == 0) {
            initData();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // These lifecycle and key overrides only wrap the superclass calls with tracing-agent
        // begin and end calls, so the super call must stay between them.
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

    //TakInstrumentation(start)
    public NBSTraceUnit _nbs_trace;
//TakInstrumentation(end)
}
