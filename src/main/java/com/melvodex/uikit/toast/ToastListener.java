package com.melvodex.uikit.toast;

/** Told when a {@link ToastBuilder} toast appears and when it goes away. */
public interface ToastListener {

    void onShow(ToastBuilder builder);

    void onDismiss(ToastBuilder builder);
}
