package cn.ixlavia.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;

import com.elvatra.mvpframework.XApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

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

    /** J13: clearing the cache after confirming empties the app's cache folders. */
    @Test
    public void clearCacheEmptiesCacheFolders() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[64 * 1024]);
        }
        SettingActivity activity = screens.open(SettingActivity.class);
        assertNotEquals("0K", shown(activity, R.id.clear_cach));

        activity.findViewById(R.id.clear_cach).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();

        assertFalse(cached.exists());
        assertEquals("0K", shown(activity, R.id.clear_cach));
        assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());
    }

    /** The rows handled in onClick from the layout open their screens. */
    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity activity = screens.open(SettingActivity.class);
        activity.findViewById(R.id.iov_changePassword).performClick();
        screens.next(activity, ChangePasswordActivity.class);
        activity.findViewById(R.id.iov_feedback).performClick();
        screens.next(activity, FeedbackActivity.class);
        activity.findViewById(R.id.iov_applySolution).performClick();
        screens.next(activity, ApplySolutionActivity.class);
    }
}
