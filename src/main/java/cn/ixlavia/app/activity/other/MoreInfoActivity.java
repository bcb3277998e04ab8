/*
 * Builds a tabbed pager with one InfoListFragment per information category, and each fragment gets
 * its category id under the "type" argument. initView sets up the adapter over the titles and
 * fragments lists and links the tab strip to the pager. initData first shows the categories cached
 * under "info", then requests fresh ones, saves them to the cache and shows them as well. setData
 * rebuilds the lists only when the category ids or names differ from those on screen, so a server
 * answer that matches the cache keeps the existing pages.
 */
package cn.ixlavia.app.activity.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.entity.other.InfoTypeEntity;
import cn.ixlavia.app.fragment.InfoListFragment;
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

@YContentView(R.layout.activity_sliding_tab)
public class MoreInfoActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Built over titles and fragments in initView; setData changes those lists and then notifies
     * this adapter.
     */
    private TabFragmentPagerAdapter xFragmentPagerAdapter;
    private ViewPager mMViewPager;
    private SlidingTabLayout slidingTabLayout;
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Categories currently shown, used to detect unchanged data; null until setData gets a
     * non-null list.
     */
    private List<InfoTypeEntity> list;

    @Override
    protected void initView() {
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.mTabLayout);
        mMViewPager = (ViewPager) findViewById(R.id.view_pager);
        xFragmentPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mMViewPager.setAdapter(xFragmentPagerAdapter);
        new SlidingTabLayoutBindViewPager(slidingTabLayout, mMViewPager);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The cached list is shown at once, before the network answer. If the cache read gives
        // null, setData only notifies the adapter and tabs.
        setData((List<InfoTypeEntity>) CacheUtil.readObject("info"));
        BaseApi.request(BaseApi.createApi(Api.class).getInformationType(), new ObserverPack<CommonEntity<List<InfoTypeEntity>>>() {
            @Override
            public void onNext(CommonEntity<List<InfoTypeEntity>> entity) {
                // Saving before setData means a later launch starts from this newer list.
                CacheUtil.saveObject((Serializable) entity.getData(), "info");
                setData(entity.getData());
            }
        });
    }

    private void setData(List<InfoTypeEntity> list) {
        if (list != null) {
            // Only a list of the same size is compared item by item, and any change in size always
            // rebuilds.
            if (this.list != null && this.list.size() == list.size()) {
                boolean isAllSame = true;
                for (int i = 0; i < this.list.size(); i++) {
                    InfoTypeEntity entityNew = list.get(i);
                    InfoTypeEntity entityOld = this.list.get(i);
                    // TextUtils.equals treats two nulls as equal. For example, old [(1,A),(2,B)]
                    // against new [(1,A),(2,C)] differs at index 1, so the pages are rebuilt.
                    if (!TextUtils.equals(entityNew.getId(), entityOld.getId()) || !TextUtils.equals(entityNew.getName(), entityOld.getName())) {
                        isAllSame = false;
                    }
                }
                // unchanged tabs: keep the current pages
                if (isAllSame) {
                    return;
                }
            }
            // The new list is stored first so that the next call compares against it.
            this.list = list;
            // Both lists are cleared together so that titles and fragments stay aligned by index.
            titles.clear();
            fragments.clear();
            for (int i = 0; i < list.size(); i++) {
                InfoTypeEntity entity = list.get(i);
                // Each rebuild creates new fragment instances rather than reusing the old ones.
                addItem(entity.getName(), new InfoListFragment(), entity.getId());
            }
        }
        // These notifications also run for a null list, refreshing the adapter and tabs with
        // whatever the lists hold.
        xFragmentPagerAdapter.notifyDataSetChanged();
        slidingTabLayout.notifyDataSetChanged();
    }

    private void addItem(String title, Fragment fragment, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        // Fragment arguments have to be set before the fragment is added, which is why this
        // happens at creation.
        fragment.setArguments(bundle);
        // Title and fragment are appended together, keeping both lists the same length.
        titles.add(title);
        fragments.add(fragment);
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
