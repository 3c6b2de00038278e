/*
 * Tracks each activity's visibility in the shared CrashStateManager.activityStates map and derives
 * two app-wide transitions from it: foreground versus background, and the moment no tracked
 * activity remains. Each lifecycle callback records state 1 (started, resumed) or 2 (created,
 * paused, stopped), or removes the activity when destroyed, then recomputes both flags while
 * holding the map's lock.
 */
package com.uc.crashsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.gardalix.StringResolver;
import com.uc.crashsdk.report.CrashLogger;

import java.util.Map;

final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private boolean foreground = false;
    private boolean noActivities = false;

    // state: 1 = visible, 2 = not visible
    private void updateActivityState(Activity activity, int state) {
        if (1 == state) {
            // The session string is set and synced to native code before the enabled check, so it
            // stays current even when tracking is disabled.
            CrashStateManager.sessionState = activity.getComponentName().flattenToShortString();
        } else {
            CrashStateManager.sessionState = "";
        }
        CrashStateManager.syncSessionToNative();
        if (!CrashSdkUtil.isEnabled()) {
            return;
        }
        CrashStateManager.initStates();
        synchronized (CrashStateManager.activityStates) {
            CrashStateManager.activityStates.put(activity, state);
            // Dispatch stays inside the lock so the scan in dispatchState sees a map that no other
            // callback is changing.
            dispatchState(state);
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        updateActivityState(activity, 2);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        updateActivityState(activity, 1);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        updateActivityState(activity, 1);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        updateActivityState(activity, 2);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (!CrashSdkUtil.isEnabled()) {
            return;
        }
        CrashStateManager.initStates();
        synchronized (CrashStateManager.activityStates) {
            CrashStateManager.activityStates.remove(activity);
            dispatchState(2);
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        updateActivityState(activity, 2);
    }

    private void dispatchState(int state) {
        // Once CrashSdkInfo reports initialized, the call only logs and returns, leaving both
        // flags and their listeners untouched.
        if (CrashSdkInfo.isInitialized()) {
            String msg = StringResolver.resolve("");
            CrashLogger.infoWithTag(StringResolver.resolve(""), msg);
            return;
        }
        // A visible state decides at once; otherwise the app is still foreground if any entry
        // holds 1, e.g. pausing A while B is resumed keeps fg true.
        boolean fg = (1 == state);
        if (!fg) {
            // foreground while any tracked activity is still visible
            for (Map.Entry<Activity, Integer> entry : CrashStateManager.activityStates.entrySet()) {
                final Integer value = entry.getValue();
                if (value != null && 1 == value) {
                    fg = true;
                    break;
                }
            }
        }
        if (foreground != fg) {
            CrashStateManager.onForegroundChanged(fg);
            foreground = fg;
        }

        boolean none = CrashStateManager.activityStates.isEmpty();

        // Only the change to empty fires onCrashStart; becoming non-empty just updates the flag.
        if (noActivities != none) {
            if (none) {
                CrashStateManager.onCrashStart();
            }

            noActivities = none;
        }
    }
}
