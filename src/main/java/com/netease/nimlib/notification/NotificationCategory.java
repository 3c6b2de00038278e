package com.netease.nimlib.notification;

/** The kinds of notification the SDK posts: the tag they are posted and cancelled under, and their intents' request code. */
public enum NotificationCategory {
    MESSAGE(0);

    private final int requestCode;

    NotificationCategory(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getTag() {
        return NotificationCategory.class.getName() + '.' + name();
    }

    public int getRequestCode() {
        return requestCode;
    }
}
