/*
 * Follows the settings screen's user-agreement row into WebActivity and checks that the agreement
 * is loaded as HTML data with a base URL rather than fetched as a page. The intent that the
 * settings screen starts is captured and replayed into a freshly built WebActivity, because
 * Robolectric records started activities without launching them. The WebView's last
 * loadDataWithBaseURL call is then read through its shadow, and its base URL must equal the server
 * address returned by TestEnv.init.
 */
package cn.ixlavia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.activity.user.SettingActivity;

import com.elvatra.mvpframework.XApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class WebActivityTest {

    /** The settings' user agreement row shows the server's agreement as a page, relative to the server's address. */
    @Test
    public void agreementIsShownAsPage() {
        String host = TestEnv.init();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        // The click's only visible result is a started intent, which the next lines turn into the
        // WebActivity under test.
        settings.get().findViewById(R.id.iov_userAgreement).performClick();
        TestEnv.idle();
        Intent intent = shadowOf(settings.get()).getNextStartedActivity();
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent);
        WebActivity activity = controller.setup().get();
        TestEnv.idle();

        assertEquals("用户协议", activity.getTitle().toString());
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        assertEquals(host, page.baseUrl);
        // The agreement fragment must sit inside a complete HTML document, so the match includes
        // the closing body and html tags, and the whole page is shown as the failure message.
        assertTrue(page.data, page.data.contains("<body><p>用户协议：请遵守平台规则。</p></body></html>"));
        // Both controllers are taken down so that neither screen outlives the test.
        controller.pause().stop().destroy();
        settings.pause().stop().destroy();
    }
}
