/*
 * Keeps one static, process-wide list of activities in the order they were added, so the last
 * entry counts as the top. The callers must do the adding and removing themselves.
 */
package com.app.base.mvp;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    public static List<Activity> activityStack = new ArrayList<>();

    public static Activity getTopActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }

        return activityStack.get(activityStack.size() - 1);
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public static Activity getPreviousActivity() {
        // Needs at least two entries. With a single activity there is nothing below it, so null is
        // returned.
        if (activityStack.isEmpty() || activityStack.size() < 2) {
            return null;
        }

        return activityStack.get(activityStack.size() - 2);

    }

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers change the stack
     * itself.
     */
    public static List<Activity> getActivities() {
        return activityStack;
    }

    /**
     * Only finishes activities. The entries stay in the list until removeActivity or clear is
     * called.
     */
    public static void finishAll() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void clear() {
        activityStack.clear();
    }
}
