package com.brisavia.messagecenter.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calroza.base.policy.LiveInviteSwitch;
import com.calroza.base.policy.MsgNotificationSwitch;
import com.calroza.base.policy.VideoChatSwitch;
import com.gardalix.StringResolver;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The screen shown now, and whether it lets a call, a message banner or a live invitation come up:
 * a screen that implements the matching policy switch decides; any other screen lets it come up.
 */
public class ActivityStatusHelper {

    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    /** Follows the resumed screen of the application. */
    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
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
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    /** The resumed screen, or null when none is shown or it is finishing. */
    public static Activity getCurrentShowActivity() {
        Activity activity = currentActivity.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    private static HashMap<String, String> info(String account) {
        HashMap<String, String> info = new HashMap<>();
        info.put(StringResolver.resolve(""), account);
        return info;
    }

    public static boolean currentActivityIfAllowCallVideoChat(String account) {
        Activity activity = getCurrentShowActivity();
        return !(activity instanceof VideoChatSwitch) || ((VideoChatSwitch) activity).isAllowCallVideoChat(info(account));
    }

    public static boolean currentActivityIfAllowShowMsgNotification(String account) {
        Activity activity = getCurrentShowActivity();
        return !(activity instanceof MsgNotificationSwitch) || ((MsgNotificationSwitch) activity).isAllowShowMsgNotification(info(account));
    }

    public static boolean currentActivityIfAllowShowLiveInviteWindow(String account) {
        Activity activity = getCurrentShowActivity();
        return !(activity instanceof LiveInviteSwitch) || ((LiveInviteSwitch) activity).isAllowShowLiveInvite(info(account));
    }
}
