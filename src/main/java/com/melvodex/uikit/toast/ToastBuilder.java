package com.melvodex.uikit.toast;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Toast-like overlay with any view: shown in the activity's window at the given gravity and
 * y offset for {@link #setDuration} ms, then removed; the listener hears both.
 */
@SuppressWarnings("unchecked")
public class ToastBuilder<X extends ToastBuilder<?>> {

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private View view;
    private int duration = 2000;
    private ToastListener listener;
    private boolean showing;

    public ToastBuilder(Activity activity) {
        this.activity = activity;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.gravity = Gravity.CENTER;
    }

    public X setDuration(int durationMs) {
        duration = durationMs;
        return (X) this;
    }

    public X setYOffset(int y) {
        params.y = y;
        return (X) this;
    }

    public X setGravity(int gravity) {
        params.gravity = gravity;
        return (X) this;
    }

    public X setView(View view) {
        this.view = view;
        return (X) this;
    }

    public X setAnimStyle(int styleRes) {
        params.windowAnimations = styleRes;
        return (X) this;
    }

    public X setListener(ToastListener listener) {
        this.listener = listener;
        return (X) this;
    }

    public void show() {
        if (showing || view == null || activity == null || activity.isFinishing()) {
            return;
        }
        activity.getWindowManager().addView(view, params);
        showing = true;
        if (listener != null) {
            listener.onShow(this);
        }
        handler.postDelayed(this::cancel, duration);
    }

    private void cancel() {
        if (!showing) {
            return;
        }
        showing = false;
        handler.removeCallbacksAndMessages(null);
        try {
            activity.getWindowManager().removeViewImmediate(view);
        } catch (IllegalArgumentException e) {
            // the window went away with its activity
        }
        if (listener != null) {
            listener.onDismiss(this);
        }
    }
}
