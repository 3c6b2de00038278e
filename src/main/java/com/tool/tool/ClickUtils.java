/*
 * Debounces taps by storing the time of the last accepted click as a tag on the view itself, so
 * each view keeps its own timer and the caller needs no field.
 */
package com.tool.tool;

import android.view.View;

/**
 * 点击事件工具类
 */
public class ClickUtils {
    //防连续点击
    public static boolean isFastClick(View view) {
        // A tap within 600 ms of the last accepted one returns true and does not refresh the tag,
        // so the window counts from the accepted tap; for example, taps at 0, 400 and 700 ms give
        // false, true, false.
        Long lastTime = (Long) view.getTag(R.id.tools_fast_click);
        if (lastTime != null && System.currentTimeMillis() - lastTime < 600) {
            return true;
        }
        view.setTag(R.id.tools_fast_click, System.currentTimeMillis());
        return false;
    }

    //防连续点击
    public static boolean isFastClickWithinInterval(View view, int mMins) {
        // Same check, but with a caller-supplied threshold compared in milliseconds; both methods
        // use the same tag, so mixing them on one view shares one timer.
        Long lastTime = (Long) view.getTag(R.id.tools_fast_click);
        if (lastTime != null && System.currentTimeMillis() - lastTime < mMins) {
            return true;
        }
        view.setTag(R.id.tools_fast_click, System.currentTimeMillis());
        return false;
    }
}
