/*
 * Holds an exclusive file lock so that only one process acts as the uploader. The constructor
 * starts the first attempt, and a background thread blocks on FileChannel.lock until it gets the
 * lock. isLockHeld returns true only after the lock is obtained. If no attempt is running, it
 * starts a new one and returns false. A failed attempt returns the state to idle, so the next
 * query retries.
 */
package com.efs.sdk.base.core.upload;

import android.content.Context;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.DeviceInfo;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;

public final class ProcessLock {
    /**
     * Static, so the acquired lock stays reachable for as long as the class is loaded.
     */
    static FileLock sLock;
    /**
     * 0 means no lock and no attempt running, 1 means an attempt is in progress, and 2 means the
     * lock is held.
     */
    volatile int state = 0;

    public static final class InstanceHolder {
        private static final ProcessLock instance = new ProcessLock();

        public static ProcessLock getInstance() {
            return instance;
        }
    }

    public final boolean isLockHeld() {
        if (this.state == 2) {
            return true;
        }
        // In state 1, this returns false without starting another attempt.
        if (this.state == 0) {
            acquireLock(ControllerCenter.getGlobalEnvStruct().mAppContext);
        }
        return false;
    }

    private ProcessLock() {
        acquireLock(ControllerCenter.getGlobalEnvStruct().mAppContext);
    }

    private synchronized void acquireLock(Context context) {
        Log.w(StringResolver.resolve(""), StringResolver.resolve(""));
        // The state is set before the thread starts, so later isLockHeld calls see that an attempt
        // is in progress.
        this.state = 1;
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    File lockDir = PathUtils.getLockDir(context);
                    if (!lockDir.exists()) {
                        lockDir.mkdirs();
                    }
                    File file = new File(lockDir.getPath() + File.separator + StringResolver.resolve(""));
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    do {
                        // FileChannel.lock blocks only this background thread until no other
                        // process holds the lock, so callers never wait for it.
                        ProcessLock.sLock = new FileOutputStream(file).getChannel().lock();
                    } while (!ProcessLock.sLock.isValid());
                    Log.w(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(DeviceInfo.getDescription()).toString());
                    ProcessLock.this.state = 2;
                } catch (Exception e) {
                    Log.w(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(e.getMessage()).toString());
                    // Falling back to 0 lets the next isLockHeld call start a new attempt.
                    ProcessLock.this.state = 0;
                }
            }
        }).start();
    }
}
