/*
 * Holds a minimum, current and maximum int, checked once at construction so that min is at most
 * current and current is at most max; later writes to the public fields are not checked.
 */
package com.netease.nrtc.utility.resolution;

import com.gardalix.StringResolver;
import com.netease.yunxin.base.utils.Checker;

public class IntRange {
    public int currentValue;
    public int maxValue;
    public int minValue;

    public IntRange(int min, int current, int max) {
        Checker.checkArgument(min <= max && current >= min && current <= max);
        this.minValue = min;
        this.maxValue = max;
        this.currentValue = current;
    }

    @Override
    public String toString() {
        return StringResolver.resolve("") + this.minValue + StringResolver.resolve("") + this.currentValue
                + StringResolver.resolve("") + this.maxValue + StringResolver.resolve("");
    }
}
