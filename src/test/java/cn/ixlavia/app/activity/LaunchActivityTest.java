package cn.ixlavia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;

import com.elvatra.mvpframework.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /** Starts the screen as the launcher does. */
    private static ActivityController<LaunchActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class, intent).setup();
        TestEnv.idle();
        return controller;
    }

    /** A start that is left for the next one: its countdown stops. */
    private static void launchAndLeave() {
        launch().pause().stop().destroy();
    }

    private static Map<String, Object> startupPage() {
        return StubServer.db().table("startup").get(0);
    }

    /** Runs the main looper until the screen has started another one, at most ms long. */
    private static Intent nextStarted(LaunchActivity activity, long ms) {
        long end = System.currentTimeMillis() + ms;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return next;
    }

    /** The launcher start caches the stand-in's startup page, then the countdown opens the home screen. */
    @Test
    public void startupPageIsCachedAndCountdownOpensHome() {
        String host = TestEnv.init();
        LaunchActivity activity = launch().get();

        SharedPreferences sp = SPUtils.getSharedPreferences();
        assertEquals(host + "files/img/launch.png", sp.getString("LAUNCH_AD_IMAGE", null));
        assertEquals(host + "files/page/ad.html", sp.getString("LAUNCH_AD_IMAGE_OUT", null));
        assertEquals("1", sp.getString("KEY_LAUNCH_TYPE", null));
        assertEquals(3, sp.getInt("numberTime", 0));

        Intent next = nextStarted(activity, 5000);
        assertNotNull("the countdown ran out without opening the home screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Leaving the screen during the countdown and coming back still opens the home screen. */
    @Test
    public void returningDuringCountdownOpensHome() {
        TestEnv.init();
        startupPage().put("numberTime", 8);
        launchAndLeave();
        ActivityController<LaunchActivity> controller = launch();
        controller.pause().stop().restart().start().resume();
        Intent next = nextStarted(controller.get(), 2000);
        assertNotNull("the screen stayed after coming back", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The next start counts down from the cached numberTime; the close button skips what is left, once. */
    @Test
    public void cachedCountdownAndSkip() {
        TestEnv.init();
        startupPage().put("numberTime", 8);
        launchAndLeave();

        LaunchActivity activity = launch().get();
        TextView close = activity.findViewById(R.id.btn_close);
        Matcher left = Pattern.compile("点击关闭\\((\\d+)\\)").matcher(close.getText());
        assertTrue(close.getText().toString(), left.matches());
        assertTrue("not counted from the cached 8 s", Integer.parseInt(left.group(1)) > 3);

        close.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(close.isEnabled());
        assertNull("the countdown opened the home screen a second time", nextStarted(activity, 1500));
    }

    /** Tapping the ad opens its link only when the cached type is 1. */
    @Test
    public void adTapOpensLinkOnlyForType1() {
        String host = TestEnv.init();
        launchAndLeave();
        LaunchActivity activity = launch().get();
        activity.findViewById(R.id.iv_image).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(host + "files/page/ad.html", view.getDataString());

        startupPage().put("type", 2);
        launchAndLeave();
        activity = launch().get();
        activity.findViewById(R.id.iv_image).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A video startup page is fetched ahead on the first start and played on the next one. */
    @Test
    public void cachedVideoIsPlayed() {
        TestEnv.init();
        startupPage().put("pictureLink", "files/video/launch.mp4");
        ActivityController<LaunchActivity> first = launch();
        assertEquals(View.INVISIBLE, first.get().findViewById(R.id.surfaceView).getVisibility());
        first.pause().stop().destroy();

        LaunchActivity activity = launch().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.surfaceView).getVisibility());
    }
}
