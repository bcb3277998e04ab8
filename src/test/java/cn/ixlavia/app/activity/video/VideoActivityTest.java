/*
 * Plays courses through VideoActivity against StubServer and checks the main flows. These are
 * resuming stored progress, moving on when a video ends, the locked-video and purchase paths,
 * collecting, liking, sharing to unlock, background audio, and renewing an expired play auth.
 * VideoScreens opens the screens and tearDown closes them. Its play(n) advances playback by n
 * seconds, and waitUntil waits, with a description, for conditions that the screen reaches
 * asynchronously. Course state is read from the VideoCourseUtil singleton, which holds the loaded
 * details, the sections keyed by id and the current section. The seek bar spans 0 to 10000 for the
 * 10-second test videos, so one second moves it by 1000.
 */
package cn.ixlavia.app.activity.video;

import static cn.ixlavia.app.activity.video.VideoScreens.play;
import static cn.ixlavia.app.activity.video.VideoScreens.row;
import static cn.ixlavia.app.activity.video.VideoScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.dialog.PayDialog;
import cn.ixlavia.app.dialog.ShareDialog;
import cn.ixlavia.app.fragment.VideoDetailsFragment;
import cn.ixlavia.app.fragment.VideoDirectoryFragment;
import cn.ixlavia.app.service.PlayService;
import cn.ixlavia.app.utils.VideoCourseUtil;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    /**
     * Tracks every screen a test opens so that tearDown can close them all.
     */
    private final VideoScreens screens = new VideoScreens();

    @After
    public void tearDown() {
        screens.closeAll();
    }

    private VideoActivity openCourse(String courseId) {
        VideoActivity activity = screens.open(VideoScreens.intent(VideoActivity.class).putExtra("courseId", courseId));
        // Opening is asynchronous: both the details entity and the section map must be loaded
        // before directory rows or sections are used.
        waitUntil("the course's details", () -> VideoCourseUtil.getInstance().getVideoDetailsEntity() != null
                && !VideoCourseUtil.getInstance().getSectionMap().isEmpty());
        return activity;
    }

    private static RecyclerView directory(VideoActivity activity) {
        // The directory list lives in VideoDirectoryFragment's view, so it is reached through that
        // fragment and not through the activity.
        return (RecyclerView) VideoScreens.fragment(activity, VideoDirectoryFragment.class).getView()
                .findViewById(R.id.recyclerView);
    }

    private static SeekBar seekBar(VideoActivity activity) {
        // The seek bar is found as the first SeekBar child of the control bar; if there is none,
        // the test fails with an AssertionError.
        ViewGroup controls = activity.findViewById(R.id.controlbar);
        for (int i = 0; i < controls.getChildCount(); i++) {
            if (controls.getChildAt(i) instanceof SeekBar) {
                return (SeekBar) controls.getChildAt(i);
            }
        }
        throw new AssertionError("no seek bar");
    }

    /** An enrolled course comes back at the video and the point where it was left. */
    @Test
    public void enrolledCourseResumesAtStoredProgress() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        VideoActivity first = openCourse("1");
        row(directory(first), "1.2 关节学").performClick();
        // A max of 10000 shows that the chosen section's 10-second video has been prepared.
        waitUntil("1.2 playing", () -> seekBar(first).getMax() == 10000);
        // Four seconds of play leaves progress at 4000; closing the screen is what sends the play
        // report checked below.
        play(4);
        screens.close(first);
        // 4 s of a 10 s video, reported as the 80 % the section asks for
        assertTrue(StubServer.db().has("plays", "userId", 1, "sectionId", "2", "duration", 10, "playDuration", 8));

        VideoActivity again = openCourse("1");
        waitUntil("1.2 prepared again", () -> seekBar(again).getMax() == 10000);
        // The stored progress also decides which section becomes current and which directory title
        // is selected on reopening.
        assertEquals("1.2 关节学", VideoCourseUtil.getInstance().getCurrent().getName());
        assertTrue(row(directory(again), "1.2 关节学").findViewById(R.id.tv_title).isSelected());
        // The control bar's button is located by its text 播放 and pressed before playing on.
        VideoScreens.withText(again.findViewById(R.id.controlbar), "播放").performClick();
        play(1);
        // The resume point is shown by the arithmetic: 4000 restored plus 1000 for one more second
        // gives 5000.
        assertEquals(5000, seekBar(again).getProgress());
    }

    /** A video played to its end is recorded with the server and the next one starts. */
    @Test
    public void finishedVideoRecordsItsPlayAndMovesToTheNext() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        VideoActivity activity = openCourse("1");
        row(directory(activity), "1.1 骨学").performClick();
        waitUntil("1.1 playing", () -> seekBar(activity).getMax() == 10000);
        // Eleven seconds of a 10-second video runs past its end, which triggers both the play
        // record and the switch to the next section.
        play(11);

        // The finished section 1 is stored with playDuration 10, its full length.
        waitUntil("the play recorded", () -> StubServer.db().has("plays", "userId", 1, "sectionId", "1", "playDuration", 10));
        assertEquals("1.2 关节学", VideoCourseUtil.getInstance().getCurrent().getName());
        assertTrue(row(directory(activity), "1.2 关节学").findViewById(R.id.tv_title).isSelected());
        // Progress below 10000 shows that the new section is loaded and not the finished video
        // still sitting at its end.
        waitUntil("1.2 prepared", () -> seekBar(activity).getProgress() < 10000);
        int position = seekBar(activity).getProgress();
        play(1);
        // A gain of exactly 1000 after one second shows that 1.2 is actually playing from its
        // prepared position.
        assertEquals(position + 1000, seekBar(activity).getProgress());
    }

    /** Past the trial the next video is locked: nothing plays, the user is asked to buy, sign-up offers payment. */
    @Test
    public void lockedVideoShowsTheBuyPath() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        VideoActivity activity = openCourse("2");
        View locked = row(directory(activity), "1.2 细胞死亡");
        // A locked row shows the lock icon and hides its download status.
        assertEquals(View.VISIBLE, locked.findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.tv_downloadStatus).getVisibility());

        row(directory(activity), "1.1 细胞适应").performClick();
        waitUntil("the trial playing", () -> seekBar(activity).getMax() == 10000);
        // 1.1 is the trial; running it to its end makes the locked 1.2 current.
        play(11);
        waitUntil("the next video", () -> "1.2 细胞死亡".equals(VideoCourseUtil.getInstance().getCurrent().getName()));
        assertEquals("请购买课程", ShadowToast.getTextOfLatestToast());
        // The finished trial, section 4, is recorded with type 1.
        assertTrue(StubServer.db().has("plays", "userId", 1, "sectionId", "4", "type", 1));

        activity.findViewById(R.id.btn_signUp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sign-up on a course that has not been bought opens a PayDialog showing the price 9.9.
        assertTrue(dialog instanceof PayDialog && dialog.isShowing());
        assertEquals("9.9", VideoScreens.text(dialog.findViewById(R.id.tv_price)));
    }

    /** Collect and like the course; an unpaid payment changes nothing, points buy it. */
    @Test
    public void collectLikeAndBuyTheCourse() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        VideoActivity activity = openCourse("2");
        View collect = activity.findViewById(R.id.btn_collection);
        // The course starts out collected for this account, so the first tap removes the server's
        // videoCollects row.
        assertTrue(collect.isSelected());
        collect.performClick();
        TestEnv.idle();
        assertFalse(collect.isSelected());
        assertFalse(StubServer.db().has("videoCollects", "userId", 1, "courseId", "2"));

        // Liking stores a videoGives row and raises the details tab's count to one.
        activity.findViewById(R.id.btn_give).performClick();
        TestEnv.idle();
        assertTrue(StubServer.db().has("videoGives", "userId", 1, "courseId", "2"));
        assertEquals("1人点赞", VideoScreens.text(VideoScreens.fragment(activity, VideoDetailsFragment.class)
                .getView().findViewById(R.id.tv_giveNum)));

        activity.findViewById(R.id.btn_signUp).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        TestEnv.idle();
        // Confirming with no payment method picked shows 请选择支付方式.
        pay.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // With btn_ll_wxplay picked and confirmed, no payment completes: no purchase is stored and
        // the button still reads 立即报名.
        pay.findViewById(R.id.btn_ll_wxplay).performClick();
        pay.findViewById(R.id.btn_ok).performClick();
        TestEnv.idle();
        assertFalse(StubServer.db().has("videoBuys", "userId", 1, "courseId", "2"));
        assertEquals("立即报名", VideoScreens.text(activity.findViewById(R.id.btn_signUp)));

        activity.findViewById(R.id.btn_signUp).performClick();
        Dialog points = ShadowDialog.getLatestDialog();
        TestEnv.idle();
        points.findViewById(R.id.btn_ll_wxplay).performClick();
        // switch_jf applies points, which here cover the whole price, so 0.00 is shown and
        // confirming buys the course outright.
        points.findViewById(R.id.switch_jf).performClick();
        assertEquals("0.00", VideoScreens.text(points.findViewById(R.id.tv_price)));
        points.findViewById(R.id.btn_ok).performClick();
        waitUntil("the sign-up shown", () -> "已报名".equals(VideoScreens.text(activity.findViewById(R.id.btn_signUp))));
        assertTrue(StubServer.db().has("videoBuys", "userId", 1, "courseId", "2"));
        // After the purchase the account's stored integral is 101.
        assertEquals(101, ((Number) StubServer.db().user("13800000001").get("integral")).intValue());
        // Once the course is bought, the write-notes entry becomes visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_writeNotes).getVisibility());
    }

    /** As 张三: course 2's first video chosen, then collected with the player's button. */
    private VideoActivity collectFirstVideoOfCourse2() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        VideoActivity activity = openCourse("2");
        row(directory(activity), "1.1 细胞适应").performClick();
        TestEnv.idle();
        // The player's own collection button collects the current section, here section 4, and not
        // the whole course.
        activity.findViewById(R.id.btn_control_collection).performClick();
        TestEnv.idle();
        return activity;
    }

    /** The player collects the playing video; a share unlocks a video that sharing opens. */
    @Test
    public void collectOneVideoAndShareToUnlockAnother() {
        VideoActivity activity = collectFirstVideoOfCourse2();
        assertTrue(StubServer.db().has("sectionCollects", "userId", 1, "sectionId", "4"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // Each directory row has its own share button; sharing row 1.2 through btn_wxhy unlocks
        // section 5.
        row(directory(activity), "1.2 细胞死亡").findViewById(R.id.btn_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        share.findViewById(R.id.btn_wxhy).performClick();
        waitUntil("the unlock", () -> StubServer.db().has("sectionUnlocks", "userId", 1, "sectionId", "5"));
        View unlocked = row(directory(activity), "1.2 细胞死亡");
        // Once unlocked, the row hides the lock and shows its download status as 下载.
        assertEquals(View.GONE, unlocked.findViewById(R.id.iv_lock).getVisibility());
        assertEquals("下载", VideoScreens.text(unlocked.findViewById(R.id.tv_downloadStatus)));
    }

    /** A collection removed in the player stays removed when the video is chosen again. */
    @Test
    public void uncollectedVideoStaysUncollectedWhenChosenAgain() {
        VideoActivity activity = collectFirstVideoOfCourse2();
        View collect = activity.findViewById(R.id.btn_control_collection);
        // A second tap on the same button removes the collection, which the 取消收藏 toast confirms.
        collect.performClick();
        TestEnv.idle();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());

        row(directory(activity), "1.1 细胞适应").performClick();
        TestEnv.idle();
        // Choosing the section again must leave the button unselected rather than reverting it to
        // collected.
        assertFalse(collect.isSelected());
    }

    /** The player's share unlocks the current video when it is locked and sharing opens it. */
    @Test
    public void playerShareUnlocksTheCurrentVideo() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        VideoActivity activity = openCourse("2");
        row(directory(activity), "1.1 细胞适应").performClick();
        waitUntil("the trial playing", () -> seekBar(activity).getMax() == 10000);
        play(11);
        waitUntil("the next video", () -> "1.2 细胞死亡".equals(VideoCourseUtil.getInstance().getCurrent().getName()));
        // Here the share comes from the control bar while the locked 1.2 is current, so the unlock
        // targets section 5.
        activity.findViewById(R.id.btn_control_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wxhy).performClick();
        waitUntil("the unlock", () -> StubServer.db().has("sectionUnlocks", "userId", 1, "sectionId", "5"));
        assertEquals("解锁成功，祝你学习愉快", ShadowToast.getTextOfLatestToast());
    }

    /** In audio mode the video plays on in the background under a "now playing" notification. */
    @Test
    public void audioPlaysOnUnderANowPlayingNotification() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        VideoActivity activity = openCourse("1");
        row(directory(activity), "1.1 骨学").performClick();
        waitUntil("1.1 playing", () -> seekBar(activity).getMax() == 10000);
        activity.findViewById(R.id.btn_control_audio).performClick();
        // Switching to audio and then pausing and stopping the activity leaves a started
        // PlayService intent to inspect.
        screens.controller(activity).pause().stop();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is built from that
        // intent and sent a start command to post its foreground notification.
        PlayService service = Robolectric.buildService(PlayService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("人体解剖学视频课", shadowOf(notification).getContentTitle().toString());
        assertEquals("1.1 骨学", shadowOf(notification).getContentText().toString());
        // The notification's content intent leads back to VideoActivity.
        assertEquals(VideoActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        int before = seekBar(activity).getProgress();
        play(2);
        // The bar still gains 2000 over two seconds while the activity is stopped, so playback
        // continued.
        assertEquals(before + 2000, seekBar(activity).getProgress());
    }

    /** A play auth that expired while the screen was open is fetched anew and the video plays. */
    @Test
    public void expiredPlayAuthIsRenewed() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        VideoActivity activity = openCourse("1");
        // A play auth for section 2's video, marked as expired, replaces the stored one before the
        // section is chosen.
        String expired = StubServer.ensureStarted() + "files/video/vid0002.m3u8?expires=1";
        VideoCourseUtil.getInstance().getSectionMap().get("2").setPlayAuth(expired);
        row(directory(activity), "1.2 关节学").performClick();
        waitUntil("1.2 playing", () -> seekBar(activity).getMax() == 10000);
        // The section ends up with a different play auth from the expired one it was given.
        assertFalse(expired.equals(VideoCourseUtil.getInstance().getSectionMap().get("2").getPlayAuth()));
    }
}
