/*
 * Turns the screen off during a call by combining a proximity wake lock, an OrientationDetector
 * and, when no lock can be made, the raw proximity sensor. The wake lock is obtained through
 * reflection on PowerManager when the platform reports support and the permission check passes.
 * Tilt reports from the detector decide whether that lock is acquired or released. Proximity
 * sensor readings go straight to the callback. On Lollipop and later a display listener switches
 * the detector with the default display. start() registers these inputs, stop() unregisters them
 * and releases the lock, and screen changes are reported through ProximityCallback.setScreenOff.
 */
package com.netease.nrtc.voice.device.sensor;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.os.PowerManager;
import android.util.Log;

import com.gardalix.StringResolver;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Compatibility;
import com.netease.yunxin.base.utils.SystemPermissionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class ProximityScreenController implements SensorEventListener, OrientationDetector.OrientationCallback {

    private SensorManager sensorManager;

    private Sensor proximitySensor;

    private PowerManager powerManager;

    private PowerManager.WakeLock proximityWakeLock;

    private boolean sensorRegistered = false;

    /**
     * True from start() until the first proximity event arrives; that event is ignored so it
     * cannot change the screen.
     */
    private boolean skipFirstReading = true;

    private ProximityCallback callback = null;

    /**
     * Passed to the hidden release(int) when the orientation is 2; it is never reassigned in this
     * class.
     */
    private int idleFlag = 1;
    interface ProximityCallback {
        boolean isProximityAllowed();

        void setScreenOff(boolean isOff);
    }

    ProximityScreenController(Context context, ProximityCallback callback) {
        Trace.d(StringResolver.resolve(""), StringResolver.resolve(""));
        this.callback = callback;

        sensorManager = ((SensorManager) context.getSystemService(StringResolver.resolve("")));
        powerManager = ((PowerManager) context.getSystemService(StringResolver.resolve("")));

        // The controller is its own orientation callback, so tilt reports reach
        // onOrientationChanged.
        orientationDetector = new OrientationDetector(context, this);


        if (Compatibility.runningOnLollipopOrHigher()) {
            displayListener = new DisplayStateListener((DisplayManager) context.
                    getSystemService(StringResolver.resolve("")));
        }
        if (powerManager != null) {
            try {
                boolean checkPermission = SystemPermissionUtils.checkWakeLockPermission(context);
                // The wake-lock level is read from a static PowerManager field by name; any
                // failure in this block, such as a missing field or method, is logged and leaves
                // proximityWakeLock null.
                Field mField = PowerManager.class.getDeclaredField(StringResolver.resolve(""));
                int proxyWake = (Integer) mField.get(null);
                boolean isSupported = false;
                // From Jelly Bean MR1 the support check is a method that takes the level and
                // returns a boolean; older releases give a bit mask that must contain the level.
                if (Compatibility.runningOnJellyBeanMR1OrHigher()) {
                    Method mMethod = powerManager.getClass().getDeclaredMethod(StringResolver.resolve(""), int.class);
                    isSupported = (Boolean) mMethod.invoke(powerManager, proxyWake);
                    Trace.d(StringResolver.resolve(""), StringResolver.resolve("") + isSupported);
                } else {
                    Method mMethod = powerManager.getClass().getDeclaredMethod(StringResolver.resolve(""));
                    int flags = (Integer) mMethod.invoke(powerManager);
                    Trace.d(StringResolver.resolve(""), StringResolver.resolve("") + flags);
                    isSupported = (flags & proxyWake) != 0;
                }
                if (isSupported && checkPermission) {
                    Trace.d(StringResolver.resolve(""), StringResolver.resolve(""));
                    proximityWakeLock = powerManager.newWakeLock(proxyWake, StringResolver.resolve(""));
                    // Not reference counted, so one release undoes any number of acquires.
                    proximityWakeLock.setReferenceCounted(false);
                }
            } catch (Exception e) {
                Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
            }
            // Cached statically and looked up until found; when proximityWakeLock is null the
            // lookup throws, is logged, and leaves it null for a later instance to retry.
            if (releaseMethod == null) {
                try {
                    releaseMethod = proximityWakeLock.getClass().getDeclaredMethod(StringResolver.resolve(""), int.class);
                } catch (Exception e) {
                    Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
                }
            }
        }
        // if not supported, use proximity sensor to detect screen on/off status
        if (proximityWakeLock == null)
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    private static Method releaseMethod;

    private OrientationDetector orientationDetector;

    private DisplayStateListener displayListener;

    /**
     * Tracks whether start() enabled the orientation detector, so start() and stop() toggle it
     * only once each.
     */
    private boolean orientationActive = false;

    /**
     * Last tilt value from the orientation detector: 0 before any report, then 1 or 2.
     */
    private int proximityState;


    @TargetApi(21)
    private class DisplayStateListener implements DisplayManager.DisplayListener {
        private DisplayManager displayManager;

        private boolean displayOn = true;

        DisplayStateListener(DisplayManager displayManager) {
            Trace.d(StringResolver.resolve(""), StringResolver.resolve(""));
            this.displayManager = displayManager;
        }

        void register() {
            displayManager.registerDisplayListener(this, null);
        }

        void unregister() {
            displayManager.unregisterDisplayListener(this);
        }

        public void onDisplayAdded(int displayId) {
        }

        public void onDisplayRemoved(int displayId) {
        }

        public void onDisplayChanged(int displayId) {
            // Only display 0 is watched; any state other than 1 counts as on, and the detector is
            // toggled only when that on/off value changes.
            if (displayId == 0) {
                boolean on = displayManager.getDisplay(displayId).getState() != 1;
                if (on != displayOn) {
                    displayOn = on;
                    setOrientationEnabled(displayOn);
                }
            }
        }
    }

    /**
     * Acquires the proximity wake lock and reports the screen as off.
     */
    private void turnScreenOff() {
        // The isHeld check avoids a repeated acquire; the screen-off report is sent even when no
        // wake lock exists.
        if ((this.proximityWakeLock != null) && (!this.proximityWakeLock.isHeld())) {
            this.proximityWakeLock.acquire();
        }
        if (this.callback != null) {
            this.callback.setScreenOff(true);
        }
    }

    /**
     * Set screen on/off by proximity state if needed
     */
    private void updateScreenState() {
        // Orientation 2 blocks the lock. Example: with isProximityAllowed true, 1 leads to
        // turnScreenOff and 2 to releaseScreenLock(1); with it false, 1 gives
        // releaseScreenLock(0).
        boolean proximityBlocked = proximityState == 2;
        boolean screenLockAllowed = (this.callback != null) && this.callback.isProximityAllowed();
        Trace.d(StringResolver.resolve(""), StringResolver.resolve("") + proximityBlocked + StringResolver.resolve("") + screenLockAllowed);
        if ((screenLockAllowed) && (!proximityBlocked)) {
            turnScreenOff();
        } else {
            releaseScreenLock(proximityBlocked ? this.idleFlag : 0);
        }
    }

    /**
     * Release the sensor, wakeLock and OrientationDetector if needed and disable Proximity lock.
     */
    void stop() {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        if ((this.proximitySensor != null) && (this.sensorRegistered)) {
            this.sensorRegistered = false;
            this.sensorManager.unregisterListener(this);
            Trace.d(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        if (this.orientationActive) {
            this.orientationDetector.setEnabled(false);
            this.orientationActive = false;
        }
        if (this.displayListener != null) {
            this.displayListener.unregister();
        }
        // Always reports the screen as on, even when no lock was held.
        releaseScreenLock(0);
    }

    public void onSensorChanged(SensorEvent event) {

        // Sensor readings drive only the callback, never the wake lock; the sensor exists only
        // when the wake lock could not be created.
        if ((this.sensorRegistered) && (!this.skipFirstReading)) {
            float d = event.values[0];
            // Covered means from 0 up to under 5 and below the sensor's maximum range. Example: a
            // sensor with range 5 reporting 0 or 5 is covered at 0 only; one with range 8
            // reporting 3 is covered.
            boolean cover = (d >= 0.0D) && (d < 5.0F) && (d < event.sensor.getMaximumRange());
            Trace.d(StringResolver.resolve(""), StringResolver.resolve("") + d);
            boolean screenLockAllowed = (this.callback != null) && this.callback.isProximityAllowed();
            if ((screenLockAllowed) && (cover)) {
                if (this.callback != null) this.callback.setScreenOff(true);
            } else if (this.callback != null) {
                this.callback.setScreenOff(false);
            }
        }
        // Clearing after the check means exactly the first event after each registration is
        // dropped.
        if (this.skipFirstReading) {
            this.skipFirstReading = false;
        }
    }

    /**
     * Register the sensor listener and OrientationDetector if needed
     */
    void start() {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        if ((this.proximitySensor != null) && (!this.sensorRegistered)) {
            this.skipFirstReading = true;
            Log.d(StringResolver.resolve(""), StringResolver.resolve(""));
            this.sensorManager.registerListener(this, this.proximitySensor, 3);
            this.sensorRegistered = true;
        }
        // The detector is enabled even without a wake lock, so tilt changes still reach
        // updateScreenState.
        if (!this.orientationActive) {
            this.orientationDetector.setEnabled(true);
            this.orientationActive = true;
        }
        if (this.displayListener != null) {
            this.displayListener.register();
        }
    }

    /**
     * Releases the proximity wake lock, passing the flags to the hidden release(int) when it is available.
     */
    private void releaseScreenLock(int flags) {
        if ((this.proximityWakeLock != null) && (this.proximityWakeLock.isHeld())) {
            boolean result = false;
            // If invoking the hidden method throws, the failure is logged and the plain release()
            // runs, so the held lock is still let go.
            if (releaseMethod != null) {
                try {
                    releaseMethod.invoke(this.proximityWakeLock, flags);
                    result = true;
                } catch (Exception e) {
                    Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + e);
                }
            }
            if (!result) this.proximityWakeLock.release();
        }
        if (this.callback != null) {
            this.callback.setScreenOff(false);
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Each tilt report re-evaluates the lock at once; the delay happens inside
     * OrientationDetector.
     */
    public void onOrientationChanged(int orientation) {
        this.proximityState = orientation;
        updateScreenState();
    }

    /**
     * Called from the display listener; orientationActive is left unchanged, so stop() still
     * disables the detector.
     */
    private void setOrientationEnabled(boolean enabled) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + enabled);
        this.orientationDetector.setEnabled(enabled);
    }
}
