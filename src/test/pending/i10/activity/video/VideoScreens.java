package cn.ixlavia.app.activity.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.utils.DbUtil;
import cn.ixlavia.app.utils.VideoCourseUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test support of the video screens: opens screens as their callers start them and destroys them
 * after the test (their EventBus subscriptions and the shared course state must not reach the next
 * test); waits for the player's, downloader's and worker threads.
 */
public final class VideoScreens {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    public static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    public <T extends Activity> T open(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) classOf(intent);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        T activity = controller.setup().get();
        TestEnv.idle();
        return activity;
    }

    /** The screen the given one started last, opened as Android would. */
    public <T extends Activity> T openStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no screen started");
        }
        return open(next);
    }

    public <T extends Activity> ActivityController<T> controller(T activity) {
        for (ActivityController<?> c : opened) {
            if (c.get() == activity) {
                @SuppressWarnings("unchecked")
                ActivityController<T> t = (ActivityController<T>) c;
                return t;
            }
        }
        throw new AssertionError("not opened here");
    }

    public void close(Activity activity) {
        ActivityController<?> c = controller(activity);
        opened.remove(c);
        c.pause().stop().destroy();
        TestEnv.idle();
    }

    /** Destroys what is still open, newest first, and drops the state the screens share. */
    public void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the test
            }
        }
        opened.clear();
        VideoCourseUtil.release();
        DbUtil.close();
        EventBus.getDefault().removeAllStickyEvents();
        TestEnv.idle();
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the app's main looper and background work until the condition holds (15 s at most). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            TestEnv.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited in vain for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the given play time pass on the main looper's clock, a second at a time. */
    public static void play(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TestEnv.idle();
        }
    }

    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The list laid out on a phone-sized screen, so that its rows exist. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The row of the list that shows the text, or null. */
    public static View row(RecyclerView list, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The first visible view under root whose text is the given one, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && root.getVisibility() == View.VISIBLE) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
