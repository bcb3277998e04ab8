package cn.ixlavia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;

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

    /** J14: HTML content is shown as a page under the given title, relative to the server's address. */
    @Test
    public void contentIsShownAsPage() {
        String host = TestEnv.init();
        Intent intent = new Intent().putExtra("title", "用户协议").putExtra("content", "<p>第一条</p>");
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent);
        WebActivity activity = controller.setup().get();
        TestEnv.idle();

        assertEquals("用户协议", activity.getTitle().toString());
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        assertEquals(host, page.baseUrl);
        assertTrue(page.data, page.data.contains("<body><p>第一条</p></body></html>"));
        controller.pause().stop().destroy();
    }
}
