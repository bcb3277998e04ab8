/*
 * Application base class that wires the framework up at startup. It registers itself with X before
 * anything else and then starts xUtils. It follows the activity lifecycle so that
 * MyActivityManager always holds the open activities in order: added on create, moved to the end
 * on resume, dropped on destroy.
 */
package com.elvatra.mvpframework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.elvatra.mvpframework.utils.MyActivityManager;

import org.xutils.x;

/**
 * Application base: makes itself X.app(), starts xUtils for the older module and keeps the list
 * of open activities.
 */
public class XApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs first, so X.app() returns this instance from here on without the reflection
        // fallback.
        X.init(this);
        x.Ext.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                MyActivityManager.getInstance().add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // setTopActivity re-adds the activity at the end of the list, so the last resumed
                // activity becomes the top one.
                MyActivityManager.getInstance().setTopActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Without this removal, destroyed activities would stay in the list and could be
                // returned as the top.
                MyActivityManager.getInstance().remove(activity);
            }
        });
    }

    /**
     * Closes every open activity.
     */
    @Override
    public void onTerminate() {
        MyActivityManager.getInstance().exit();
        super.onTerminate();
    }
}
