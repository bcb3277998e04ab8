/*
 * Test helpers for the main screen. open marks the agreement as accepted in shared preferences,
 * starts MainActivity on the requested tab type through Robolectric and waits for background work;
 * tab then finds a shown fragment of a given class and returns its view.
 */
package cn.ixlavia.app;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.ixlavia.app.activity.MainActivity;

import com.elvatra.mvpframework.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support: the main screen started on one tab (agreement already accepted), and its tab fragments. */
public final class MainScreens {
    private MainScreens() {
    }

    public static MainActivity open(String itemType) {
        // commit writes synchronously, so the flag is stored before the activity reads it.
        SPUtils.getEditor().putBoolean("MAIN_AGREEMENT", true).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Itemtype", itemType);
        // setup runs create, start and resume and makes the activity visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestEnv.idle();
        return activity;
    }

    public static <F extends Fragment> View tab(MainActivity activity, Class<F> type) {
        // The first matching fragment wins; its getView is null if the view has not been created.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Fails the calling test with the fragment class's name.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
