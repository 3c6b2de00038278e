package com.huawei.hms.support.api.push.icon;

/**
 * Notification style of a pushed message, by its index in the message: b is the default; e shows up to six
 * icons, f a big text, g and i a big picture.
 */
public enum b {
    a, b, c, d, e, f, g, h, i
}
