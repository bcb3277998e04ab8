/*
 * Covers course notes around VideoActivity: writing a note from the course screen with or without
 * picked images, refusing one with no title, listing a course's notes and reporting one, and
 * listing and deleting one's own notes in MyHeartActivity. VideoScreens opens and tracks the
 * screens, and tearDown closes them. write() goes from the course screen to WriteNotesActivity,
 * fills in the title and content, and submits through the menu item with id 2. Results are checked
 * in StubServer's tables: experiences, objects and reports.
 */
package cn.ixlavia.app.activity.video;

import static cn.ixlavia.app.activity.video.VideoScreens.row;
import static cn.ixlavia.app.activity.video.VideoScreens.text;
import static cn.ixlavia.app.activity.video.VideoScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.activity.user.MyHeartActivity;
import cn.ixlavia.app.fragment.VideoTipsFragment;
import cn.ixlavia.app.utils.VideoCourseUtil;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideoNotesTest {
    private final VideoScreens screens = new VideoScreens();

    @After
    public void tearDown() {
        screens.closeAll();
    }

    private VideoActivity openCourse(String courseId) {
        VideoActivity activity = screens.open(VideoScreens.intent(VideoActivity.class).putExtra("courseId", courseId));
        // Only the course details are awaited before the notes are used.
        waitUntil("the course's details", () -> VideoCourseUtil.getInstance().getVideoDetailsEntity() != null);
        return activity;
    }

    private static RecyclerView tips(VideoActivity activity) {
        // Notes live in the VideoTipsFragment tab, inside an XRecyclerView whose inner list is
        // taken out.
        return ((XRecyclerView) VideoScreens.fragment(activity, VideoTipsFragment.class).getView()
                .findViewById(R.id.recyclerView)).getRecyclerView();
    }

    private WriteNotesActivity write(VideoActivity video, String title, String content) {
        video.findViewById(R.id.tv_writeNotes).performClick();
        // The note screen is built from the intent that the course screen has just started.
        WriteNotesActivity notes = screens.openStarted(video);
        ((EditText) notes.findViewById(R.id.et_title)).setText(title);
        ((EditText) notes.findViewById(R.id.et_content)).setText(content);
        // Menu item 2 submits the note; idle lets the request and the screen's finish complete.
        shadowOf(notes).clickMenuItem(2);
        TestEnv.idle();
        return notes;
    }

    /** An enrolled learner's note is stored and tops the course's notes. */
    @Test
    public void noteIsStoredAndShownFirst() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        VideoActivity video = openCourse("1");
        WriteNotesActivity notes = write(video, "关节分类", "按运动轴分类。");

        // On success the note screen finishes, and the new note sits at adapter position 0, ahead
        // of older notes.
        assertTrue(notes.isFinishing());
        assertTrue(StubServer.db().has("experiences", "courseId", "1", "title", "关节分类", "content", "按运动轴分类。"));
        RecyclerView list = tips(video);
        assertEquals(0, list.getChildAdapterPosition(row(list, "关节分类")));
    }

    /** A note with images: the picked images go to cloud storage and the stored note names them. */
    @Test
    public void noteWithImagesUploadsThem() throws Exception {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 40x30 PNG is written so that the picked file is a readable image to upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia picked = new LocalMedia();
        picked.setPath(image.getPath());
        picked.setMimeType("image/png");
        // The pick is queued before the course opens, so the pick started by btn_upload_image
        // returns this file.
        PictureSelector.queuePick(Collections.singletonList(picked));
        VideoActivity video = openCourse("1");
        video.findViewById(R.id.tv_writeNotes).performClick();
        WriteNotesActivity notes = screens.openStarted(video);
        notes.findViewById(R.id.btn_upload_image).performClick();
        TestEnv.idle();
        ((EditText) notes.findViewById(R.id.et_title)).setText("韧带图解");
        ((EditText) notes.findViewById(R.id.et_content)).setText("见图。");
        shadowOf(notes).clickMenuItem(2);
        waitUntil("the note stored", () -> StubServer.db().has("experiences", "title", "韧带图解"));

        Map<String, Object> stored = StubServer.db().where("experiences", "title", "韧带图解").get(0);
        // The stored note has type 2, and its enclosure holds the upload path.
        assertEquals(2, stored.get("type"));
        String enclosure = (String) stored.get("enclosure");
        assertTrue(enclosure, enclosure.contains("oss/users/1/tips/"));
        // The part after "oss/" must exist as an uploaded object: for
        // ".../oss/users/1/tips/a.png", indexOf plus 4 skips the four characters of "oss/" and
        // leaves "users/1/tips/a.png".
        assertTrue(StubServer.db().has("objects", "path", enclosure.substring(enclosure.indexOf("oss/") + 4)));
    }

    /** A note with no title is refused before anything is sent. */
    @Test
    public void noteWithNoTitleIsRefused() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        VideoActivity video = openCourse("1");
        // Counting the rows before and after shows that no note was stored.
        int before = StubServer.db().table("experiences").size();
        WriteNotesActivity notes = write(video, "", "按运动轴分类。");

        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        // An empty title stops the submission and keeps the note screen open.
        assertFalse(notes.isFinishing());
        assertEquals(before, StubServer.db().table("experiences").size());
    }

    /** The course's notes, newest first, with the writer and a masked school; a report is stored. */
    @Test
    public void notesAreListedAndOneIsReported() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        VideoActivity video = openCourse("1");
        RecyclerView list = VideoScreens.laidOut(tips(video));
        // Newer notes come first, so 我的笔记图片 is listed before 骨学记忆方法.
        assertEquals("我的笔记图片", text(list.getChildAt(0).findViewById(R.id.tv_title)));
        assertEquals("骨学记忆方法", text(list.getChildAt(1).findViewById(R.id.tv_title)));

        list.getChildAt(1).findViewById(R.id.btn_report).performClick();
        // peek leaves the intent queued, so openStarted can still build ComplainActivity from it.
        Intent report = shadowOf(video).peekNextStartedActivity();
        assertEquals("1", report.getStringExtra("experienceId"));
        ComplainActivity complain = screens.openStarted(video);
        ((EditText) complain.findViewById(R.id.et_content)).setText("内容抄袭");
        shadowOf(complain).clickMenuItem(2);
        TestEnv.idle();
        // The report links account 1, note 1 and course 1 with the typed remark.
        assertTrue(StubServer.db().has("reports", "userId", 1, "experienceId", "1", "courseInfoId", "1", "remark", "内容抄袭"));
    }

    /** My own notes with their course; one deleted is gone from the server and the list. */
    @Test
    public void myNotesAreListedAndDeleted() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        MyHeartActivity activity = screens.open(VideoScreens.intent(MyHeartActivity.class));
        RecyclerView list = ((XRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
        android.view.View note = row(list, "我的笔记图片");
        // Each of one's own notes shows its course title in tv_parent, which also opens that
        // course.
        assertEquals("人体解剖学视频课", text(note.findViewById(R.id.tv_parent)));

        note.findViewById(R.id.tv_parent).performClick();
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("1", course.getStringExtra("courseId"));

        // In this list btn_report deletes the note: note 2 is removed from the server, and row
        // returns null for its title.
        note.findViewById(R.id.btn_report).performClick();
        TestEnv.idle();
        assertFalse(StubServer.db().has("experiences", "id", "2"));
        assertNull(row(list, "我的笔记图片"));
    }
}
