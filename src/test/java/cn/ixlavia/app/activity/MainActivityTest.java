/*
 * Drives MainActivity under Robolectric. Each test resets the environment with TestEnv.init, may
 * log in, starts the screen through start or MainScreens.open, and then drains pending work with
 * TestEnv.idle before asserting. The tests cover the three-tab shell and its unread badge, and the
 * first-run agreement dialog, whose acceptance is remembered in shared preferences under
 * MAIN_AGREEMENT. They also cover the browsable link that MainActivity resolves and forwards to
 * one of four detail screens. That flag is state shared across starts, so deepLinkRoutesByType
 * writes it first to get the shell without the dialog.
 */
package cn.ixlavia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.MainScreens;
import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.activity.mall.ActivityCommodityActivity;
import cn.ixlavia.app.activity.mall.AdvertisingDetailsActivity;
import cn.ixlavia.app.activity.mall.CommodityDetailsActivity;
import cn.ixlavia.app.activity.mall.VirtualDetailsActivity;
import cn.ixlavia.app.dialog.AgreementDialog;

import com.elvatra.mvpframework.utils.SPUtils;
import com.elvatra.mvpframework.view.viewPager.XViewPager;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Builds the activity and takes it through create, start and resume with setup, then idles so
     * work queued during startup has run before the caller reads views or started intents.
     */
    private static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestEnv.idle();
        return activity;
    }

    /** The shell shows the three tabs, opens the one Itemtype names and badges the unread messages. */
    @Test
    public void threeTabsWithUnreadBadge() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        // The value passed here must leave both the pager and the tab strip on index 2, the third
        // tab, as the assertions below check.
        MainActivity activity = MainScreens.open("2");

        CommonTabLayout tabs = activity.findViewById(R.id.mTabLayout);
        // Titles are checked by index, so the order of the tabs is asserted as well as their
        // count.
        assertEquals(3, tabs.getTabCount());
        assertEquals("备考", tabs.getTitleView(0).getText().toString());
        assertEquals("商城", tabs.getTitleView(1).getText().toString());
        assertEquals("我的", tabs.getTitleView(2).getText().toString());
        XViewPager pager = activity.findViewById(R.id.mViewPager);
        // Pager and tab strip are checked separately, so a selection that moved one without the
        // other would fail.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, tabs.getCurrentTab());

        // user 1 has two unread messages
        assertEquals(View.VISIBLE, tabs.getMsgView(2).getVisibility());
        // The badge shows the count itself rather than a bare dot, so its text must equal the
        // number of unread messages.
        assertEquals("2", tabs.getMsgView(2).getText().toString());
    }

    /** On the first run the agreement dialog shows; accepting stores the flag, so the next start asks no more. */
    @Test
    public void agreementAcceptedOnce() {
        TestEnv.init();
        // This first start comes right after init with no MAIN_AGREEMENT flag stored, which is the
        // case in which the dialog must appear.
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SPUtils.getSharedPreferences().getBoolean("MAIN_AGREEMENT", false));

        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // No new dialog is created on the second start, so the latest dialog is still the same
        // instance; assertSame compares identity, not content.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /** Declining closes the app without storing the flag; the agreement links open the stand-in's text. */
    @Test
    public void agreementDeclinedAndLinks() {
        TestEnv.init();
        MainActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Dialog dialog = ShadowDialog.getLatestDialog();

        TextView message = dialog.findViewById(R.id.tv_message);
        Spanned text = (Spanned) message.getText();
        // Each clickable span is tried in turn, and the text at its start decides which link it
        // is, so the loop does not depend on the order of the spans.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // A span whose text begins with the user-agreement title counts as the user link, and
            // any other span counts as the privacy link.
            boolean user = text.toString().substring(text.getSpanStart(span)).startsWith("《用户协议》");
            span.onClick(message);
            TestEnv.idle();
            // getNextStartedActivity consumes the intent, so each pass of the loop sees only the
            // intent its own click produced.
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(user ? "用户协议" : "隐私协议", web.getStringExtra("title"));
            // The content extra must carry the HTML served for that agreement, matched exactly.
            assertEquals(user ? "<p>用户协议：请遵守平台规则。</p>" : "<p>隐私政策：我们保护您的个人信息。</p>",
                    web.getStringExtra("content"));
        }

        dialog.findViewById(R.id.btn_cancel).performClick();
        // Cancelling finishes the activity and leaves the flag false, so the dialog would show
        // again on the next launch.
        assertTrue(activity.isFinishing());
        assertFalse(SPUtils.getSharedPreferences().getBoolean("MAIN_AGREEMENT", false));
    }

    /** The link ymy://home opens the main screen, which routes by type (1 goods, 2 virtual goods, 3 ad, 4 activity goods). */
    @Test
    public void deepLinkRoutesByType() {
        TestEnv.init();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ymy://home?id=7&type=1&types=2&apptype=3"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager tests the manifest's intent filter for this
        // scheme, host and browsable category, apart from the activity's own code.
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertNotNull(resolved);
        assertEquals(MainActivity.class.getName(), resolved.activityInfo.name);

        // Storing the accepted flag first makes these starts skip the first-run dialog; commit
        // writes it synchronously, before the activity is built.
        SPUtils.getEditor().putBoolean("MAIN_AGREEMENT", true).commit();
        Intent next = shadowOf(start(link)).getNextStartedActivity();
        // With type=1 the link leads to goods details, with id passed on as goodsid and type
        // passed on as 1.
        assertEquals(CommodityDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("goodsid"));
        assertEquals("1", next.getStringExtra("type"));

        // Each further case copies the link intent and swaps only its data, so the action and
        // category stay those of the resolved link.
        next = shadowOf(start(new Intent(link).setData(Uri.parse("ymy://home?id=7&type=2&types=2&apptype=3")))).getNextStartedActivity();
        assertEquals(VirtualDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("goodsid"));
        // Virtual goods receive type 4 rather than the link's type of 2.
        assertEquals("4", next.getStringExtra("type"));

        next = shadowOf(start(new Intent(link).setData(Uri.parse("ymy://home?id=7&type=3&types=2&apptype=3")))).getNextStartedActivity();
        assertEquals(AdvertisingDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The ad route is the one that passes on apptype, as appType, and types, as type, while id
        // keeps its own name.
        assertEquals("3", next.getStringExtra("appType"));
        assertEquals("7", next.getStringExtra("id"));
        assertEquals("2", next.getStringExtra("type"));

        next = shadowOf(start(new Intent(link).setData(Uri.parse("ymy://home?id=7&type=4&types=2&apptype=3")))).getNextStartedActivity();
        assertEquals(ActivityCommodityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("goodsid"));
        // Activity goods receive the link's types value, 2, as their type.
        assertEquals("2", next.getStringExtra("type"));
    }
}
