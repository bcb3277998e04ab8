/*
 * Robolectric tests of offline video downloads. The first test downloads a section from the video
 * directory, then opens the course from the download manager with the network off and plays it
 * from the local file. The second test saves a downloaded course straight into the local database
 * and deletes it in the manager. The third test checks that VideoManager.deleteFile removes the
 * course's folder. VideoScreens supplies screen opening, lookup of rows by their text, and
 * waitUntil polling, which is used wherever work finishes asynchronously. Each test calls
 * TestEnv.init itself.
 */
package cn.ixlavia.app.activity.user;

import static cn.ixlavia.app.activity.video.VideoScreens.row;
import static cn.ixlavia.app.activity.video.VideoScreens.text;
import static cn.ixlavia.app.activity.video.VideoScreens.waitUntil;
import static cn.ixlavia.app.activity.video.VideoScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.SeekBar;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.activity.video.VideoActivity;
import cn.ixlavia.app.activity.video.VideoCourseActivity;
import cn.ixlavia.app.activity.video.VideoScreens;
import cn.ixlavia.app.entity.video.SectionEntity;
import cn.ixlavia.app.entity.video.VideoCourseEntity;
import cn.ixlavia.app.fragment.DownloadManageFragment;
import cn.ixlavia.app.fragment.VideoCourseFragment;
import cn.ixlavia.app.fragment.VideoDirectoryFragment;
import cn.ixlavia.app.utils.DbUtil;
import cn.ixlavia.app.utils.VideoCourseUtil;
import cn.ixlavia.app.utils.VideoManager;

