/*
 * Robolectric tests of the feedback screen and its record list, checked against the stub server's
 * "feedbacks" table for user 1. The assertions expect two existing feedback rows before any
 * submit. Submitting goes through options menu item 2. Image feedback also passes through the
 * queued picture pick and a cloud storage upload whose object lands in the stub's "objects" table.
 */
package cn.ixlavia.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;

import com.elvatra.cloudfileoss.CloudFileOSSManage;
import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class FeedbackTest {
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

    /**
     * Rows come back in insertion order, so index 2 is the first row added during a test.
     */
    private static List<Map<String, Object>> feedbacks() {
        return StubServer.db().where("feedbacks", "_userId", 1);
    }

    /** The submit item sends the typed text as a text feedback. */
    @Test
    public void submittedTextIsStored() {
        FeedbackActivity activity = screens.open(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.et_content)).setText("题目解析太简单");
        // Robolectric's clickMenuItem fires the options item with id 2, which these tests use as
        // the submit action.
        shadowOf(activity).clickMenuItem(2);
        TestEnv.idle();

        List<Map<String, Object>> stored = feedbacks();
        assertEquals(3, stored.size());
        assertEquals("题目解析太简单", stored.get(2).get("content"));
        // Type 0 marks a feedback that has text only, with no images.
        assertEquals(0, stored.get(2).get("type"));
        assertTrue(activity.isFinishing());
    }

    /** Feedback with images: the picked images are uploaded to cloud storage and sent as an image feedback. */
    @Test
    public void pickedImagesAreUploadedAndSent() throws Exception {
        // Registration must happen before the activity opens, so the upload has a storage client
        // ready.
        CloudFileOSSManage.register(RuntimeEnvironment.getApplication()); // as MyApp.onCreate does
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes a real 40x30 PNG, so the picked path points at a readable image file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia picked = new LocalMedia();
        picked.setPath(image.getPath());
        picked.setMimeType("image/png");
        // The pick is queued before btn_upload_image is clicked, because that click opens the
        // picker and consumes the queued result.
        PictureSelector.queuePick(Collections.singletonList(picked));

        FeedbackActivity activity = screens.open(FeedbackActivity.class);
        activity.findViewById(R.id.btn_upload_image).performClick();
        TestEnv.idle();
        ((EditText) activity.findViewById(R.id.et_content)).setText("截图里的题目没有选项");
        shadowOf(activity).clickMenuItem(2);
        TestEnv.idle();

        Map<String, Object> stored = feedbacks().get(2);
        // Type 2 marks a feedback sent with images.
        assertEquals(2, stored.get("type"));
        String route = (String) stored.get("route");
        // Passing route as the failure message shows the actual route whenever it lacks the user's
        // "users/1/back/" folder.
        assertTrue(route, route.contains("oss/users/1/back/"));
        // Takes everything after "oss/", which is 4 characters long: for
        // "…/oss/users/1/back/a.png" the result is "users/1/back/a.png", the key under which the
        // upload was stored.
        String path = route.substring(route.indexOf("oss/") + 4);
        assertTrue(StubServer.db().has("objects", "path", path));
        assertTrue(activity.isFinishing());
    }

    /** An empty feedback is caught before any call. */
    @Test
    public void emptyFeedbackIsRefused() {
        FeedbackActivity activity = screens.open(FeedbackActivity.class);
        shadowOf(activity).clickMenuItem(2);
        TestEnv.idle();

        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        // The count stays at 2, which confirms nothing was sent.
        assertEquals(2, feedbacks().size());
    }

    /** The record lists the user's feedback; in edit mode the checked one is deleted. */
    @Test
    public void recordListsAndDeletesChecked() {
        FeedbackActivity form = screens.open(FeedbackActivity.class);
        form.findViewById(R.id.btn_feedbackRecord).performClick();
        FeedbackListActivity activity = screens.next(form, FeedbackListActivity.class);
        // laidOut forces a layout pass so the list's rows exist as child views before they are
        // read.
        RecyclerView list = Screens.laidOut(((XRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView());
        assertEquals(2, list.getChildCount());
        assertEquals("客户回复：已修正，感谢反馈", ((TextView) list.getChildAt(0).findViewById(R.id.tv_reply)).getText().toString());

        // Deleting outside edit mode, with nothing checked, only gives the "请选择内容" toast and
        // removes nothing.
        activity.findViewById(R.id.btn_del).performClick();
        TestEnv.idle();
        assertEquals("请选择内容", ShadowToast.getTextOfLatestToast());
        assertEquals(2, feedbacks().size());

        activity.findViewById(R.id.tv_edit).performClick();
        TestEnv.idle();
        // Edit mode shows the bottom bar that holds the delete button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fm_bottom).getVisibility());
        // The list is laid out again because switching to edit mode rebinds the rows.
        list = Screens.laidOut(list);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.check_box)).setChecked(true);
        activity.findViewById(R.id.btn_del).performClick();
        TestEnv.idle();

        assertEquals(1, feedbacks().size());
        assertEquals("第一章第3题答案有误", feedbacks().get(0).get("content"));
        assertEquals(1, Screens.laidOut(list).getChildCount());
        // The bottom bar is hidden again after a successful delete, so edit mode ends.
        assertEquals(View.GONE, activity.findViewById(R.id.fm_bottom).getVisibility());
    }
}
