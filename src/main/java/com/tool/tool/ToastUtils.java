/*
 * Shows centered toasts from anywhere through one shared Toast and a main-looper Handler. Text
 * messages replace any current toast and schedule cancelToastTask to hide it after the given
 * milliseconds. Resource messages reuse the current toast by swapping its text. Both paths store
 * into the static toast field, which the cancel task clears.
 */
package com.tool.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Bound to the main looper, so the delayed cancel runs on the UI thread whatever thread
     * scheduled it.
     */
    static private Handler handler = new Handler(Looper.getMainLooper());
    static private Toast toast;

    private static final int TOAST_SHOW_TIME = 2500;

    public static void showToast(Context context, CharSequence msg) {
        showToastWithDuration(context, msg, TOAST_SHOW_TIME);
    }

    public static void showToastResId(Context context, int msgId) {
        showToastResIdWithDuration(context, msgId, TOAST_SHOW_TIME);
    }

    public static void showToastResIdWithDuration(Context context, int msgId, int duration) {
        if (context == null) {
            return;
        }
        updateToast(context, context.getString(msgId), duration);
    }

    public static void showToastWithDuration(Context context, CharSequence msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }

        // Removing the pending cancel first stops an older timer from closing the new toast early;
        // for example, with the default 2500 ms, toasts shown at 0 ms and at 2000 ms leave the
        // second one until 4500 ms instead of 2500 ms.
        handler.removeCallbacks(cancelToastTask);
        if (null != toast) {
            toast.cancel();
            toast = null;
        }

        // The application context keeps the static field from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        handler.postDelayed(cancelToastTask, duration);
        toast.show();
    }

    private static Runnable cancelToastTask = new Runnable() {
        @Override
        public void run() {

            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        }
    };

    /**
     * Reuses the live toast by changing its text when one exists, so messages do not stack; the
     * duration only matters when a new toast is made.
     */
    private static void updateToast(Context context, String text, int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (null != toast) {
            toast.setText(text);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast = Toast.makeText(context.getApplicationContext(), text, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
