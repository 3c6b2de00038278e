/*
 * Tracks whether the app is in the foreground from activity resume and pause callbacks, and
 * notifies registered callbacks on each change. A resume marks the app foreground at once and
 * cancels any pending background check. A pause schedules a check 500 ms later that switches to
 * background only if no activity resumed in the meantime, which hides the short gap between one
 * activity pausing and the next resuming. register must run first with the Application; until then
 * isBackground returns false and listener changes are ignored. The delayed check runs on the
 * looper of the thread that called register.
 */
package com.netease.nimlib.appstate;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.Logger2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    private boolean foreground = false;
    private boolean paused = true;
    private Handler handler = new Handler();
    /**
     * Copy-on-write lets a listener add or remove itself during notification without breaking the
     * loop.
     */
    private List<AppState.Callback> listeners = new CopyOnWriteArrayList<>();
    private Runnable pendingStop;
    private static ForegroundMonitor instance;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // Listeners are notified only on a background-to-foreground change, not when an activity
        // resumes while the app is already foreground.
        boolean wasBackground = !foreground;
        foreground = true;

        if (pendingStop != null) {
            handler.removeCallbacks(pendingStop);
        }

        if (wasBackground) {
            Logger2.info(StringResolver.resolve(""), StringResolver.resolve(""));
            for (AppState.Callback l : listeners) {
                try {
                    // A listener that throws is logged, and the remaining listeners are still
                    // called.
                    l.onForeground();
                } catch (Exception exc) {
                    Logger2.d(StringResolver.resolve(""), StringResolver.resolve(""), exc);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        // The single Runnable is created on the first pause and reused; removing it before
        // reposting keeps at most one check pending.
        if (pendingStop != null) {
            handler.removeCallbacks(pendingStop);
        } else {
            pendingStop = new Runnable() {
                @Override
                public void run() {
                    // Both flags are rechecked when the check runs; a resume in the meantime sets
                    // paused to false, so the switch to background is skipped.
                    if (foreground && paused) {
                        foreground = false;
                        Logger2.info(StringResolver.resolve(""), StringResolver.resolve(""));
                        for (AppState.Callback l : listeners) {
                            try {
                                l.onBackground();
                            } catch (Exception e) {
                                Logger2.d(StringResolver.resolve(""), StringResolver.resolve(""), e);
                            }
                        }
                    }
                }
            };
        }
        // treat the app as backgrounded only if no activity resumes within 500 ms
        handler.postDelayed(pendingStop, 500);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private static boolean isUninitialized() {
        return instance == null;
    }

    public static boolean isBackground() {
        if (isUninitialized()) {
            return false;
        }
        // foreground starts false, so after register and before the first resume this reports
        // background.
        return !instance.foreground;
    }


    public static void register(Context context) {
        // activity lifecycle callbacks require API 14
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                (context instanceof Application) && instance == null) {
            // Only the first call with an Application context on API 14 or higher creates the
            // instance; repeat calls and other contexts take the else branch.
            instance = new ForegroundMonitor();
            ((Application) context).registerActivityLifecycleCallbacks(instance);
            Logger2.info(StringResolver.resolve(""), StringResolver.resolve(""));
        } else {
            Logger2.e(StringResolver.resolve(""), StringResolver.resolve("") + Build.VERSION.SDK_INT);
        }
    }

    public static void addListener(AppState.Callback l) {
        if (isUninitialized()) {
            return;
        }

        if (l == null) {
            return;
        }

        // Duplicates are ignored, so each listener is notified at most once per change.
        if (instance.listeners.contains(l)) {
            return;
        }

        instance.listeners.add(l);
        Logger2.info(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    public static void removeListener(AppState.Callback l) {
        if (isUninitialized()) {
            return;
        }

        if (l == null) {
            return;
        }

        // Removing a listener that is not registered has no effect.
        instance.listeners.remove(l);
        Logger2.info(StringResolver.resolve(""), StringResolver.resolve(""));
    }
}
