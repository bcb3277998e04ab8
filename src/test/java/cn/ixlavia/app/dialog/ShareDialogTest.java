package cn.ixlavia.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;

import com.elvatra.mvpframework.XApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import server.StubServer;

/** Share to a platform or copy the link; share to unlock; goods shares. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ShareDialogTest {
    private String host;
    private Activity activity;
    private int completed;

    @Before
    public void setUp() {
        host = TestEnv.init();
        if (!host.endsWith("/")) {
            host += "/";
        }
        TestEnv.login("13800000001", "123456");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private int points() {
        Map<String, Object> user = StubServer.db().find("users", 1);
        return ((Number) user.get("integral")).intValue();
    }

    private String clip() {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** An article shared (as InfoDetailsActivity opens it) earns the share points once per article. */
    @Test
    public void articleShareEarnsSharePointsOnce() {
        ShareDialog first = new ShareDialog(activity, "42", null, "资讯标题");
        first.show();
        first.findViewById(R.id.btn_wxhy).performClick();
        TestEnv.idle();
        assertEquals(203, points());

        ShareDialog again = new ShareDialog(activity, "42", null, "资讯标题");
        again.show();
        again.findViewById(R.id.btn_pyq).performClick();
        TestEnv.idle();
        assertFalse(again.isShowing());
        assertEquals(203, points());
    }

    /** Share to unlock: the copy button is hidden and a platform share reports completion; a plain share earns nothing. */
    @Test
    public void shareToUnlockReportsCompletion() {
        ShareDialog dialog = new ShareDialog(activity).setOnCompleteListener(() -> completed++);
        dialog.show();
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.btn_url).getVisibility());

        dialog.findViewById(R.id.btn_qq).performClick();
        TestEnv.idle();
        assertEquals(1, completed);
        assertEquals(200, points());
    }

    /** Copying the link puts the landing page, or the article's page, on the clipboard. */
    @Test
    public void copyLinkPutsThePageOnTheClipboard() {
        new ShareDialog(activity).findViewById(R.id.btn_url).performClick();
        assertTrue(clip().endsWith("\n" + host + "share/index.html"));

        new ShareDialog(activity, "42", "", "").findViewById(R.id.btn_url).performClick();
        assertTrue(clip().endsWith("\n" + host + "exam/index.html?articleId=42"));
    }

    /** A goods share (as the goods screens open it) links the goods page with its id and types. */
    @Test
    public void goodsShareLinksTheGoodsPage() {
        ShareMallDialog dialog = new ShareMallDialog(activity, "12", "1", "pic.png", "商品", "2", "0");
        dialog.findViewById(R.id.btn_url).performClick();
        assertEquals("商品" + host + "goodsDetail/index.html?id=12&type=1&types=2&apptype=0", clip());

        dialog.setOnCompleteListener(() -> completed++);
        dialog.findViewById(R.id.btn_weibo).performClick();
        TestEnv.idle();
        assertEquals(1, completed);
    }
}
