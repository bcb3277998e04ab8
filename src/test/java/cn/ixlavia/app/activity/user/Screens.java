package cn.ixlavia.app.activity.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.TestEnv;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support: opens screens as the app starts them and destroys them after the test, so that
 * their EventBus subscriptions do not reach the next test.
 */
final class Screens {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        T activity = controller.setup().get();
        TestEnv.idle();
        return activity;
    }

    <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /** Opens the screen that the activity started last, with the intent it gave. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(type.getSimpleName() + " was not started, but " + intent);
        }
        return open(type, intent);
    }

    void closeAll() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** The list laid out on a phone-sized screen. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
