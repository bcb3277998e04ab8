/*
 * A single shared list of open activities, with the most recently added or resumed activity last.
 * Lifecycle callbacks keep it up to date. getTopActivity reads the last entry, and exit finishes
 * every activity in the list and then empties it.
 */
package com.elvatra.mvpframework.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Open activities, oldest first; the last one is the one the user sees. XApplication keeps it.
 */
public class MyActivityManager {
    private static final MyActivityManager instance = new MyActivityManager();
    private final List<Activity> activityList = new ArrayList<>();

    public static MyActivityManager getInstance() {
        return instance;
    }

    public void add(Activity activity) {
        // Removing first keeps each activity in the list once and moves a re-added activity to the
        // end.
        activityList.remove(activity);
        activityList.add(activity);
    }

    public void remove(Activity activity) {
        activityList.remove(activity);
    }

    public void setTopActivity(Activity activity) {
        add(activity);
    }

    public List<Activity> getActivityList() {
        // Returns a copy, so callers cannot change the manager's list.
        return new ArrayList<>(activityList);
    }

    public Activity getTopActivity() {
        // Returns null when no activity is open.
        return activityList.isEmpty() ? null : activityList.get(activityList.size() - 1);
    }

    /**
     * Finishes every open activity.
     */
    public void exit() {
        // The loop runs over a copy, so any removal that finish() triggers cannot disturb it.
        for (Activity activity : getActivityList()) {
            activity.finish();
        }
        // The list is cleared at once rather than waiting for the destroy callbacks.
        activityList.clear();
    }
}
