/*
 * Robolectric tests of the settings screen: cache clearing, the rows that open other screens, and
 * the version update check. setUp logs in before each test, and Screens destroys the opened
 * screens afterwards. The update test runs under MyApp rather than XApplication and starts the
 * module routes first. It then waits for its toast and dialog with VideoScreens.waitUntil rather
 * than reading them right after the click.
 */
package cn.ixlavia.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixlavia.app.MyApp;
import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.activity.video.VideoScreens;

import com.elvatra.mvpframework.XApplication;
import com.xuexiang.xupdate.XUpdate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import server.ModuleRoutes;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class SettingTest {
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    private static String shown(SettingActivity activity, int row) {
        return ((TextView) ((ViewGroup) activity.findViewById(row)).getChildAt(1)).getText().toString();
    }

    /** Clearing the cache after confirming empties the app's cache folders. */
    @Test
    public void clearCacheEmptiesCacheFolders() throws Exception {
        // Writes 64 KB (65536 zero bytes) into the app's cache directory, so the cache row shows a
        // size other than 0K before clearing.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[64 * 1024]);
        }
        SettingActivity activity = screens.open(SettingActivity.class);
        assertNotEquals("0K", shown(activity, R.id.clear_cach));

        activity.findViewById(R.id.clear_cach).performClick();
        // Submitting the confirm dialog clears the cache. No idle follows, so the file deletion,
        // the 0K row and the toast are expected within that click.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();

        assertFalse(cached.exists());
        assertEquals("0K", shown(activity, R.id.clear_cach));
        assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());
    }

    /** The rows handled in onClick from the layout open their screens. */
    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity activity = screens.open(SettingActivity.class);
        // For each row, next throws unless that class was the last activity started, and then
        // opens it.
        activity.findViewById(R.id.iov_changePassword).performClick();
        screens.next(activity, ChangePasswordActivity.class);
        activity.findViewById(R.id.iov_feedback).performClick();
        screens.next(activity, FeedbackActivity.class);
        activity.findViewById(R.id.iov_applySolution).performClick();
        screens.next(activity, ApplySolutionActivity.class);
    }

    /**
     * The version row shows the manifest's version; the update check says it is the latest
     * while the server holds no newer one, and offers the newer one once it does.
     */
    @Test
    @Config(application = MyApp.class)
    public void updateCheckComparesWithTheServersVersion() {
        ModuleRoutes.ensureStarted();
        SettingActivity activity = screens.open(SettingActivity.class);
        assertEquals("当前版本2.1.3", shown(activity, R.id.iov_version));

        activity.findViewById(R.id.iov_version).performClick();
        VideoScreens.waitUntil("the latest-version toast", () -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

        // A newer record with versionCode 42 and versionName 2.1.4; after the second check the
        // dialog title must show 2.1.4.
        Map<String, Object> newer = new LinkedHashMap<>();
        newer.put("versionCode", 42);
        newer.put("versionName", "2.1.4");
        newer.put("modifyContent", "新增错题导出");
        newer.put("downloadUrl", "files/app/app-2.1.4.apk");
        // Added to the stub server's app_versions table between the two checks, so the same row
        // click gives the other outcome.
        StubServer.db().table("app_versions").add(newer);
        activity.findViewById(R.id.iov_version).performClick();
        VideoScreens.waitUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("2.1.4", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        XUpdate.get().setOnUpdateFailureListener(null); // the screen's toast must not reach later tests' checks
    }
}
