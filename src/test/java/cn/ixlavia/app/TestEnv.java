package cn.ixlavia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.MyActivityManager;
import com.elvatra.mvpframework.utils.XUriUtil;

import server.StubServer;

/**
 * Test support: the backend stand-in as the app's host, and waiting for the app's background
 * work.
 */
public final class TestEnv {
    private TestEnv() {
    }

    /**
     * Starts the stand-in once per run, puts its data back to the seed and saves its address as
     * the app's host (before BaseApi reads it). Call first in every test: Robolectric clears SharedPreferences between tests,
     * while the user and the open activities of the last test stay in the framework's singletons.
     */
    public static String init() {
        String url = StubServer.ensureStarted();
        StubServer.db().reset();
        XUriUtil.saveHost(url);
        X.user().logOut();
        for (Activity activity : MyActivityManager.getInstance().getActivityList()) {
            MyActivityManager.getInstance().remove(activity);
        }
        return url;
    }

    /**
     * Runs the main looper and waits for RxJava's io threads until both are quiet.
     */
    public static void idle() {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ioBusy() || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet = 0;
                sleep();
            } else {
                quiet++;
                sleep();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean ioBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("RxCachedThreadScheduler") && t.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
