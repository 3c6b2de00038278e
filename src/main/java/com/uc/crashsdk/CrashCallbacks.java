/*
 * Holds the hooks that crash events are reported to: one optional ICrashClient plus four lazily
 * created lists of Bundle callbacks, for logs from this process, logs from other processes,
 * restart state and stats. The add methods register into a list capped at three entries, and the
 * notify methods build a fresh Bundle per callback and deliver it while holding that list's
 * monitor. Most client and callback calls are wrapped so a throwing listener goes to
 * FileUtil2.handleException instead of stopping delivery to the rest.
 */
package com.uc.crashsdk;

import android.os.Bundle;
import android.webkit.ValueCallback;

import com.gardalix.StringResolver;
import com.uc.crashsdk.export.ICrashClient;
import com.uc.crashsdk.report.CrashLogger;
import com.uc.crashsdk.report.FileUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CrashCallbacks {

    /**
     * A single client; a later setCrashClient replaces the earlier one, and null turns all client
     * calls off.
     */
    private static ICrashClient crashClient = null;

    public static void setCrashClient(ICrashClient crashClient) {
        CrashCallbacks.crashClient = crashClient;
    }

    /**
     * Guards only the lazy creation of the four lists; adding and iterating lock on each list
     * itself.
     */
    private static final Object lock = new Object();

    /**
     * Volatile so the double-checked creation in the add methods publishes a fully built list to
     * other threads.
     */
    private static volatile List<ValueCallback<Bundle>> logCallbacks;
    private static volatile List<ValueCallback<Bundle>> clientProcessLogCallbacks;
    private static volatile List<ValueCallback<Bundle>> statsCallbacks;
    private static volatile List<ValueCallback<Bundle>> restartCallbacks;

    /**
     * Shared cap for every list: the fourth add to any list returns false and is not stored, and
     * duplicates count toward it.
     */
    private static int maxCallbacks = 3;

    public static boolean addLogCallback(ValueCallback<Bundle> logCallback) {
        // Double-checked creation: the unlocked test skips the shared lock once the list exists,
        // and the second test stops two threads from each creating a list.
        if (null == logCallbacks) {
            synchronized (lock) {
                if (null == logCallbacks) {
                    logCallbacks = new ArrayList<ValueCallback<Bundle>>();
                }
            }
        }
        // Locking the list makes the size check and the add atomic and keeps them from overlapping
        // a notify loop over the same list.
        synchronized (logCallbacks) {

            if (logCallbacks.size() >= maxCallbacks) {
                return false;
            }
            logCallbacks.add(logCallback);
        }
        return true;
    }

    /**
     * Same pattern as addLogCallback, for logs reported from another process.
     */
    public static boolean addClientProcessLogCallback(ValueCallback<Bundle> logCallback) {
        if (null == clientProcessLogCallbacks) {
            synchronized (lock) {
                if (null == clientProcessLogCallbacks) {
                    clientProcessLogCallbacks = new ArrayList<ValueCallback<Bundle>>();
                }
            }
        }
        synchronized (clientProcessLogCallbacks) {

            if (clientProcessLogCallbacks.size() >= maxCallbacks) {
                return false;
            }
            clientProcessLogCallbacks.add(logCallback);
        }
        return true;
    }

    /**
     * Same capped, lazily created pattern; these lists feed notifyCrashRestarting and
     * notifyCrashStats.
     */
    public static boolean addRestartCallback(ValueCallback<Bundle> callback) {
        if (null == restartCallbacks) {
            synchronized (lock) {
                if (null == restartCallbacks) {
                    restartCallbacks = new ArrayList<ValueCallback<Bundle>>();
                }
            }
        }
        synchronized (restartCallbacks) {

            if (restartCallbacks.size() >= maxCallbacks) {
                return false;
            }
            restartCallbacks.add(callback);
        }
        return true;
    }

    public static boolean addStatsCallback(ValueCallback<Bundle> callback) {
        if (null == statsCallbacks) {
            synchronized (lock) {
                if (null == statsCallbacks) {
                    statsCallbacks = new ArrayList<ValueCallback<Bundle>>();
                }
            }
        }
        synchronized (statsCallbacks) {

            if (statsCallbacks.size() >= maxCallbacks) {
                return false;
            }
            statsCallbacks.add(callback);
        }
        return true;
    }

    // ========================================================================
    // Crash日志生成后通知回调.
    // ========================================================================
    public static void notifyLogGenerated(String logPath, String processName, String tag) {
        // An invalid path is logged as an error and nothing is notified.
        if (FileUtil2.isInvalidPath(logPath)) {
            String msg =  StringResolver.resolve("");
            CrashLogger.errorWithThrowable(StringResolver.resolve(""), msg, null);
            return;
        }

        // A process name that differs from the current one selects the client-process route and
        // its callback list.
        boolean java = CrashSdkInfo.getCurrentProcessName().equals(processName);

        if (null != crashClient) {
            File logFile = new File(logPath);
            try {
                if (java) {
                    crashClient.onLogGenerated(logFile, tag);
                } else {
                    crashClient.onClientProcessLogGenerated(processName, logFile, tag);
                }
            } catch (Throwable tr) {
                FileUtil2.handleException(tr);
            }
        }

        // The chosen list is still null if no callback of that kind was ever added, which the
        // check below covers.
        List<ValueCallback<Bundle>> callbacks
                = java ? logCallbacks : clientProcessLogCallbacks;

        if (null != callbacks) {
            synchronized (callbacks) {
                for (ValueCallback<Bundle> callback : callbacks) {
                    try {
                        Bundle result = new Bundle();
                        result.putString(StringResolver.resolve(""), logPath);
                        // Only the other-process case adds the process name; the path and tag are
                        // put in both cases.
                        if (!java) {
                            result.putString(StringResolver.resolve(""), processName);
                        }
                        result.putString(StringResolver.resolve(""), tag);

                        callback.onReceiveValue(result);
                    } catch (Throwable tr) {
                        FileUtil2.handleException(tr);
                    }
                }
            }
        }
    }

    // ========================================================================
    // 上传前回调.
    // ========================================================================
    public static File beforeUploadLog(File logFile) {
        if (null != crashClient) {
            try {
                // The client may return a different file to upload; if it throws, the original
                // file is returned.
                logFile = crashClient.onBeforeUploadLog(logFile);
            } catch (Throwable tr) {
                FileUtil2.handleException(tr);
            }
        }
        return logFile;
    }

    // ========================================================================
    // 通知Crash重启状态.
    // ========================================================================
    public static void notifyCrashRestarting(boolean restarting) {
        if (null != crashClient) {
            try {
                crashClient.onCrashRestarting(restarting);
            } catch (Throwable tr) {
                FileUtil2.handleException(tr);
            }
        }

        // Restart listeners are called after the client, each with a Bundle holding only the flag.
        if (null != restartCallbacks) {
            synchronized (restartCallbacks) {
                for (ValueCallback<Bundle> callback : restartCallbacks) {
                    try {
                        Bundle result = new Bundle();
                        result.putBoolean(StringResolver.resolve(""), restarting);

                        callback.onReceiveValue(result);
                    } catch (Throwable tr) {
                        FileUtil2.handleException(tr);
                    }
                }
            }
        }
    }

    // ========================================================================
    // 用于获取Crash回调中需要的信息.
    // ========================================================================
    public static String getCallbackInfo(String key, boolean immediately) {
        if (null != crashClient) {
            // Not wrapped in try, so a throwing client propagates to the caller; with no client
            // the result is an empty string.
            return crashClient.onGetCallbackInfo(key, immediately);
        }
        return "";
    }

    // ========================================================================
    // 用于记录Crash相关的统计信息.
    // ========================================================================
    public static void notifyCrashStats(String key, int startTime, int endTime) {
        if (null != crashClient) {
            // Unlike the stats callbacks, this client call is not caught, so if it throws the
            // callbacks below are skipped.
            crashClient.onAddCrashStats(key, startTime, endTime);
        }

        if (null != statsCallbacks) {
            synchronized (statsCallbacks) {
                for (ValueCallback<Bundle> callback : statsCallbacks) {
                    try {
                        Bundle result = new Bundle();
                        // Each callback gets its own Bundle with the key and both times, so one
                        // listener changing it cannot affect the next.
                        result.putString(StringResolver.resolve(""), key);
                        result.putInt(StringResolver.resolve(""), startTime);
                        result.putInt(StringResolver.resolve(""), endTime);

                        callback.onReceiveValue(result);
                    } catch (Throwable tr) {
                        FileUtil2.handleException(tr);
                    }
                }
            }
        }
    }

}
