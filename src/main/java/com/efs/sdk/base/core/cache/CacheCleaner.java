/*
 * Runs a recurring cache sweep on the shared ThreadHolder looper. The constructor posts the first
 * message one minute out, and handleMessage passes each message 2 to the thread pool. run then
 * deletes expired pending files and compares the combined size of the pending and cache
 * directories against a configured limit. It stores the outcome in the public hasSpace flag and
 * posts the next sweep ten minutes later.
 */
package com.efs.sdk.base.core.cache;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.config.remote.ConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.StorageUtil;
import com.efs.sdk.base.core.util.async.ThreadHolder;
import com.efs.sdk.base.core.util.async.ThreadPool;

import java.io.File;
import java.util.Iterator;

public final class CacheCleaner extends Handler implements Runnable {
    /**
     * Starts true, so space is assumed before the first sweep finishes; each run recomputes it.
     */
    public boolean hasSpace;

    private CacheCleaner() {
        super(ThreadHolder.sThread.getLooper());
        this.hasSpace = true;
        // Code 2 is the only message handleMessage acts on; any other code is logged and ignored.
        sendEmptyMessageDelayed(2, 60000);
    }

    @Override
    public final void run() {
        // Touches the CacheManager singleton so it exists before its static helpers run.
        CacheManager.SingletonHolder.getInstance();
        File pendingDir = StorageUtil.getPendingDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid());
        if (pendingDir.exists()) {
            Iterator<File> it = FileUtil.listFiles(pendingDir).iterator();
            while (it.hasNext()) {
                File next = it.next();
                if (CacheManager.isExpired(next.getName())) {
                    CacheManager.removeStaleFile(next);
                }
            }
        }
        ConfigManager instance = ConfigManager.getInstance();
        String resolve = StringResolver.resolve("");
        String resolve2 = StringResolver.resolve("");
        // The byte limit comes from raw remote config under a resolved key. A resolved default is
        // used when the key is absent or its value is empty.
        String str = instance.config.rawConfigs.containsKey(resolve) ? instance.config.rawConfigs.get(resolve) : resolve2;
        if (TextUtils.isEmpty(str)) {
            str = resolve2;
        }
        long parseLong = Long.parseLong(str);
        // Pending plus cache sizes decide the flag. For example, 3000000 + 2000000 = 5000000
        // against a limit of 4000000 sets hasSpace to false and logs a warning.
        long sizeOf = FileUtil.sizeOf(StorageUtil.getPendingDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid())) + FileUtil.sizeOf(StorageUtil.getCacheDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid()));
        this.hasSpace = sizeOf < parseLong;
        if (!this.hasSpace) {
            Log.w(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(sizeOf).append(StringResolver.resolve("")).append(parseLong).append(StringResolver.resolve("")).toString());
        }
        // The next sweep is posted only here, so run must reach this line for the cycle to
        // continue.
        sendEmptyMessageDelayed(2, 600000);
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what != 2) {
            Log.w(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(message.what).toString());
            return;
        }
        // The sweep runs on the pool rather than on this handler's looper.
        ThreadPool.submit(this);
    }

    public static CacheCleaner getInstance() {
        return SingletonHolder.INSTANCE;
    }

    static final class SingletonHolder {
        private static final CacheCleaner INSTANCE = new CacheCleaner();
    }
}