import com.aliyun.vodplayerview.constants.PlayParameter;
import com.elvatra.db.DbException;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadManageTest {
    private final VideoScreens screens = new VideoScreens();

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * Finds the list inside the directory fragment that the video activity hosts.
     */
    private static RecyclerView directory(VideoActivity activity) {
        return VideoScreens.fragment(activity, VideoDirectoryFragment.class).getView().findViewById(R.id.recyclerView);
    }

    /**
     * Scans only the direct children of the control bar and returns the first SeekBar, failing
     * with a clear AssertionError instead of a NullPointerException when there is none.
     */
    private static SeekBar seekBar(VideoActivity activity) {
        ViewGroup controls = activity.findViewById(R.id.controlbar);
        for (int i = 0; i < controls.getChildCount(); i++) {
            if (controls.getChildAt(i) instanceof SeekBar) {
                return (SeekBar) controls.getChildAt(i);
            }
        }
        throw new AssertionError("no seek bar");
    }

    /** A downloaded video shows in the download manager under its category and plays from the file offline. */
    @Test
    public void downloadShowsInTheManagerAndPlaysFromTheFile() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        VideoCourseActivity courses = screens.open(VideoScreens.intent(VideoCourseActivity.class));
        RecyclerView list = ((XRecyclerView) VideoScreens.fragment(courses, VideoCourseFragment.class).getView()
                .findViewById(R.id.recyclerView)).getRecyclerView();
        row(list, "人体解剖学视频课").performClick();
        // Builds the VideoActivity that the course row's click started from the course screen.
        VideoActivity video = screens.openStarted(courses);
        // The directory loads asynchronously, so the test polls until the "1.1 骨学" row exists.
        waitUntil("the directory", () -> row(directory(video), "1.1 骨学") != null);

        row(directory(video), "1.1 骨学").findViewById(R.id.tv_downloadStatus).performClick();
        // Waits for a dialog that contains a "下载" button, since the download icon's click opens
        // the quality picker.
        waitUntil("the quality picker", () -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下载") != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        withText(picker.getWindow().getDecorView(), "下载").performClick();
        // The row's status text turning to "已下载" marks the download as finished.
        waitUntil("the download", () -> "已下载".equals(text(row(directory(video), "1.1 骨学").findViewById(R.id.tv_downloadStatus))));
        SectionEntity section = VideoCourseUtil.getInstance().getSectionMap().get("1");
        // The section with id "1" from the course util's map is the one that was downloaded, so
        // its local path is where the file must be.
        File file = new File(VideoManager.getInstance().getLocalFile(section));
        assertEquals(10240, file.length());
        // Closes the course and video screens so the manager is the only screen opened next.
        screens.closeAll();

        DownloadManageActivity manager = screens.open(VideoScreens.intent(DownloadManageActivity.class));
        RecyclerView downloads = ((XRecyclerView) VideoScreens.fragment(manager, DownloadManageFragment.class).getView()
                .findViewById(R.id.recyclerView)).getRecyclerView();
        View course = row(downloads, "人体解剖学视频课");
        // Only the downloaded course is listed; another course without downloads does not appear.
        assertNull(row(downloads, "病理学精讲"));

        // A null active network makes the device look offline before the course opens, so playback
        // can only use local data.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        course.performClick();
        VideoActivity offline = screens.openStarted(manager);
        waitUntil("the stored course", () -> row(directory(offline), "1.1 骨学") != null
                && "已下载".equals(text(row(directory(offline), "1.1 骨学").findViewById(R.id.tv_downloadStatus))));
        // 1.2 was never downloaded, so trying to play it offline shows the network message in the
        // video view instead.
        row(directory(offline), "1.2 关节学").performClick();
        TestEnv.idle();
        assertNotNull(withText(offline.findViewById(R.id.video_view), "请检查网络连接"));
        row(directory(offline), "1.1 骨学").performClick();
        // A seek bar maximum of 10000 is the sign that playback of the local file has started.
        waitUntil("1.1 playing", () -> seekBar(offline).getMax() == 10000);
        // PlayParameter.PLAY_PARAM_TYPE is a static field, and its value shows the player chose
        // the local source.
        assertEquals("localSource", PlayParameter.PLAY_PARAM_TYPE);
        VideoScreens.play(1);
        // After VideoScreens.play(1) the seek bar reads 1000 out of its maximum of 10000.
        assertEquals(1000, seekBar(offline).getProgress());
    }

    /** A downloaded course deleted in the manager leaves the list and the download records. */
    @Test
    public void deletedDownloadLeavesTheManager() throws Exception {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        // The course and one of its sections are saved directly into the local database with
        // downloadStatus 3, so the manager lists the course without a real download; id and laId
        // "1" and courseInfoId "1" tie them to the checks at the end.
        VideoCourseEntity stored = new VideoCourseEntity();
        stored.setId("1");
        stored.setLaId("1");
        stored.setName("人体解剖学视频课");
        SectionEntity section = new SectionEntity();
        section.setId("1");
        section.setCourseInfoId("1");
        section.setChapterId("1");
        section.setDownloadStatus(3);
        DbUtil.getInstance().saveOrUpdate(stored);
        DbUtil.getInstance().saveOrUpdate(section);

        DownloadManageActivity manager = screens.open(VideoScreens.intent(DownloadManageActivity.class));
        RecyclerView downloads = ((XRecyclerView) VideoScreens.fragment(manager, DownloadManageFragment.class).getView()
                .findViewById(R.id.recyclerView)).getRecyclerView();
        row(downloads, "人体解剖学视频课").findViewById(R.id.btn_del).performClick();
        // Confirms the deletion in the dialog that btn_del opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Polls until both the section records and the course records for course "1" are gone;
        // DbException is checked, so it is rethrown as an AssertionError inside the lambda.
        waitUntil("the records deleted", () -> {
            try {
                return DbUtil.getInstance().selector(SectionEntity.class).where("courseInfoId", "=", "1").findFirst() == null
                        && DbUtil.getInstance().selector(VideoCourseEntity.class).where("laId", "=", "1").findAll().isEmpty();
            } catch (DbException e) {
                throw new AssertionError(e);
            }
        });
        assertNull(row(downloads, "人体解剖学视频课"));
    }

    /** Deleting a downloaded course also removes its files from the chapter folders. */
    @Test
    public void deletedCourseLeavesNoFiles() throws Exception {
        // No login is needed, because this test touches only local files.
        TestEnv.init();
        SectionEntity section = new SectionEntity();
        section.setCourseInfoId("1");
        section.setChapterId("1");
        section.setVideoId("v1");
        // The local path is derived from the section's course, chapter and video id; the file's
        // parent is the chapter folder and its grandparent the course folder, which the final wait
        // relies on.
        File file = new File(VideoManager.getInstance().getLocalFile(section));
        // mkdirs creates the folders so createNewFile can succeed, and the assertTrue confirms the
        // file did not already exist.
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        VideoCourseEntity course = new VideoCourseEntity();
        course.setId("1");
        // Only a course id is given, and it matches the section's courseInfoId, so deletion must
        // find the files through the course alone.
        VideoManager.getInstance().deleteFile(course);
        // Deletion runs asynchronously; the wait ends once the course folder, and with it the
        // chapter folder and file, is gone.
        waitUntil("the course folder deleted", () -> !file.getParentFile().getParentFile().exists());
    }
}
