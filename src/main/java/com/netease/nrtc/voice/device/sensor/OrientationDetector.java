/*
 * Turns accelerometer readings into a tilt value: 1 when the device leans more than 50 degrees
 * from the z axis, 2 otherwise. updateFromAcceleration feeds scheduleOrientation, which posts or
 * cancels a delayed message. DelayedStateHandler then copies pendingOrientation into
 * appliedOrientation and calls OrientationCallback. setEnabled(true) starts the readings, and
 * setEnabled(false) stops them and drops any queued report.
 */
package com.netease.nrtc.voice.device.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import com.gardalix.StringResolver;
import com.netease.yunxin.base.trace.Trace;

import java.lang.ref.WeakReference;

/**
 * Detects the device tilt from the accelerometer and reports it after a short delay.
 */
class OrientationDetector {
    private SensorManager sensorManager;

    private Sensor accelerometer;

    private OrientationCallback callback;

    /**
     * appliedOrientation is the last value delivered to the callback; pendingOrientation is the
     * value awaiting delivery, 0 when none is scheduled.
     */
    private int appliedOrientation, pendingOrientation;

    private Handler handler;

    interface OrientationCallback {
        void onOrientationChanged(int orientation);
    }

    OrientationDetector(Context context, OrientationCallback callback) {
        Trace.d(StringResolver.resolve(""), StringResolver.resolve(""));
        this.callback = callback;
        // The no-argument Handler binds to the Looper of the constructing thread, so the callback
        // runs on that thread.
        this.handler = new DelayedStateHandler(this);
        sensorManager = (SensorManager) context.getSystemService(StringResolver.resolve(""));
        if (sensorManager != null)
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void setEnabled(boolean enabled) {
        Trace.d(StringResolver.resolve(""), StringResolver.resolve("") + enabled + StringResolver.resolve(""));
        synchronized (this) {
            if (enabled) {
                // Resetting both to 0 makes the first reading after enabling schedule a report,
                // whatever was delivered before.
                appliedOrientation = 0;
                pendingOrientation = 0;
                sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                sensorManager.unregisterListener(sensorListener);
                handler.removeMessages(1234);
            }
        }
    }

    private void scheduleOrientation(int newOrientation) {
        synchronized (this) {
            // A repeat of the pending value returns early and leaves its timer running, so steady
            // readings do not keep postponing delivery.
            if (pendingOrientation == newOrientation) {
                return;
            }
            handler.removeMessages(1234);
            if (appliedOrientation != newOrientation) {
                pendingOrientation = newOrientation;
                Message msg = handler.obtainMessage(1234);
                // Leaning past 50 degrees is reported after 100 ms, the other value after 500 ms,
                // unless a different value arrives first.
                int delayMS = newOrientation == 1 ? 100 : 500;
                handler.sendMessageDelayed(msg, delayMS);
            } else {
                // A flip back to the delivered value cancels the queued report instead of
                // delivering the same value again.
                pendingOrientation = 0;
            }
        }
    }

    private void updateFromAcceleration(double x, double y, double z) {
        // A reading with any axis at exactly zero, such as (0, 0, 9.8), is dropped and schedules
        // nothing.
        if (x == 0.0D || y == 0.0D || z == 0.0D) {
            return;
        }
        double gamma = Math.sqrt(x * x + y * y);
        double theta = Math.atan2(gamma, z);
        theta = theta * 180.0D / Math.PI;
        // Example: (3, 4, 5) gives gamma 5 and theta 45 degrees, so 2; (6, 8, 5) gives gamma 10
        // and theta about 63.4 degrees, so 1.
        scheduleOrientation(theta > 50.0D ? 1 : 2);
    }


    private SensorEventListener sensorListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            updateFromAcceleration(event.values[0], event.values[1], event.values[2]);
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private static class DelayedStateHandler extends Handler {
        final Object lock = new Object();

        /**
         * A weak reference lets the detector be collected while messages are still queued; a
         * message for a collected detector is ignored.
         */
        WeakReference<OrientationDetector> outerRef;

        DelayedStateHandler(OrientationDetector outer) {
            outerRef = new WeakReference<>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            OrientationDetector outer = outerRef.get();
            if (outer == null)
                return;
            if (msg.what == 1234) {
                synchronized (lock) {
                    outer.appliedOrientation = outer.pendingOrientation;
                    Trace.d(StringResolver.resolve(""), StringResolver.resolve("") + (outer.appliedOrientation == 2 ? StringResolver.resolve("") : StringResolver.resolve((outer.appliedOrientation == 1) ? "" : "")));
                    outer.callback.onOrientationChanged(outer.appliedOrientation);
                }
            }
        }
    }
}
