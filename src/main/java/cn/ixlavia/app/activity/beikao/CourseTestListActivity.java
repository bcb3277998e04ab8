/*
 * Builds one tab per course category, each holding a ChapterPracticeFragment that gets the
 * category id as its "type" argument. The category code comes from the intent, is stored in
 * MSimulateGlobal and picks the title and the request. Categories are fetched with
 * Api.getCategoryByCode. A successful reply is cached under "KEY_CATEGORY" plus the code, and on
 * error that cache is read instead. setData rebuilds the titles and fragments lists that the pager
 * adapter holds, and onResume reloads whenever no tabs exist.
 */
package cn.ixlavia.app.activity.beikao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.MSimulateGlobal;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.constants.TypeConstant;
import cn.ixlavia.app.entity.CategoryEntity;
import cn.ixlavia.app.entity.CourseEntity;
import cn.ixlavia.app.fragment.ChapterPracticeFragment;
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
public class CourseTestListActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * titles and fragments are created in the constructor and changed only in place, because the
     * pager adapter keeps these same list references from initView on.
     */
    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;
    private ViewPager mMViewPager;
    private SlidingTabLayout slidingTabLayout;
    private TabFragmentPagerAdapter xFragmentPagerAdapter;
    /**
     * The last category list applied. setData compares against it to skip rebuilding when nothing
     * changed.
     */
    private List<CategoryEntity> list;
    private int code;

    public CourseTestListActivity() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    @Override
    protected void initView() {
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.mTabLayout);
        mMViewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to 3 pages on each side of the current one alive, so their fragments are not
        // recreated while swiping across nearby tabs.
        mMViewPager.setOffscreenPageLimit(3);
        xFragmentPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mMViewPager.setAdapter(xFragmentPagerAdapter);
        
        // Created only for its effect of linking the tab strip to the pager. The object itself is
        // not kept.
        new SlidingTabLayoutBindViewPager(slidingTabLayout, mMViewPager);
    }

    @Override
    protected void initData() {
        // Without the extra, the code falls back to TypeConstant.TYPE_CHAPTER_PRACTICE. The code
        // is also an index into R.array.courseName, so it must lie within that array.
        code = getIntent().getIntExtra("CategoryCode", TypeConstant.TYPE_CHAPTER_PRACTICE);
        MSimulateGlobal.setCartegoryCode(code);
        setTitle(getResources().getStringArray(R.array.courseName)[code]);
        BaseApi.request(BaseApi.createApi(Api.class).getCategoryByCode(code), new ObserverPack<CommonEntity<List<CategoryEntity>>>() {
            @Override
            public void onNext(CommonEntity<List<CategoryEntity>> model) {
                //写入缓存
                CacheUtil.saveObject(((Serializable) model.getData()), "KEY_CATEGORY" + code);
                setData(model.getData());
            }

            @Override
            public void onError(Throwable e) {
                //读取缓存
                List<CategoryEntity> temp = (List<CategoryEntity>) CacheUtil.readObject("KEY_CATEGORY" + code);
                setData(temp);
            }
        });
    }


    private void setData(List<CategoryEntity> newData) {
        if (newData != null) {
            // Rebuilding is skipped only when the sizes match and every position has the same id
            // and name. For example, a list of [A, B] followed by [A, B'] where B' has a new name
            // is rebuilt.
            if (list != null && list.size() == newData.size()) {
                boolean b = true;
                for (int i = 0; i < list.size(); i++) {
                    CategoryEntity temp1 = newData.get(i);
                    CategoryEntity temp2 = list.get(i);
                    if (!TextUtils.equals(temp1.getId(), temp2.getId()) || !TextUtils.equals(temp1.getName(), temp2.getName())) {
                        b = false;
                    }
                }
                if (b) {
                    //数据未更新
                    return;
                }
            }
            // When newData is an empty list, the tabs are cleared and the pager is left with no
            // pages.
            list = newData;
            titles.clear();
            fragments.clear();
            for (int i = 0; i < newData.size(); i++) {
                CategoryEntity entity = newData.get(i);
                addItem(entity.getName(), new ChapterPracticeFragment(), entity.getId());
            }
        }
        // Both the pager adapter and the tab strip must be notified, or the tabs and the pages
        // fall out of step.
        xFragmentPagerAdapter.notifyDataSetChanged();
        slidingTabLayout.notifyDataSetChanged();
    }

    private void addItem(String title, Fragment fragment, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        // Only the tab whose title equals this literal gets the isRecommended flag; all other tabs
        // carry just "type".
        if (TextUtils.equals("推荐", title)) {
            bundle.putBoolean("isRecommended", true);
        }
        fragment.setArguments(bundle);
        titles.add(title);
        fragments.add(fragment);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Retries the load whenever the screen resumes with no tabs, such as after a failed
        // request with no cached list.
        if (fragments.size() == 0)
            initData();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the sticky CourseEntity when this screen goes away, so later reads of it find
        // nothing from this session.
        EventBus.getDefault().removeStickyEvent(CourseEntity.class);
    }

    @Override
    protected void initListener() {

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
