/*
 * Runs a direct share to the Wechat platform under Robolectric, with XApplication as the
 * application, and checks that the last toast shown carries the success text.
 */
package com.mitario.mob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.elvatra.mvpframework.XApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ShareUtilsTest {

    /** A direct share to a platform ends on the success toast. */
    @Test
    public void directShareToastsItsOutcome() {
        Context context = RuntimeEnvironment.getApplication();
        ShareShowUtils.showShare(context, new Platform.ShareParams(), Wechat.NAME, "标题",
                "http://localhost/share/index.html", "", "说明");
        shadowOf(Looper.getMainLooper()).idle();
        // Only the most recent toast is compared, so any toast shown after the success one would
        // fail this check.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
