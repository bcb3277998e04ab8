/*
 * Robolectric tests for MoreInfoActivity: a ViewPager with one fragment tab per info type returned
 * by the server, each tab listing that type's articles, and a row tap starting InfoDetailsActivity
 * with info_id. The second test builds the screen three times, online, offline and online again,
 * toggling the active network through the ConnectivityManager shadow. It expects the offline build
 * to still show the earlier tabs, and the last build to pick up a type added to the stub server
 * between the runs.
 */
package cn.ixlavia.app.activity.other;

import static cn.ixlavia.app.activity.other.AnswerQuestionsActivityTest.rows;
import static cn.ixlavia.app.activity.other.AnswerQuestionsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;

import com.elvatra.mvpframework.XApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** News by type, one tab per type; a row opens the article. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class MoreInfoActivityTest {

    private static List<View> tab(ViewPager pager, int i) {
        // instantiateItem hands back the page's Fragment, whose view holds the list; it is then
        // laid out through the shared rows helper so that its rows exist.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
        return rows(page.findViewById(R.id.recyclerView));
    }

    @Test
    public void tabsListArticlesOfTheirTypeAndOpenThem() {
        TestEnv.init();
        // as HomeFragment's btn_more_information starts it
        MoreInfoActivity activity = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
        TestEnv.idle();

        ViewPager pager = activity.findViewById(R.id.view_pager);
        // One tab per seeded type, in the order of the titles checked next.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("考试动态", pager.getAdapter().getPageTitle(0));
        assertEquals("备考经验", pager.getAdapter().getPageTitle(1));

        List<View> news = tab(pager, 0);
        assertEquals(3, news.size());
        // the pinned article first, with its tag, and over 3000 reads with a "+"
        assertEquals("置顶2024年执业医师考试报名通知", text(news.get(0), R.id.tv_title));
        // The read count gets a trailing "+" only above 3000: 3560 shows "3560 阅读+", while 820
        // shows just "820 阅读".
        assertEquals("3560 阅读+", text(news.get(0), R.id.tv_read_num));
        assertEquals("报名时间与流程说明", text(news.get(0), R.id.tv_describe));
        assertEquals("护士资格考试大纲解读", text(news.get(1), R.id.tv_title));
        assertEquals("820 阅读", text(news.get(1), R.id.tv_read_num));

        List<View> tips = tab(pager, 1);
        assertEquals(2, tips.size());
        assertEquals("考前一周如何冲刺", text(tips.get(0), R.id.tv_title));
        assertEquals("2024-03-12 18:00:00", text(tips.get(0), R.id.tv_time));

        // The second tip row is article 3, so the started intent must carry info_id "3".
        tips.get(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("info_id"));
    }

    @Test
    public void offlineTheCachedTabsShowAndNewTypesRebuildThem() {
        TestEnv.init();
        // The first online build is never inspected; it only has the screen load the types once,
        // so the offline build below has something earlier to show.
        Robolectric.buildActivity(MoreInfoActivity.class).setup();
        TestEnv.idle();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored after the offline part.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Setting the active network to null makes the device look offline to the next screen
        // built.
        shadowOf(cm).setActiveNetworkInfo(null);
        MoreInfoActivity offline = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
        TestEnv.idle();
        ViewPager pager = offline.findViewById(R.id.view_pager);
        // Offline, the two tabs from the earlier load still show, even though no reply arrives.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("备考经验", pager.getAdapter().getPageTitle(1));

        // online again, with a new type on the server: the reply rebuilds the tabs
        shadowOf(cm).setActiveNetworkInfo(network);
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("id", "3");
        type.put("name", "政策解读");
        // Adding a third type on the server side shows whether the online build rebuilds the tabs
        // from the reply instead of keeping the earlier ones.
        StubServer.db().table("infoTypes").add(type);
        MoreInfoActivity online = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
        TestEnv.idle();
        pager = online.findViewById(R.id.view_pager);
        // The new type becomes the third tab, after the two seeded ones.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("政策解读", pager.getAdapter().getPageTitle(2));
    }
}
