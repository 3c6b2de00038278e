/*
 * Shows, hides or toggles the soft keyboard through the InputMethodManager fetched from the
 * application context by a resolved service name, doing nothing when that lookup returns null. The
 * two hide calls act at once and report the manager's result; toggling and showing are deferred
 * 300 ms, the toggle on a Timer background thread and the show on the view's own thread via
 * postDelayed.
 */
package com.tool.tool;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gardalix.StringResolver;

import java.util.Timer;
import java.util.TimerTask;

public class KeyboardUtils {


    /**
     * 显示/隐藏 键盘 开关
     */
    public static void toggleKeyboard(final Activity activity) {
        // Each call creates a new Timer; the window token is read only when the task runs, 300 ms
        // later.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getApplication().getSystemService(StringResolver.resolve(""));
                if (imm != null) {
                    imm.toggleSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 300);
    }

    /**
     * 隐藏键盘
     */
    public static boolean hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getApplication().getSystemService(StringResolver.resolve(""));
        if (imm != null) {
            // False when no keyboard was hidden, as well as when the manager is missing.
            return imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(final View editText) {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getApplicationContext().getSystemService(StringResolver.resolve(""));
                if (imm != null) {
                    // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 300);
    }

    /**
     *  View 隐藏键盘
     * */
    public static boolean hideKeyboardForView(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getApplicationContext().getSystemService(StringResolver.resolve(""));
        if (imm != null) {
            // Uses the view's own window token, so no Activity reference is needed.
            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

}
