/*
 * Shows two tabs, each backed by its own MyQuestionsFragment, and binds the tab bar to a ViewPager
 * so that switching either one switches the other. The two fragments differ only in the "type"
 * argument each receives. On every resume, and again on destroy, it removes sticky EventBus events
 * for three entity classes. Resume also resets the global category code. The lifecycle overrides
 * wrap their super calls in tracing calls.
 */
package cn.ixlavia.app.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.ixlavia.app.MSimulateGlobal;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.entity.ChapterEntity;
import cn.ixlavia.app.entity.CourseCollectEntity;
import cn.ixlavia.app.entity.CourseEntity;
import cn.ixlavia.app.fragment.MyQuestionsFragment;

import com.elvatra.mvpframework.adapter.XFragmentPagerAdapter;
import com.elvatra.mvpframework.common.TabLayoutBindViewPager;
import com.elvatra.mvpframework.model.TabEntity;
import com.elvatra.mvpframework.utils.YContentView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的提问
 */
@YContentView(R.layout.activity_my_questions)
public class MyQuestionsActivity extends BaseActivity{
    public NBSTraceUnit _nbs_trace;
    private CommonTabLayout mCommonTabLayout;
    private ViewPager mXViewPager;
    /**
     * Kept parallel to fragments: addItem appends to both lists together, so tab i always belongs
     * to page i.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initView() {
        // These ids come from the layout named in the class annotation.
        mCommonTabLayout = findViewById(R.id.mTabLayout);
        mXViewPager = findViewById(R.id.xViewPager);

        // Both tabs use the same fragment class. Only the type argument, 0 or 1, tells them apart.
        addItem("已报名", new MyQuestionsFragment(), 0);
        addItem("收藏", new MyQuestionsFragment(), 1);

        // Runs after both addItem calls, so the tab data and the adapter's fragment list are
        // complete before they are handed over.
        mCommonTabLayout.setTabData(mTabEntities);
        XFragmentPagerAdapter adapter = new XFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mXViewPager.setAdapter(adapter);
        // The instance is not kept; only its construction is used.
        new TabLayoutBindViewPager(mCommonTabLayout, mXViewPager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Sets the type as a string, so 1 becomes "1", and attaches it before the fragment is added.
     * The tab entity gets zero for both of its remaining values.
     */
    private void addItem(String title, Fragment fragment, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "" + type);
        fragment.setArguments(bundle);
        mTabEntities.add(new TabEntity(title, 0, 0));
        fragments.add(fragment);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Runs on every return to the foreground, not only the first, so no stale sticky event of
        // these types stays queued for later subscribers.
        EventBus.getDefault().removeStickyEvent(ChapterEntity.class);
        EventBus.getDefault().removeStickyEvent(CourseCollectEntity.class);
        EventBus.getDefault().removeStickyEvent(CourseEntity.class);
        // Like the sticky cleanup above, this reset happens on each resume.
        MSimulateGlobal.setCartegoryCode(-1); // 重置
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the resume cleanup so the events do not outlive the screen.
        EventBus.getDefault().removeStickyEvent(ChapterEntity.class);
        EventBus.getDefault().removeStickyEvent(CourseCollectEntity.class);
        EventBus.getDefault().removeStickyEvent(CourseEntity.class);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing begins before super.onCreate, so the base class's create work falls inside the
        // trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // Key handling itself is left to the default behaviour, so the return value is unchanged.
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
