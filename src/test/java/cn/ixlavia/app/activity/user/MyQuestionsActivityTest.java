/*
 * Robolectric test of the my-question-banks screen. It logs in and then, through the app's own Api
 * calls, creates one enrollment and two collections on the stub server. Only then does it open the
 * screen and read its nested pager pages. The outer pager has an enrolled page and a collected
 * page, and each holds an inner pager whose pages carry the lists. tearDown destroys the one
 * controller and clears sticky EventBus events so that neither reaches the next test.
 */
package cn.ixlavia.app.activity.user;

import static cn.ixlavia.app.activity.beikao.RankingActivityTest.rows;
import static cn.ixlavia.app.activity.beikao.RankingActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.activity.beikao.ChapterListActivity;

import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** My question banks, enrolled and collected, as the "me" page opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class MyQuestionsActivityTest {
    /**
     * Assigned by the test before any assertion; tearDown destroys it.
     */
    private ActivityController<MyQuestionsActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The page at index of a pager (the fragment's view). */
    private static View page(View root, int pagerId, int index) {
        // Sets the current item and idles before fetching the fragment through the adapter's
        // instantiateItem, so that the page exists when its view is returned.
        ViewPager pager = root.findViewById(pagerId);
        pager.setCurrentItem(index);
        TestEnv.idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    @Test
    public void enrolledAndCollectedBanksAreListed() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        // enrolled free in bank 1, collected bank 2 and chapter 3, through the app's own calls
        Api api = BaseApi.createApi(Api.class);
        // The three requests go out with empty observers, because only their effect on the server
        // is used. The idle afterwards lets them complete before the screen loads.
        BaseApi.request(api.payExam("1", null, 0, 2, 1, "1"), new ObserverPack<CommonEntity>());
        BaseApi.request(api.addTestCollect("2", 1, 1, "1"), new ObserverPack<CommonEntity>());
        BaseApi.request(api.addTestCollect("3", 2, 1, "1"), new ObserverPack<CommonEntity>());
        TestEnv.idle();

        // setup creates, starts and resumes the activity. It runs only after the data exists, so
        // that the screen's first load sees it.
        controller = Robolectric.buildActivity(MyQuestionsActivity.class).setup();
        TestEnv.idle();
        View root = controller.get().getWindow().getDecorView();

        // 已报名 → 课程测验
        View enrolled = page(page(root, R.id.xViewPager, 0), R.id.xViewPager, 0);
        List<View> rows = rows(enrolled.findViewById(R.id.recyclerView));
        assertEquals(1, rows.size());
        assertEquals("内科学基础", text(rows.get(0), R.id.tv_title));
        assertEquals("练习:0/6", text(rows.get(0), R.id.tv_practice_than));
        rows.get(0).performClick();
        TestEnv.idle();
        // The next started intent is read from the application's shadow. It must name
        // ChapterListActivity with courseId 1, the bank enrolled above.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChapterListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("courseId"));

        // 收藏 → 整套题, 小节题
        View collected = page(root, R.id.xViewPager, 1);
        rows = rows(page(collected, R.id.xViewPager, 0).findViewById(R.id.recyclerView));
        assertEquals(1, rows.size());
        assertEquals("内科学进阶", text(rows.get(0), R.id.tv_title));
        assertEquals("¥9.9", text(rows.get(0), R.id.tv_price));
        rows = rows(page(collected, R.id.xViewPager, 1).findViewById(R.id.recyclerView));
        assertEquals(1, rows.size());
        assertEquals("第一章 消化系统", text(rows.get(0), R.id.tv_title));
        assertEquals("¥2", text(rows.get(0), R.id.tv_price));
    }
}
